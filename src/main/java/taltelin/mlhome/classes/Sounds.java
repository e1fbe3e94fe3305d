package taltelin.mlhome.classes;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Vibrator;

import taltelin.mlhome.R;

/**
 * Short signals of a training: a tone at the start of each phase (start_rest for getting ready and
 * rest, start_work for work), a vibration, and a tone at the end. Follows MSettings; temSoundOff is
 * the mute of the training's menu.
 */
public class Sounds {
    public enum Step {prepare, work, rest, otherSide}

    public Boolean temSoundOff = false;
    private final MSettings ms;
    private final Vibrator vibrator;
    private SoundPool pool;
    private final int sWork, sRest, sEnd;

    public Sounds(Context cont) {
        ms = new MSettings(cont);
        vibrator = (Vibrator) cont.getSystemService(Context.VIBRATOR_SERVICE);
        pool = new SoundPool.Builder().setMaxStreams(2).setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build()).build();
        sWork = pool.load(cont, R.raw.start_work, 1);
        sRest = pool.load(cont, R.raw.start_rest, 1);
        sEnd = pool.load(cont, R.raw.soundend, 1);
    }

    public void play(Step step) {
        if (pool == null) return;
        if (ms.useSounds && !temSoundOff)
            pool.play(step == Step.prepare || step == Step.rest ? sRest : sWork, 1, 1, 1, 0, 1);
        if (ms.vivrate && vibrator != null)
            vibrator.vibrate(step == Step.prepare || step == Step.rest ? 200 : 400);
    }

    public void update() {
        temSoundOff = !temSoundOff;
    }

    public void endSoundPlay() {
        if (pool != null && ms.prefSoundEnd && !temSoundOff)
            pool.play(sEnd, 1, 1, 1, 0, 1);
    }

    public void clear() {
        if (pool != null) pool.release();
        pool = null;
    }
}
