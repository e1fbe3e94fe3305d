/*
 * Runs the workout flow under Robolectric, from DialogSetTrain for a list of exercises or a
 * program day, with its plus and minus buttons and its estimates, through MTrain's time and
 * hardness. It then covers the Training activity's phases, pause, skip, sound and exit, resuming
 * after leaving midway, and SortTrainActivity. Time moves only when idle advances the main looper,
 * so every phase is checked a known number of milliseconds after the start. training builds the
 * intent a run reads, start opens and starts it, and query reads one value from the app database.
 */
package taltelin.mlhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import taltelin.mlhome.classes.Dialogs;
import taltelin.mlhome.classes.DialogSetTrain;
import taltelin.mlhome.classes.MTrain;
import taltelin.mlhome.classes.Money;
import taltelin.mlhome.classes.State;
import taltelin.mlhome.db.PDBHelper;
import taltelin.mlhome.helpers.Utils;

/** Workouts: the set-up dialog, the training run, resume and the order screen. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "taltelin.mlhome")  // the app's clock (System.currentTimeMillis) follows the looper's
public class WorkoutTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private static void idle(long ms) {
        // idleFor moves the looper's clock forward and runs every task due in that span, which is
        // how the training timer ticks here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void click(Dialog d, int id, int times) {
        for (int i = 0; i < times; i++) d.findViewById(id).performClick();
        // The 600 ms idle after the clicks runs any delayed main-thread work before the texts are
        // read.
        idle(600);
    }

    private String query(String sql) {
        SQLiteDatabase db = new PDBHelper(app).getReadableDatabase();
        Cursor c = db.rawQuery(sql, null);
        // Returns the first column of the first row as text, or null when the query finds no row.
        String s = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        db.close();
        return s;
    }

    private static Intent training(String lact, int rest, int work, int ready, int cycles, int complexId) {
        // Mind the order: rest comes before work and ready, under the extras resttime, perioddo
        // and getrtime; complexid -1 is what the list dialog sends for a run outside a program.
        return new Intent(RuntimeEnvironment.getApplication(), Training.class).putExtra("lact", lact)
                .putExtra("resttime", rest).putExtra("perioddo", work).putExtra("getrtime", ready)
                .putExtra("cycles", cycles).putExtra("complexid", complexId);
    }

    private static Training start(ActivityController<Training> c) {
        // visible() attaches the window so the views are laid out; nothing runs until tButStart is
        // clicked.
        Training t = c.setup().visible().get();
        t.findViewById(R.id.tButStart).performClick();
        return t;
    }

    @Test
    public void setUpDialogForAListOfExercises() {
        Activity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new DialogSetTrain(host, new ArrayList<Integer>());
        // An empty list gives the error toast and no dialog at all.
        assertEquals(app.getString(R.string.DialogSetTrainError), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        new DialogSetTrain(host, new ArrayList<>(Arrays.asList(1, 36)));  // 36 is two-sided
        Dialog d = ShadowDialog.getLatestDialog();
        View v = d.getWindow().getDecorView();
        // Defaults with no custom times: work 30, ready 10, rest 10, one circle.
        assertEquals("30 10 10 1", text(v, R.id.stdTime) + " " + text(v, R.id.stdReady) + " " + text(v, R.id.stdRest) + " " + text(v, R.id.stdCircle));
        // Two-sided 36 counts twice: 3 work periods of 30 s plus 2 exercises of 10 s ready and 10
        // s rest, 90 + 40 = 130 s, 02:10.
        assertEquals("2 02:10 11", text(v, R.id.dstActNum) + " " + text(v, R.id.dseLength) + " " + text(v, R.id.dseCalories));
        click(d, R.id.dstdop, 1);
        // One plus raises work by 5 to 35: 105 + 40 = 145 s, 02:25, and 105 s of work at 450 kcal
        // an hour is 13.125, shown as 13.1.
        assertEquals("35 02:25 13.1", text(v, R.id.stdTime) + " " + text(v, R.id.dseLength) + " " + text(v, R.id.dseCalories));
        click(d, R.id.dstrm, 1);
        click(d, R.id.dstreadyp, 2);
        // Rest minus goes from 10 to 5 and ready plus twice from 10 to 20: 105 + 2 × (20 + 5) =
        // 155 s, 02:35.
        assertEquals("5 20 02:35", text(v, R.id.stdRest) + " " + text(v, R.id.stdReady) + " " + text(v, R.id.dseLength));

        click(d, R.id.dstSortMe, 1);  // not pro: the pro screen opens, the toggle stays off
        assertEquals(Money2.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertFalse(d.findViewById(R.id.dstSortMe).isSelected());

        d.findViewById(R.id.stdBOK).performClick();
        Intent i = shadowOf(host).getNextStartedActivity();
        assertEquals(Training.class.getName(), i.getComponent().getClassName());
        // The intent carries the list as "1 36" with the adjusted times, one circle and complexid
        // -1.
        assertEquals("1 36 35 20 5 1 -1", i.getStringExtra("lact") + " " + i.getIntExtra("perioddo", 0) + " " + i.getIntExtra("getrtime", 0)
                + " " + i.getIntExtra("resttime", 0) + " " + i.getIntExtra("cycles", 0) + " " + i.getIntExtra("complexid", 0));
        assertFalse(d.isShowing());
    }

    @Test
    public void setUpDialogForAProgramDay() {
        Activity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A program day that does not exist gives the same error toast and no dialog.
        new DialogSetTrain(host, 999);
        assertEquals(app.getString(R.string.DialogSetTrainError), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        Money.setProEnabled(app);  // test only: pro may choose the order
        new DialogSetTrain(host, 1);  // day 1 of the first program: 12 exercises, 35 / 5 / 15 s
        Dialog d = ShadowDialog.getLatestDialog();
        View v = d.getWindow().getDecorView();
        assertEquals("35 5 15 1 12", text(v, R.id.stdTime) + " " + text(v, R.id.stdReady) + " " + text(v, R.id.stdRest)
                + " " + text(v, R.id.stdCircle) + " " + text(v, R.id.dstActNum));
        click(d, R.id.dstSortMe, 1);
        // With pro enabled, the order toggle turns on instead of opening the pro screen.
        assertTrue(d.findViewById(R.id.dstSortMe).isSelected());
        click(d, R.id.dstcp, 1);
        d.findViewById(R.id.stdBOK).performClick();
        Intent i = shadowOf(host).getNextStartedActivity();
        assertEquals(SortTrainActivity.class.getName(), i.getComponent().getClassName());
        assertTrue(i.hasExtra(SortTrainActivity.SET_WORKOUT));
        // The program's twelve ids reach SortTrainActivity with complexid 1 and the circle count
        // raised to 2.
        assertEquals("1 2 3 8 9 10 22 23 31 32 33 39 1 2", i.getStringExtra("lact") + " " + i.getIntExtra("complexid", 0) + " " + i.getIntExtra("cycles", 0));
    }

    @Test
    public void setUpFloorsAndLengthWithCircles() {
        Activity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // apply() updates the in-memory preferences at once, so the dialog built next already
        // reads 13, 3 and 2.
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("getCustomWorkTime", "13").putString("getCustomReadyTime", "3").putString("getCustomRestTime", "2").apply();
        new DialogSetTrain(host, new ArrayList<>(Arrays.asList(1, 36, 2)));
        Dialog d = ShadowDialog.getLatestDialog();
        View v = d.getWindow().getDecorView();
        click(d, R.id.dstdom, 2);   // 13 snaps to the floor 10 and stays
        click(d, R.id.dstreadym, 2); // 3 snaps to 0
        click(d, R.id.dstrm, 2);     // 2 snaps to 0
        click(d, R.id.dstcm, 1);     // circles stay at 1
        assertEquals("10 0 0 1", text(v, R.id.stdTime) + " " + text(v, R.id.stdReady) + " " + text(v, R.id.stdRest) + " " + text(v, R.id.stdCircle));
        click(d, R.id.dstcp, 2);
        // 3 circles of (3 exercises + 1 second side) * 10 s = 120 s; 450 kcal an hour of work = 15
        assertEquals("3 02:00 15.0", text(v, R.id.stdCircle) + " " + text(v, R.id.dseLength) + " " + text(v, R.id.dseCalories));
    }

    @Test
    public void trainTimeAndHardness() {
        // 3 circles of (3 exercises + a second side) * 30 s work and 3 * (10 + 5) s ready and rest
        assertEquals(495, MTrain.getTrainTime(app, "1 36 2", 30, 10, 5, 3));
        // MTrain takes the 10 before the 30 while getTrainTime takes the 30 first; both give 495,
        // so keep each call's order when adding cases.
        assertEquals(495, new MTrain(app, Arrays.asList(1, 36, 2), 10, 30, 5, 3, false).totalTime);
        assertEquals(1, (int) new MTrain(app, Arrays.asList(1, 2, 3), 10, 30, 5, 1, false).getHard());  // short, with pauses
        // One circle of 4 × 60 s of work and 4 × 15 s of pauses is 300 s, and two circles make the
        // 600 s.
        assertEquals(2, (int) new MTrain(app, Arrays.asList(1, 2, 3, 4), 10, 60, 5, 2, false).getHard()); // 600 s
        assertEquals(3, (int) new MTrain(app, Arrays.asList(1, 2, 3), 10, 30, 5, 8, false).getHard());  // 1080 s
        assertEquals(3, (int) new MTrain(app, Arrays.asList(1, 2), 0, 30, 0, 1, false).getHard());      // no pauses
        ArrayList<Integer> many = new ArrayList<>();
        for (int i = 1; i <= 16; i++) many.add(i);
        // Sixteen exercises at 10 s give 3, though their 16 × 10 + 16 × 15 = 400 s is shorter than
        // the 600 s graded 2, so hardness does not follow time alone.
        assertEquals(3, (int) new MTrain(app, many, 10, 10, 5, 1, false).getHard());
    }

    @Test
    public void stepOrderOfOneExercise() {
        // Exercise 36 has two sides; ready 0 skips the get-ready phase, so work is already running
        // 5 s in.
        Training t = start(Robolectric.buildActivity(Training.class, training("36", 5, 10, 0, 1, -1)));
        View v = t.getWindow().getDecorView();
        idle(5000);
        assertEquals(app.getString(R.string.t_doactivity), text(v, R.id.tStatus));  // no ready phase
        // Each 10 s phase is checked 11 s later, matching the 11 s per exercise counted in
        // leavingMidwayOffersToResume.
        idle(11000);
        assertEquals(app.getString(R.string.t_otherleg), text(v, R.id.tStatus));
        idle(11000);
        assertEquals(app.getString(R.string.t_rest), text(v, R.id.tStatus));
        idle(6000);
        assertEquals(app.getString(R.string.t_train_complete), text(v, R.id.tStatus));

        // Exercise 1 with ready 5 and rest 0 starts in the get-ready phase.
        t = start(Robolectric.buildActivity(Training.class, training("1", 0, 10, 5, 1, -1)));
        v = t.getWindow().getDecorView();
        assertEquals(app.getString(R.string.t_getready), text(v, R.id.tStatus));
        idle(6000 + 5000);
        assertEquals(app.getString(R.string.t_doactivity), text(v, R.id.tStatus));
        idle(7000);
        assertEquals(app.getString(R.string.t_train_complete), text(v, R.id.tStatus));  // no rest phase
    }

    @Test
    public void trainingRunsEveryPhaseAndSavesTheWorkout() {
        Training t = start(Robolectric.buildActivity(Training.class, training("1 36", 5, 10, 5, 1, 1)));
        View v = t.getWindow().getDecorView();
        // tTrFrom shows the exercise's position over the total, and the title is the current
        // exercise's name.
        assertEquals("1/2 " + app.getString(R.string.t_getready), text(v, R.id.tTrFrom) + " " + text(v, R.id.tStatus));
        assertEquals(new taltelin.mlhome.classes.MActivity(app, 1).name, t.getTitle().toString());
        idle(10500);  // half a second off the ticks
        assertEquals(app.getString(R.string.t_doactivity) + " 00:04 00:10", text(v, R.id.tStatus) + " " + text(v, R.id.timePassed) + " " + text(v, R.id.tTimeElapsed));
        assertEquals("0.6", text(v, R.id.tCalory));  // 5 work ticks at 450 kcal an hour
        // The run goes on through work, rest, then the second exercise's get-ready, work and
        // other-side phases.
        idle(10000);
        assertEquals(app.getString(R.string.t_rest), text(v, R.id.tStatus));
        idle(6000);
        assertEquals("2/2 " + app.getString(R.string.t_getready), text(v, R.id.tTrFrom) + " " + text(v, R.id.tStatus));
        idle(12000);
        assertEquals(app.getString(R.string.t_doactivity), text(v, R.id.tStatus));
        idle(11000);
        assertEquals(app.getString(R.string.t_otherleg), text(v, R.id.tStatus));
        idle(18000);

        // After the last phase the completion dialog is the latest one; 600 ms more lets it fill
        // in before it is read.
        Dialog d = ShadowDialog.getLatestDialog();
        View dv = d.getWindow().getDecorView();
        idle(600);
        assertEquals("2 4.1", text(dv, R.id.dtdYpr) + " " + text(dv, R.id.dtdCalories));
        assertTrue(text(dv, R.id.dtdTime).startsWith("00:5"));  // 57 s
        assertEquals(R.drawable.hard2, shadowOf(((ImageView) dv.findViewById(R.id.dtdHard)).getDrawable()).getCreatedFromResId());
        // The next workout is expected two days after today, both in getWdate and at the end of
        // dtdNTrain.
        Calendar next = Calendar.getInstance();
        next.add(Calendar.DATE, 2);
        assertEquals(Utils.getDateLine(next, "."), MTrain.getWdate(app));
        assertTrue(text(dv, R.id.dtdNTrain).endsWith(Utils.getDotDate(next)));
        // The saved row holds complex 1, exercises "1 36" and whole calories 4; tcomplextrain row
        // 1 is marked done and the program's active day moves on to 2.
        assertEquals("1 1 36 4", query("select ctid || ' ' || actids || ' ' || lcalory from tdcomplex"));
        assertEquals("1", query("select cdonet from tcomplextrain where _id = 1"));
        assertEquals("2", query("select activetrain from tcomplex where cid = 1"));
        dv.findViewById(R.id.dtdNext).performClick();
        assertTrue(t.isFinishing());
        // Finishing with Next closes the run and leaves no state to resume.
        assertFalse(State.hasState(app));
    }

    @Test
    public void pauseNextSoundAndExit() {
        Training t = start(Robolectric.buildActivity(Training.class, training("1 2", 5, 20, 5, 1, -1)));
        View v = t.getWindow().getDecorView();
        idle(2500);
        t.findViewById(R.id.tPause).performClick();
        idle(10000);  // paused: time stands still
        // Paused at 2.5 s, the clock shows 00:02 through the whole 10 s idle.
        assertEquals(app.getString(R.string.t_getready) + " 00:02", text(v, R.id.tStatus) + " " + text(v, R.id.timePassed));
        t.findViewById(R.id.tPause).performClick();
        idle(2000);
        // Resumed for 2 s, the count goes on from 00:02 to 00:04 instead of jumping by the paused
        // time.
        assertEquals("00:04", text(v, R.id.timePassed));
        t.findViewById(R.id.tNext).performClick();
        // Next ends the get-ready phase at once, without any idling.
        assertEquals(app.getString(R.string.t_doactivity), text(v, R.id.tStatus));

        assertFalse(t.sounds.temSoundOff);
        // The sound item toggles temSoundOff and swaps its icon; menu and sounds are read straight
        // from the activity.
        t.onOptionsItemSelected(t.menu.findItem(R.id.menu_t_sound));
        assertTrue(t.sounds.temSoundOff);
        assertEquals(R.drawable.ic_action_sound_off, shadowOf(t.menu.findItem(R.id.menu_t_sound).getIcon()).getCreatedFromResId());

        idle(5000);
        t.onOptionsItemSelected(t.menu.findItem(R.id.menu_t_exit));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Exit asks first; the row already in tdcomplex holds complexid -1 and only exercise 1,
        // the one running.
        assertEquals("-1 1", query("select ctid || ' ' || actids from tdcomplex"));
    }

    @Test
    public void pauseWorksAfterLeavingBeforeTheStart() {
        ActivityController<Training> c = Robolectric.buildActivity(Training.class, training("1 2", 5, 20, 5, 1, -1));
        Training t = c.setup().visible().get();
        // A full pause, stop and restart before the start must leave the pause button working: 10
        // s paused afterwards still shows 00:02.
        c.pause().stop().restart().start().resume();
        t.findViewById(R.id.tButStart).performClick();
        idle(2500);
        t.findViewById(R.id.tPause).performClick();
        idle(10000);
        assertEquals("00:02", text(t.getWindow().getDecorView(), R.id.timePassed));
    }

    @Test
    public void leavingMidwayOffersToResume() {
        ActivityController<Training> c = Robolectric.buildActivity(Training.class, training("1 2 3", 0, 10, 0, 1, -1));
        start(c);
        idle(16500);  // exercise 1 (11 s) done, 5 s into exercise 2
        c.pause().stop();
        // Stopping midway through the run stores state to resume.
        assertTrue(State.hasState(app));

        Activity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Dialogs.showDialogs(host);
        AlertDialog q = (AlertDialog) ShadowDialog.getLatestDialog();
        // With state stored, showDialogs asks to resume; the positive button starts Training with
        // restoreMe.
        q.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        Intent i = shadowOf(host).getNextStartedActivity();
        assertTrue(i.hasExtra("restoreMe"));

        Training t = Robolectric.buildActivity(Training.class, i).setup().visible().get();
        View v = t.getWindow().getDecorView();
        // Restoring consumes the state, and the elapsed time picks up at 00:16.
        assertFalse(State.hasState(app));
        assertEquals("00:16", text(v, R.id.tTimeElapsed));
        t.findViewById(R.id.tButStart).performClick();
        idle(3500);
        // 3.5 s after the restart the clock reads 00:19, still working on exercise 2 of 3, whose
        // name is the title.
        assertEquals("2/3 " + app.getString(R.string.t_doactivity) + " 00:19", text(v, R.id.tTrFrom) + " " + text(v, R.id.tStatus) + " " + text(v, R.id.tTimeElapsed));
        assertEquals(new taltelin.mlhome.classes.MActivity(app, 2).name, t.getTitle().toString());
    }

    @Test
    public void orderScreenPicksAndOrders() {
        Intent in = training("1 2 3", 5, 20, 5, 1, -1).setClass(app, SortTrainActivity.class).putExtra(SortTrainActivity.SET_WORKOUT, true);
        SortTrainActivity a = Robolectric.buildActivity(SortTrainActivity.class, in).setup().visible().get();
        ListView list = a.findViewById(R.id.listview01);
        // The rows start checked: unchecking all three leaves none, so Done shows a toast and the
        // screen stays open.
        for (int r = 0; r < 3; r++) list.getChildAt(r).findViewById(R.id.tvchb).performClick();
        shadowOf(a).clickMenuItem(R.id.menu_doneclick);
        assertEquals(app.getString(R.string.sta_errorone), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        list.getChildAt(0).findViewById(R.id.tvchb).performClick();
        // Exercises 1 and 3 are checked again; 2 stays out.
        list.getChildAt(2).findViewById(R.id.tvchb).performClick();

        // long press on exercise 1, drag it down to the last row
        View first = list.getChildAt(0), last = list.getChildAt(2);
        // Holding the touch down for 1 s of looper time lets the long-press timeout pass before
        // the move; down, move and up share the same downTime.
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, first.getTop() + 10, 0));
        idle(1000);
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 1100, MotionEvent.ACTION_MOVE, 100, last.getTop() + 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 1200, MotionEvent.ACTION_UP, 100, last.getTop() + 10, 0));
        idle(100);
        assertEquals("2", text(list.getChildAt(0), R.id.tvID));
        // Dragging 1 to the last row moves 2 and 3 up by one.
        assertEquals("1", text(list.getChildAt(2), R.id.tvID));

        shadowOf(a).clickMenuItem(R.id.menu_doneclick);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Training.class.getName(), i.getComponent().getClassName());
        // Only checked exercises are sent, in the new order: 2, 3, 1 without the unchecked 2 gives
        // "3 1".
        assertEquals("3 1", i.getStringExtra("lact"));
        assertTrue(a.isFinishing());
    }
}
