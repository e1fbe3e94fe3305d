package taltelin.mlhome.classes;

/**
 * Pause bookkeeping of a training: how long it stood paused, so the phase timer (deltaA) and the
 * overall timer (deltaT) can leave that time out.
 */
public class PauseActivity {
    public boolean onPause = false;
    public long startActivity = 0;
    public long startTraining = 0;
    public long deltaA = 0;
    public long deltaT = 0;
    private long pausedAt = 0;

    public void paused() {
        pausedAt = System.currentTimeMillis();
    }

    public void play() {
        long pause = System.currentTimeMillis() - pausedAt;
        deltaA += pause;
        deltaT += pause;
    }
}
