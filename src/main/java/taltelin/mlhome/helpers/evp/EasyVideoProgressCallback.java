package taltelin.mlhome.helpers.evp;

/**
 * Callback for playback progress; both arguments use the same time unit.
 */
public interface EasyVideoProgressCallback {
	/**
	 * Sends an update about the current video playback progress.
	 *
	 * @param progress The current video position.
	 * @param duration The total duration of the video.
	 */
	void onVideoProgressUpdate(int progress, int duration);
}
