/*
 * Places PrefFragment into R.id.container. PrefFragment loads its entries from xml/mypref and
 * turns four keys into actions: params, notif and pro open their screens, and clear opens
 * askClear. Each click listener returns true to mark the click handled. askClear calls the
 * clearData methods of Complex, MActivity and Measure in that order, and only from the dialog's
 * positive button.
 */
package taltelin.mlhome;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import taltelin.mlhome.classes.Complex;
import taltelin.mlhome.classes.MActivity;
import taltelin.mlhome.classes.Measure;

/**
 * Settings screen: a framework PreferenceFragment over xml/mypref, which writes the default shared
 * preferences that MSettings reads. Its entries also open Parameters, Notificationz and Money2, and
 * one clears the workout history, the program progress and the measures after a question.
 */
public class MyPref extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_pref);
        setTitle(R.string.pref_label);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Only on first creation: after a recreate, the framework fragment manager restores the
        // fragment itself, so it isn't replaced by a new one. PreferenceFragment is a framework
        // fragment, hence getFragmentManager rather than the support one.
        if (savedInstanceState == null)
            getFragmentManager().beginTransaction().replace(R.id.container, new PrefFragment()).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Static so the framework can recreate it through its no-argument constructor.
     */
    public static class PrefFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.mypref);
            // findPreference returns null for a key absent from xml/mypref, so each key used here
            // has to be present there.
            findPreference("params").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // getActivity is the MyPref host, passed as the activity each Start method
                    // needs.
                    Parameters.Start(getActivity());
                    return true;
                }
            });
            findPreference("notif").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Notificationz.Start(getActivity());
                    return true;
                }
            });
            findPreference("pro").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Money2.Start(getActivity());
                    return true;
                }
            });
            findPreference("clear").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    askClear(getActivity());
                    return true;
                }
            });
        }
    }

    /**
     * Nothing is deleted unless the user answers yes.
     */
    static void askClear(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.pref_c_title);
        builder.setMessage(R.string.pref_c_mess);
        // All three clears run before the dialog is dismissed, in the order programs, exercises,
        // measures.
        builder.setPositiveButton(R.string.ok, (dialog, which) -> {
            Complex.clearData(activity);
            MActivity.clearData(activity);
            Measure.clearData(activity);
            dialog.dismiss();
        });
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
        Dialog dialog = builder.create();
        // The window animation is set only when getWindow returns a window.
        if (dialog.getWindow() != null)
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogPoint;
        dialog.show();
    }

    /**
     * Opens settings with the slide-in used by the other screens.
     */
    public static void Start(Activity activity) {
        activity.startActivity(new Intent(activity, MyPref.class));
        activity.overridePendingTransition(R.anim.from_right_new, R.anim.left_out_new);
    }
}
