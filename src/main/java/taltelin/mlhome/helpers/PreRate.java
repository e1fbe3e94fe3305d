package taltelin.mlhome.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import taltelin.mlhome.R;

/**
 * Asks once, after some starts of the app, for a rating. Four or five stars open the app's store
 * page; fewer open a feedback form that sends an email to the given address.
 */
public class PreRate {
    private static final String PREFS = "prerate";
    /** Starts counted before the rate dialog appears. */
    private static final int STARTS_BEFORE_SHOW = 5;
    private static final int HIGH_RATING = 4;

    Activity activity;
    String email;
    String subject;
    boolean showAlways;

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * showAlways: the dialog appears on every call, whatever the starts and whether it was shown.
     */
    public static PreRate init(Activity activity, String email, String subject, boolean showAlways) {
        PreRate p = new PreRate();
        p.activity = activity;
        p.email = email;
        p.subject = subject;
        p.showAlways = showAlways;
        return p;
    }

    /** Counts this start and shows the rate dialog when its time has come and it was never shown. */
    public void showIfNeed() {
        SharedPreferences p = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        int starts = p.getInt("starts", 0) + 1;
        p.edit().putInt("starts", starts).apply();
        if (showAlways || (!p.getBoolean("shown", false) && starts >= STARTS_BEFORE_SHOW)) {
            p.edit().putBoolean("shown", true).apply();
            showRateDialog();
        }
    }

    private void showRateDialog() {
        View view = activity.getLayoutInflater().inflate(R.layout.pre_rate_stars_dialog_1, null);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.rate_title)
                .setView(view)
                .setNegativeButton(R.string.not_now, null)
                .create();
        RatingBar bar = view.findViewById(R.id.rating_bar_0);
        bar.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
            dialog.dismiss();
            if (rating >= HIGH_RATING) {
                Utils.toast(activity, activity.getString(R.string.thanks_for_rate));
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
            } else {
                showFeedbackDialog();
            }
        });
        dialog.show();
    }

    private void showFeedbackDialog() {
        View view = activity.getLayoutInflater().inflate(R.layout.feedback_dialog_2, null);
        EditText text = view.findViewById(R.id.etEmailText);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.prerate_emaail)
                .setView(view)
                .setPositiveButton(R.string.ok, (d, w) -> {
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
                    intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    intent.putExtra(Intent.EXTRA_TEXT, text.getText().toString());
                    activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.choose_email_provider)));
                    Utils.toast(activity, activity.getString(R.string.thanks_for_rate));
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
