package taltelin.mlhome.classes;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

import taltelin.mlhome.R;

/**
 * The training's voice: reads an exercise's description and says when to change sides. Silent
 * when the voice setting (usesoundstext) is off or while muted from the training's menu.
 */
public class TTS2 {
    private final Context cont;
    private boolean muted = false;
    private TextToSpeech tts;

    public TTS2(Context cont) {
        this.cont = cont;
        if (new MSettings(cont).usesoundstext)
            tts = new TextToSpeech(cont, status -> {
                if (status == TextToSpeech.SUCCESS && tts != null) tts.setLanguage(Locale.getDefault());
            });
    }

    public void setTextAndSpeak(String text) {
        if (tts == null || muted) return;
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "tts2");
    }

    public void otherSide() {
        setTextAndSpeak(cont.getString(R.string.t_otherleg));
    }

    public void stopSpeak() {
        if (tts != null) tts.stop();
    }

    public void update() {
        muted = !muted;
        if (muted) stopSpeak();
    }

    public void close() {
        if (tts != null) tts.shutdown();
        tts = null;
    }
}
