/*
 * Start points for a progress drawing, each holding an integer returned by getValue, with DEFAULT
 * holding -90.
 */
package taltelin.mlhome.helpers.utils;

public enum ProgressStartPoint {
    DEFAULT(-90),
    LEFT(180),
    RIGHT(0),
    BOTTOM(90);

    int value;

    ProgressStartPoint(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
