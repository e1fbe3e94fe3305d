/*
 * Picks at most one prompt to show, in priority order: a pending State dialog, then, only when
 * online, the all-workouts-completed offer, a periodic buy-pro offer, or a rate prompt from
 * PreRate. The completed flag lives in the "myprefs" file and is set from elsewhere in the package
 * through setAllWorkoutsCompleted; showDialogs clears it once it acts on it.
 */
package taltelin.mlhome.classes;

import android.app.Activity;
import android.content.Context;

import taltelin.mlhome.helpers.PreRate;
import taltelin.mlhome.helpers.Utils;
import taltelin.mlhome.Money2;
import taltelin.mlhome.R;

public class Dialogs {
    Activity activity;

    public static void showDialogs(Activity activity) {
        if (State.hasState(activity)) {
            State.showDialog(activity);
            return;
        }
        if (!PreRate.isConnected(activity)) return;
        if (isSetAllWorkoutsCompleted(activity)) {//All sets completed - show congrates if not  pro
            // Cleared before the offer, so a pro user also loses the flag without seeing anything.
            setAllWorkoutsCompleted(activity, false);
            if (!Money.isProEnabled(activity)) Money2.StartCompletedAll(activity);
        } else if (needToShowBuyPro(activity)) {
            Money2.Start(activity);
        } else
            PreRate.init(activity, "feedback@app.example", activity.getString(R.string.prerate_emaail), false).showIfNeed();
    }

    private static boolean needToShowBuyPro(Activity act) {
        if (Money.isProEnabled(act)) return false;
        // The wait is 6 * 24 hours; once it has passed the mark is reset right away, starting the
        // next 6-day wait.
        if (Utils.timaPassedFromStart(act, "needToShowBuyPro", Utils.TimaPassedFromStart.hours, 6 * 24 /*Once in 6 days*/)) {
            Utils.setTimaPassedFromStart(act, "needToShowBuyPro");
            return true;
        }
        return false;
    }

    static void setAllWorkoutsCompleted(Context cont, boolean value) {
        cont.getSharedPreferences("myprefs", Context.MODE_PRIVATE).edit().putBoolean("setAllWorkoutsCompleted", value).apply();
    }

    private static boolean isSetAllWorkoutsCompleted(Context cont) {
        return cont.getSharedPreferences("myprefs", Context.MODE_PRIVATE).getBoolean("setAllWorkoutsCompleted", false);
    }
}
