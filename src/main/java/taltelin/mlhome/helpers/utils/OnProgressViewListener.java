/*
 * Callback that receives progress values as they change and a signal when finished.
 */
package taltelin.mlhome.helpers.utils;

public interface OnProgressViewListener {
    void onProgressUpdate(float currentProgress);

    void onFinish();
}
