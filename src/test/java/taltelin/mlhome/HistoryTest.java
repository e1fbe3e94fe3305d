/*
 * Robolectric tests of workout history. Rows written straight into the tdcomplex table are
 * expected in ListActivity's history list, can be opened in ViewTrainDone and deleted from there.
 * An unknown workout id is expected to close ViewTrainDone with a toast. The static workout helper
 * opens and closes its own database helper on each call, so tests can seed rows before any
 * activity exists.
 */
package taltelin.mlhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import taltelin.mlhome.classes.TrainDone;
import taltelin.mlhome.db.PDBHelper;

/** Workout history: the first tab of ListActivity and ViewTrainDone. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /** Saves a finished workout row as MTrain.saveTraining writes it; returns its _id. */
    static int workout(Context c, String date, int seconds, int calories, int ctid, String acts) {
        PDBHelper h = new PDBHelper(c);
        SQLiteDatabase db = h.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("ldoing", seconds);
        cv.put("lcalory", calories);
        cv.put("ctid", ctid);
        cv.put("actids", acts);
        cv.put("mdate", date);
        // insert returns the new row id, which becomes the _id the list shows and ViewTrainDone
        // looks up.
        int id = (int) db.insert("tdcomplex", null, cv);
        db.close();
        h.close();
        return id;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void historyListsWorkoutsAndOpensOneToDelete() {
        // A ctid of -1 marks a workout outside any program, shown with the customProgram label;
        // ctid 1 shows as a program name with its day progress, here Beginner, 1/1.
        int older = workout(app, "2024-02-10 08:00", 300, 20, -1, "1 2");
        int custom = workout(app, "2024-03-20 10:00", 754, 50, -1, "1 2 3 8 9");
        workout(app, "2024-03-05 09:00", 600, 40, 1, "3 7 12");
        ActivityController<ListActivity> list = Robolectric.buildActivity(ListActivity.class).setup();
        ShadowLooper.idleMainLooper();
        ListView lv = list.get().findViewById(R.id.fslList);
        // Rows come newest first by mdate, so the custom workout, inserted second, is row 0 and
        // the oldest is row 2.
        assertEquals(3, lv.getAdapter().getCount());

        View first = lv.getAdapter().getView(0, null, lv);
        assertEquals(String.valueOf(custom), text(first, R.id.lsID));
        assertEquals(app.getString(R.string.customProgram), text(first, R.id.lsCmp));
        // Five ids in actids give the exercise count 5, and 754 seconds format as 12:34 (12 × 60 +
        // 34).
        assertEquals("5", text(first, R.id.lsExer));
        assertEquals("12:34", text(first, R.id.lsTimeD));
        assertEquals("50", text(first, R.id.lsCalory));
        // The separator shows on rows 0 and 2 but not on row 1, whose mdate falls in the same
        // month as row 0's, while row 2's lies in an earlier month.
        assertEquals(View.VISIBLE, first.findViewById(R.id.lsseparator).getVisibility());
        View second = lv.getAdapter().getView(1, null, lv);
        assertEquals("Beginner, 1/1", text(second, R.id.lsCmp));
        assertEquals(View.GONE, second.findViewById(R.id.lsseparator).getVisibility());
        View third = lv.getAdapter().getView(2, null, lv);
        assertEquals(String.valueOf(older), text(third, R.id.lsID));
        assertEquals(View.VISIBLE, third.findViewById(R.id.lsseparator).getVisibility());

        lv.performItemClick(first, 0, 0);
        Intent open = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(ViewTrainDone.class.getName(), open.getComponent().getClassName());
        ViewTrainDone vtd = Robolectric.buildActivity(ViewTrainDone.class, open).setup().get();
        // One second of looper time lets the screen fill its exercise views before they are
        // counted.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        View screen = vtd.getWindow().getDecorView();
        assertEquals(app.getString(R.string.customProgram), text(screen, R.id.vtdCompName));
        assertEquals("5", text(screen, R.id.vtdExer));
        assertEquals("12:34", text(screen, R.id.vtdLen));
        assertEquals("50", text(screen, R.id.vtdCalories));
        // One child view is expected per id in actids.
        assertEquals(5, ((ViewGroup) vtd.findViewById(R.id.vtdActsView)).getChildCount());

        shadowOf(vtd).clickMenuItem(R.id.menu_vtd_delete);
        // The delete item asks first; only the positive button removes the row and finishes the
        // screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(vtd.isFinishing());
        assertFalse(new TrainDone(app, custom).hasData);
        // Taking the list activity through stop and restart should make it reload from the
        // database, dropping the deleted workout.
        list.pause().stop().restart().start().resume();
        ShadowLooper.idleMainLooper();
        lv = list.get().findViewById(R.id.fslList);
        assertEquals(2, lv.getAdapter().getCount());
    }

    @Test
    public void unknownWorkoutClosesWithItsToast() {
        Intent intent = new Intent(app, ViewTrainDone.class).putExtra(ViewTrainDone.TRAIN_ID, 99);
        // Only create runs, so the unknown id 99 must make ViewTrainDone finish and show its toast
        // while creating, before start or resume.
        ViewTrainDone vtd = Robolectric.buildActivity(ViewTrainDone.class, intent).create().get();
        assertTrue(vtd.isFinishing());
        assertEquals(app.getString(R.string.vtdToast1), ShadowToast.getTextOfLatestToast());
    }
}
