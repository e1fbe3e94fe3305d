/*
 * Orientation options for a progress line, each carrying an integer code: 0 for horizontal, 1 for
 * vertical.
 */
package taltelin.mlhome.helpers.utils;

public enum ProgressLineOrientation {
    HORIZONTAL(0),
    VERTICAL(1);

    int value;

    ProgressLineOrientation(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
