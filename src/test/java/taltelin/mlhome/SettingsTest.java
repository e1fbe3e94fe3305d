/*
 * Checks the settings screen MyPref against the code that reads its values. Toggles and times set
 * through the preference fragment must reach MSettings, DialogSetTrain and Training. The clear
 * entry must ask first and then empty history, progress and measures, and Parameters must store
 * sex and unit and steer AddMeasure's units. MSettings must fall back on invalid custom times.
 * prefs and tap drive the fragment through its list as a user would, and count reads the database
 * through a fresh PDBHelper.
 */
package taltelin.mlhome;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

import taltelin.mlhome.classes.DialogSetTrain;
import taltelin.mlhome.classes.MParameters;
import taltelin.mlhome.classes.MSettings;
import taltelin.mlhome.classes.Measure;
import taltelin.mlhome.db.PDBHelper;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static PreferenceFragment prefs(MyPref activity) {
        // The fragment arrives through a transaction run on the main looper; without idling first,
        // findFragmentById can still return null.
        ShadowLooper.idleMainLooper();
        return (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.container);
    }

    /** Taps the row of the preference with this key, as the user would. */
    private static void tap(PreferenceFragment fragment, String key) {
        ListView list = fragment.getView().findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Only rows present in the adapter can be found; a missing key ends the test with a
            // clear error instead of tapping nothing.
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
                return;
            }
        }
        throw new AssertionError("no preference " + key);
    }

    @Test
    public void settingsAreSavedWhereTheSetUpDialogAndTrainingReadThem() {
        MyPref activity = Robolectric.buildActivity(MyPref.class).setup().get();
        PreferenceFragment fragment = prefs(activity);
        // One tap flips each check box; all four are expected false afterwards, so each starts on.
        for (String key : new String[]{"usesounds", "prefSoundEnd", "usesoundstext", "vibrate"}) tap(fragment, key);
        ((ListPreference) fragment.findPreference("preforient")).setValue("2");
        ((EditTextPreference) fragment.findPreference("getCustomWorkTime")).setText("45");
        ((EditTextPreference) fragment.findPreference("getCustomRestTime")).setText("0");
        ((EditTextPreference) fragment.findPreference("getCustomReadyTime")).setText("15");

        // setValue and setText write straight to the shared preferences without opening their
        // dialogs, and a new MSettings reads the current values, orientation 2 included.
        MSettings settings = new MSettings(activity);
        assertEquals(Arrays.asList(false, false, false, false, 2),
                Arrays.asList(settings.useSounds, settings.prefSoundEnd, settings.usesoundstext, settings.vivrate, settings.orientation));

        // The dialog shows as soon as DialogSetTrain is built; rest keeps the custom 0 instead of
        // a default.
        new DialogSetTrain(activity, new ArrayList<>(Arrays.asList(1, 2)));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("45", ((TextView) dialog.findViewById(R.id.stdTime)).getText().toString());
        assertEquals("0", ((TextView) dialog.findViewById(R.id.stdRest)).getText().toString());
        assertEquals("15", ((TextView) dialog.findViewById(R.id.stdReady)).getText().toString());
        dialog.findViewById(R.id.stdBOK).performClick();
        Intent training = shadowOf(activity).getNextStartedActivity();
        // Building Training from the intent that OK started applies the stored orientation 2 as
        // landscape.
        Training t = Robolectric.buildActivity(Training.class, training).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, t.getRequestedOrientation());

        // The other entries open their screens.
        String[][] entries = {{"params", Parameters.class.getName()}, {"notif", Notificationz.class.getName()},
                {"pro", Money2.class.getName()}};
        for (String[] entry : entries) {
            // getNextStartedActivity removes the intent it returns, so each check sees only the
            // screen started by that tap.
            tap(fragment, entry[0]);
            assertEquals(entry[1], shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    private static long count(String table, String where) {
        // Each call opens and closes its own connection, so it sees everything committed before
        // it; a null where counts every row.
        SQLiteDatabase db = new PDBHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
        long n = DatabaseUtils.queryNumEntries(db, table, where);
        db.close();
        return n;
    }

    @Test
    public void clearingDataAfterItsQuestionEmptiesHistoryProgressAndMeasures() {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = new PDBHelper(context).getWritableDatabase();
        db.execSQL("insert into tdcomplex (ldoing, lcalory, mdate, actids, ctid) values (300, 20, '2024-01-02 10:00', '1 2', 1)");
        db.execSQL("update tcomplextrain set cdonet = 1, mdate = '2024-01-02 10:00' where _id in (1, 20)");
        // The seeding connection is closed before the activity opens the database itself.
        db.close();
        Measure measure = new Measure(context);
        measure.weight = 70;
        measure.save();

        MyPref activity = Robolectric.buildActivity(MyPref.class).setup().get();
        tap(prefs(activity), "clear");
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.pref_c_title), shadowOf(question).getTitle().toString());
        assertEquals(activity.getString(R.string.pref_c_mess), shadowOf(question).getMessage().toString());
        // Tapping clear only shows the question; the seeded history row is still there.
        assertEquals(1, count("tdcomplex", null));

        question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The sum is zero only if all three are empty: history rows, progress rows with cdonet
        // set, and measures.
        assertEquals(0, count("tdcomplex", null) + count("tcomplextrain", "cdonet != 0") + count("tmeasures", null));
    }

    @Test
    public void parametersAreSavedAndImperialUnitsShowPoundsAndInches() {
        Parameters parameters = Robolectric.buildActivity(Parameters.class).setup().get();
        parameters.findViewById(R.id.radioM).performClick();
        parameters.findViewById(R.id.radioLF).performClick();
        MParameters saved = new MParameters(parameters);
        // After these two buttons, sex reads true and unit false, the unit AddMeasure shows in
        // pounds and inches.
        assertEquals(Arrays.asList(true, false), Arrays.asList(saved.sex, saved.unit));

        Measure measure = new Measure(parameters);
        measure.weight = 70;
        measure.talia = 80;
        measure.save();
        // MEASURE_ID 1 is the measure just saved, the first row in this test's empty database.
        Intent intent = new Intent(parameters, AddMeasure.class).putExtra(AddMeasure.MEASURE_ID, 1);
        AddMeasure addMeasure = Robolectric.buildActivity(AddMeasure.class, intent).setup().get();
        // 70 kg times 2.2046 is 154.32 lb, shown with one decimal; 80 cm is about 31.5 inches,
        // shown as 2 feet and 7 whole inches.
        assertEquals("154.3 lb", ((TextView) addMeasure.findViewById(R.id.amWeight)).getText().toString());
        assertEquals("2'7\"", ((TextView) addMeasure.findViewById(R.id.amWaist)).getText().toString());
    }

    @Test
    public void badCustomTimesFallBack() {
        Context context = RuntimeEnvironment.getApplication();
        String[][] cases = {
                // work, rest, ready as stored -> as read
                {"5", "-1", "x", "30", "10", "10"},
                {"abc", "0", "0", "30", "0", "0"},
                {"10", "", "-5", "10", "10", "10"},
        };
        // commit() writes before the getters read. The cases show the fallbacks: work becomes 30
        // when it is not a number or too small (5), while 10 is kept; rest and ready become 10
        // when negative, empty or not a number, and 0 is kept.
        for (String[] c : cases) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("getCustomWorkTime", c[0])
                    .putString("getCustomRestTime", c[1]).putString("getCustomReadyTime", c[2]).commit();
            assertEquals(Arrays.asList(c[3], c[4], c[5]), Arrays.asList(String.valueOf(MSettings.getCustomWorkTime(context)),
                    String.valueOf(MSettings.getCustomRestTime(context)), String.valueOf(MSettings.getCustomReadyTime(context))));
        }
    }
}
