/*
 * Reads sound, vibration and orientation preferences from the default SharedPreferences, a
 * different file from "myprefs", once at construction. The static getters parse timer lengths that
 * are stored as strings and fall back to fixed values when the text is missing, unparsable or out
 * of range.
 */
package taltelin.mlhome.classes;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

public class MSettings {
    public Boolean useSounds;
    /**
     * locale keeps 0; the constructor does not read it.
     */
    public Integer orientation, locale = 0;
    public Boolean
            prefSoundEnd, prefSoundMine,
            vivrate;
    Context cont;
    public Uri prefSoundMDo, prefSoundMRest;
    public Boolean usesoundstext;


    public MSettings(Context cont) {
        this.cont = cont;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.cont);
        useSounds = prefs.getBoolean("usesounds", true);
        prefSoundEnd = prefs.getBoolean("prefSoundEnd", true);

        prefSoundMine = prefs.getBoolean("prefSoundMine", false);

        vivrate = prefs.getBoolean("vibrate", true);
        // A missing key becomes a Uri parsed from the text DEFAULT_SOUND.
        prefSoundMDo = Uri.parse(prefs.getString("prefSoundMDo", "DEFAULT_SOUND"));
        prefSoundMRest = Uri.parse(prefs.getString("prefSoundMRest", "DEFAULT_SOUND"));
        usesoundstext = prefs.getBoolean("usesoundstext", true);
        // There is no catch here: a non-numeric stored value makes Integer.valueOf throw
        // NumberFormatException out of the constructor.
        orientation = Integer.valueOf(prefs.getString("preforient", "1"));
    }

    public static int getCustomWorkTime(Context context) {
        try {
            int worktime = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString("getCustomWorkTime", "30"));
            // Values below 10 fall back to 30, so "5" gives 30 and "45" gives 45.
            return worktime < 10 ? 30 : worktime;
        } catch (Exception e) {
            return 30;
        }
    }

    public static int getCustomRestTime(Context context) {
        try {
            int resttime = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString("getCustomRestTime", "10"));
            // Only negative values fall back, so "0" is returned as 0.
            return resttime < 0 ? 10 : resttime;
        } catch (Exception e) {
            return 10;
        }
    }

    public static int getCustomReadyTime(Context context) {
        try {
            // Same rule as the rest time: negatives and unparsable text give 10.
            int readytime = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString("getCustomReadyTime", "10"));
            return readytime < 0 ? 10 : readytime;
        } catch (Exception e) {
            return 10;
        }
    }
}
