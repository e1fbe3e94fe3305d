/*
 * Holds a training's resume point and timings as public fields. saveState writes all of them plus
 * a presence flag into one private preferences file, and restoreState reads them back with the
 * same defaults the fields start with. hasState looks only at the flag. nullState clears the whole
 * file, so afterwards hasState is false and restoreState yields the defaults. showDialog links
 * these: confirming starts Training with restoreMe, and cancelling clears the saved state.
 */
package taltelin.mlhome.classes;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import taltelin.mlhome.R;
import taltelin.mlhome.Training;

/**
 * The saved state of an unfinished training (written by Training.onStop), kept in shared
 * preferences so the next start of the app can offer to resume it.
 */
public class State {
    /**
     * Every key sits in this one file, so clear() in nullState removes the flag and the values
     * together.
     */
    private static final String PREFS = "trainstate";
    private static final String HAS_STATE = "hasState";

    public String listID = "";
    public int complexID = -1;
    public int restT = 0;
    public int doT = 0;
    public int readyT = 0;
    public int cycles = 1;
    public float totalCalory = 0;
    public int totalTime = 0;
    public int currentCycle = 0;
    public int currentAct = 0;
    private Context cont;

    public State(Context cont) {
        this.cont = cont;
    }

    public void saveState() {
        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // a later hasState call in this process already sees true.
        cont.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putBoolean(HAS_STATE, true)
                .putString("listID", listID)
                .putInt("complexID", complexID)
                .putInt("restT", restT)
                .putInt("doT", doT)
                .putInt("readyT", readyT)
                .putInt("cycles", cycles)
                .putFloat("totalCalory", totalCalory)
                .putInt("totalTime", totalTime)
                .putInt("currentCycle", currentCycle)
                .putInt("currentAct", currentAct)
                .apply();
    }

    /**
     * The flag is not checked here; without saved data each field gets its default, for example
     * complexID -1 and cycles 1.
     */
    public void restoreState() {
        SharedPreferences p = cont.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        listID = p.getString("listID", "");
        complexID = p.getInt("complexID", -1);
        restT = p.getInt("restT", 0);
        doT = p.getInt("doT", 0);
        readyT = p.getInt("readyT", 0);
        cycles = p.getInt("cycles", 1);
        totalCalory = p.getFloat("totalCalory", 0);
        totalTime = p.getInt("totalTime", 0);
        currentCycle = p.getInt("currentCycle", 0);
        currentAct = p.getInt("currentAct", 0);
    }

    public static boolean hasState(Context cont) {
        return cont.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(HAS_STATE, false);
    }

    public static void nullState(Context cont) {
        cont.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().apply();
    }

    /**
     * Asks whether to resume the saved training: yes starts Training with "restoreMe", no drops
     * the saved state.
     */
    public static void showDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.questTitle);
        builder.setMessage(R.string.questMess);
        builder.setPositiveButton(R.string.ok, (dialog, which) -> {
            dialog.dismiss();
            Intent intent = new Intent(activity, Training.class);
            // Only this flag travels in the intent; the training's values stay in the preferences
            // file.
            intent.putExtra("restoreMe", true);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.from_right_new, R.anim.left_out_new);
        });
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> {
            // After declining, hasState stays false until the next saveState, so the question is
            // not asked again before then.
            nullState(activity);
            dialog.dismiss();
        });
        Dialog dialog = builder.create();
        // A touch outside does not close the dialog. The back key can still cancel it, and in that
        // case the saved state is kept, so the question comes back on the next start.
        dialog.setCanceledOnTouchOutside(false);
        if (dialog.getWindow() != null) dialog.getWindow().getAttributes().windowAnimations = R.style.DialogPoint;
        dialog.show();
    }
}
