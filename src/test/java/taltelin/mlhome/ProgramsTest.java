/*
 * Checks the programs tab, the ViewComplex program screen and the rules that move, delete and
 * limit program days. The setup helpers write straight to the database through a short-lived
 * PDBHelper, usually adding a created program 5 next to the four seeded ones. The tests then drive
 * the fragments, activities and dialogs through Robolectric, and read the results back from the
 * tables, from Complex's active program and day, and from the activity the UI started. Program 1
 * has fourteen days in levels of seven, and its paid days start at list position 9. Several checks
 * use those positions.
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
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import taltelin.mlhome.classes.Complex;
import taltelin.mlhome.classes.ComplexAdd;
import taltelin.mlhome.classes.ComplexTrainDelete;
import taltelin.mlhome.classes.MTrain;
import taltelin.mlhome.classes.Money;
import taltelin.mlhome.db.PDBHelper;

/** The programs tab, the program view and the rules of program days. */
@RunWith(RobolectricTestRunner.class)
public class ProgramsTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Opens a writable database, runs one statement with its bind arguments, and closes
     * everything, so each setup step is committed before the screen under test queries it.
     */
    private void sql(String s, Object... args) {
        PDBHelper h = new PDBHelper(app);
        SQLiteDatabase db = h.getWritableDatabase();
        db.execSQL(s, args);
        db.close();
        h.close();
    }

    /**
     * Reads the first column of every row as an int, in query order; an empty result gives an
     * empty list.
     */
    private ArrayList<Integer> ints(String query) {
        PDBHelper h = new PDBHelper(app);
        SQLiteDatabase db = h.getReadableDatabase();
        Cursor c = db.rawQuery(query, null);
        ArrayList<Integer> r = new ArrayList<>();
        while (c.moveToNext()) r.add(c.getInt(0));
        c.close();
        db.close();
        h.close();
        return r;
    }

    /** A created program 5 with the given number of days, all on level 1. */
    private void createdProgram(int days) {
        // Program 5 comes right after the four seeded programs, so
        // createButtonAsksNameThenOpensProgramOrPro expects a new program to get cid 5. Its
        // activetrain of -1 marks no active day.
        sql("insert into tcomplex (cid, name, hard, activetrain, payed, deleted) values (5, 'Mine', 0, -1, 0, 0)");
        for (int d = 1; d <= days; d++)
            sql("insert into tcomplextrain (ccid, level, cday, act_ids, trest, tready, tdo, cdonet, hard, payed) values (5, 1, ?, '1 2', 10, 5, 30, 0, 1, 0)", d);
    }

    /**
     * Hosts the AllComplexes fragment alone in a bare FragmentActivity. commitNow and the looper
     * idle make the list ready on return. The host comes back through the array, because the list
     * is the return value.
     */
    private ListView tab(FragmentActivity[] host) {
        host[0] = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host[0].getSupportFragmentManager().beginTransaction().add(android.R.id.content, AllComplexes.init()).commitNow();
        ShadowLooper.idleMainLooper();
        return host[0].findViewById(R.id.acList);
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Calls the long-click listener directly and returns its result, which tells whether the press
     * was handled.
     */
    private static boolean longPress(ListView list, View row, int position, long id) {
        return list.getOnItemLongClickListener().onItemLongClick(list, row, position, id);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Returns the class of the next activity this one started, or null if none is left in the
     * queue.
     */
    private static Class<?> started(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : shadowOf(i).getIntentClass();
    }

    @Test
    public void programsTabListsAndChoosesPrograms() {
        // Marking one day done lets the first program's row show a done count of 1.
        sql("update tcomplextrain set cdonet = 1 where ccid = 1 and level = 1 and cday = 1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        while (shadowOf(main).getNextStartedActivity() != null) ;
        // Page 1 of the main pager holds the programs tab.
        ViewPager pager = main.findViewById(R.id.mainPokVP);
        pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        ListView list = main.findViewById(R.id.acList);
        assertEquals(4, list.getAdapter().getCount());
        View first = row(list, 0);
        assertEquals("Beginner", text(first, R.id.lcName));
        assertEquals("1", text(first, R.id.lcDone));
        assertEquals("14", text(first, R.id.lcTrainCnt));
        assertEquals(View.INVISIBLE, first.findViewById(R.id.lcLocked).getVisibility());
        // Row 2 is program 3, flagged paid in tcomplex, so its lock icon is shown.
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.lcLocked).getVisibility());

        // Row 1 with id 2 is the Everyday program; its dialog makes it the active program.
        list.performItemClick(row(list, 1), 1, 2);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("Everyday", ((TextView) d.findViewById(R.id.dvcName)).getText().toString());
        d.findViewById(R.id.dvcActive).performClick();
        assertEquals(2, (int) Complex.getActiveComplex(app));
        assertEquals("Program chosen: Everyday", ShadowToast.getTextOfLatestToast());
        pager.setCurrentItem(0);
        ShadowLooper.idleMainLooper();
        // Page 0 of the pager now shows the chosen program with its first level and day.
        assertEquals("Everyday, Level 1, day 1.", ((TextView) main.findViewById(R.id.mainProgName)).getText().toString());

        list.performItemClick(row(list, 2), 2, 3);
        d = ShadowDialog.getLatestDialog();
        // For a paid program the choose button turns into a Pro offer. Pressing it starts Money2
        // and keeps program 2 active.
        assertEquals("Get with Pro", ((TextView) d.findViewById(R.id.dvcActive)).getText().toString());
        d.findViewById(R.id.dvcActive).performClick();
        assertEquals(Money2.class, started(main));
        assertEquals(2, (int) Complex.getActiveComplex(app));
    }

    @Test
    public void createButtonAsksNameThenOpensProgramOrPro() {
        FragmentActivity[] host = new FragmentActivity[1];
        tab(host);
        host[0].findViewById(R.id.acBottom).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // An empty name only shows a toast and keeps the dialog open.
        d.findViewById(R.id.dapeok).performClick();
        assertEquals("Enter a name", ShadowToast.getTextOfLatestToast());
        ((EditText) d.findViewById(R.id.dapet1)).setText("Mine");
        d.findViewById(R.id.dapeok).performClick();
        Intent i = shadowOf(host[0]).getNextStartedActivity();
        assertEquals(ViewComplex.class, shadowOf(i).getIntentClass());
        // The new program gets cid 5, after the four seeded ones, and opens in ViewComplex.
        assertEquals(5, i.getIntExtra("CID", 0));
        assertEquals(Arrays.asList(5), ints("select cid from tcomplex where name = 'Mine'"));

        // Five programs are past the free limit.
        host[0].findViewById(R.id.acBottom).performClick();
        // With five programs now saved, the same button goes straight to the Pro screen.
        assertEquals(Money2.class, started(host[0]));
    }

    @Test
    public void longPressRenamesOrDeletesCreatedPrograms() {
        createdProgram(1);
        // Marking the four seeded programs deleted leaves program 5 as the only row, at position
        // 0.
        sql("update tcomplex set deleted = 1 where cid <= 4");
        Complex.setActiveComplex(app, 5);
        FragmentActivity[] host = new FragmentActivity[1];
        ListView list = tab(host);
        longPress(list, row(list, 0), 0, 5);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.dapet1)).setText("Legs");
        d.findViewById(R.id.dapeok).performClick();
        assertEquals("Legs", text(row(list, 0), R.id.lcName));

        // The last program stays.
        longPress(list, row(list, 0), 0, 5);
        ShadowDialog.getLatestDialog().findViewById(R.id.dapeDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Even after confirming, the only program left is not deleted, and it stays in the table.
        assertEquals("The last program can't be deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(5), ints("select cid from tcomplex where deleted = 0"));

        sql("update tcomplex set deleted = 0 where cid <= 4");
        list = tab(host);
        // Built-in programs are not renamed.
        ShadowDialog.reset();
        // A long press on a seeded program, id 1, is not handled.
        assertFalse(longPress(list, row(list, 0), 0, 1));
        assertNull(ShadowDialog.getLatestDialog());
        longPress(list, row(list, 4), 4, 5);
        d = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, d.findViewById(R.id.dapeDelete).getVisibility());
        d.findViewById(R.id.dapeDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(4, list.getAdapter().getCount());
        // Deleting the active program 5 makes program 1 active.
        assertEquals(1, (int) Complex.getActiveComplex(app));
    }

    @Test
    public void programViewShowsDaysAndChoosesThem() {
        // Day 1 of program 1 is marked done with a date, so its row shows the done text.
        sql("update tcomplextrain set cdonet = 1, mdate = '2024-03-05 10:00:00' where ccid = 1 and level = 1 and cday = 1");
        ViewComplex a = Robolectric.buildActivity(ViewComplex.class, new Intent(app, ViewComplex.class).putExtra("CID", 1)).setup().get();
        assertEquals("14", ((TextView) a.findViewById(R.id.vcCount)).getText().toString());
        assertEquals("1", ((TextView) a.findViewById(R.id.vcCTrainDone)).getText().toString());
        ListView list = a.findViewById(R.id.vcList);
        View row = row(list, 0);
        assertEquals("Level 1", text(row, R.id.lvcLLevel));
        assertEquals("Day 1", text(row, R.id.lvcDay));
        assertTrue(text(row, R.id.lvcDone).startsWith("Done"));
        // The day length is shown as two two-digit fields separated by a colon.
        assertTrue(text(row, R.id.lvcLength).matches("\\d\\d:\\d\\d"));
        View lvl2 = row(list, 7);
        assertEquals("Level 2", text(lvl2, R.id.lvcLLevel));
        // Only the first day of a level shows the level header; positions 7 and 8 are days 1 and 2
        // of level 2.
        assertEquals(View.GONE, row(list, 8).findViewById(R.id.lvcLLevel).getVisibility());
        View paid = row(list, 9);
        // Position 9 is level 2 day 3, the first paid day of program 1.
        assertEquals(View.VISIBLE, paid.findViewById(R.id.lvcLocked).getVisibility());

        list.performItemClick(row(list, 1), 1, 0);
        assertEquals("Chosen: level 1,  day 2", ShadowToast.getTextOfLatestToast());
        // Choosing a day stores its tcomplextrain _id as the program's active day.
        assertEquals(ints("select _id from tcomplextrain where ccid = 1 and level = 1 and cday = 2").get(0), (Integer) Complex.GetActiveTrain(app, 1));
        list.performItemClick(paid, 9, 0);
        assertEquals(Money2.class, started(a));

        shadowOf(a).clickMenuItem(R.id.menu_vc_info);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, d.findViewById(R.id.dvcOk).getVisibility());
        // Opened from the program view, the info dialog only shows OK and hides the choose button.
        assertEquals(View.GONE, d.findViewById(R.id.dvcActive).getVisibility());
        Menu menu = new PopupMenu(a, list).getMenu();
        a.onCreateOptionsMenu(menu);
        // The add-day menu item is hidden for seeded program 1.
        assertFalse(menu.findItem(R.id.menu_vc_add).isVisible());

        // A long press edits the day; Done saves its exercises.
        assertTrue(longPress(list, row, 0, 0));
        Intent edit = shadowOf(a).getNextStartedActivity();
        SortTrainActivity s = Robolectric.buildActivity(SortTrainActivity.class, edit).setup().get();
        // Clearing the first exercise before Done removes id 1 from the stored list of day 1,
        // leaving the rest in order.
        s.listView.mCheeseList.get(0).selected = false;
        shadowOf(s).clickMenuItem(R.id.menu_doneclick);
        // Reads back the day with the lowest _id of program 1, which is the level 1 day 1 just
        // edited.
        assertEquals("2 3 8 9 10 22 23 31 32 33 39", new taltelin.mlhome.classes.ComplexTrain(app, ints("select _id from tcomplextrain where ccid = 1 order by _id").get(0)).line);
    }

    @Test
    public void createdProgramAddsAndDeletesDays() {
        // A created program with no days shows the empty view and a "-" count.
        createdProgram(0);
        ViewComplex a = Robolectric.buildActivity(ViewComplex.class, new Intent(app, ViewComplex.class).putExtra("CID", 5)).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.vcNoTrain).getVisibility());
        assertEquals("-", ((TextView) a.findViewById(R.id.vcCount)).getText().toString());
        shadowOf(a).clickMenuItem(R.id.menu_vc_add);
        SortTrainActivity s = Robolectric.buildActivity(SortTrainActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        s.listView.mCheeseList.get(2).selected = true;
        // Exercises picked at positions 2 and then 0 are saved as "1 3", so the list keeps list
        // order, not the order of picking.
        s.listView.mCheeseList.get(0).selected = true;
        shadowOf(s).clickMenuItem(R.id.menu_doneclick);
        assertEquals(Arrays.asList(1), ints("select cday from tcomplextrain where ccid = 5"));
        assertEquals("1 3", new taltelin.mlhome.classes.ComplexTrain(app, ints("select _id from tcomplextrain where ccid = 5").get(0)).line);

        // Copies the single day as day 2, so that deleting day 1 can be checked.
        sql("insert into tcomplextrain (ccid, level, cday, act_ids, trest, tready, tdo, cdonet, hard, payed) select ccid, level, cday + 1, act_ids, trest, tready, tdo, 0, hard, 0 from tcomplextrain where ccid = 5");
        ArrayList<Integer> days = ints("select _id from tcomplextrain where ccid = 5 order by cday");
        // Opening SortTrainActivity with a day id edits that day, and its menu offers delete.
        Intent edit = new Intent(app, SortTrainActivity.class).putExtra("PROFRAM_ID", 5).putExtra("COMPLEX_ID", days.get(0));
        s = Robolectric.buildActivity(SortTrainActivity.class, edit).setup().get();
        shadowOf(s).clickMenuItem(R.id.menu_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // After day 1 is deleted, the copy that was day 2 is renumbered to day 1.
        assertEquals(Arrays.asList(1), ints("select cday from tcomplextrain where ccid = 5"));

        // Four more days pass the free day limit.
        sql("insert into tcomplextrain (ccid, level, cday, act_ids, payed) values (5, 1, 2, '1', 0), (5, 1, 3, '1', 0), (5, 1, 4, '1', 0), (5, 1, 5, '1', 0)");
        shadowOf(a).clickMenuItem(R.id.menu_vc_add);
        assertEquals(Money2.class, started(a));
    }

    @Test
    public void activeDayMovesOnAndStopsBeforePaidDay() {
        ArrayList<Integer> days = ints("select _id from tcomplextrain where ccid = 1 order by level, cday");
        // Only saveTraining and ComplexID are used here; saving a day moves program 1's active day
        // on.
        MTrain mt = new MTrain(app, new ArrayList<>(Arrays.asList(1, 2)), 10, 30, 5, 1, false);
        mt.ComplexID = days.get(0);
        mt.saveTraining();
        // Saving day 1 makes the next day active, and the all-completed flag stays unset.
        assertEquals(days.get(1), (Integer) Complex.GetActiveTrain(app, 1));
        assertFalse(app.getSharedPreferences("myprefs", 0).getBoolean("setAllWorkoutsCompleted", false));
        // Level 2 day 3 (position 9) is paid: after day 2 the active day stays.
        mt.ComplexID = days.get(8);
        mt.saveTraining();
        assertEquals(days.get(8), (Integer) Complex.GetActiveTrain(app, 1));
        assertTrue(app.getSharedPreferences("myprefs", 0).getBoolean("setAllWorkoutsCompleted", false));
    }

    @Test
    public void deleteRenumbersDaysAndKeepsTheOnlyDay() {
        createdProgram(4);
        ArrayList<Integer> days = ints("select _id from tcomplextrain where ccid = 5 order by cday");
        // Makes day 2 of four the active day of program 5 before it is deleted.
        sql("update tcomplex set activetrain = ? where cid = 5", days.get(1));
        ComplexTrainDelete.delete(app, days.get(1));
        // Days 3 and 4 move down to 2 and 3, and the active day falls back to day 1.
        assertEquals(Arrays.asList(1, 2, 3), ints("select cday from tcomplextrain where ccid = 5 order by _id"));
        assertEquals(days.get(0), (Integer) Complex.GetActiveTrain(app, 5));

        sql("delete from tcomplextrain where ccid = 5 and cday > 1");
        Complex.setActiveComplex(app, 5);
        // With program 5 active and only one day left, the delete is refused with a toast and the
        // row stays.
        ComplexTrainDelete.delete(app, days.get(0));
        assertEquals("The only day of the active program can't be deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(days.get(0)), ints("select _id from tcomplextrain where ccid = 5"));
    }

    @Test
    public void freeLimitsOfProgramsAndDays() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        createdProgram(4);
        // Program 1 passes with its fourteen seeded days. Program 5 passes with four days and
        // fails once a fifth is added.
        assertTrue(ComplexAdd.checkProOk2(a, 1));
        assertTrue(ComplexAdd.checkProOk2(a, 5));
        sql("insert into tcomplextrain (ccid, level, cday, act_ids, payed) values (5, 1, 5, '1', 0)");
        assertFalse(ComplexAdd.checkProOk2(a, 5));
        // Five programs: the name dialog gives way to the pro screen, unless pro is on.
        ShadowDialog.reset();
        // With five programs saved, the name dialog is not shown and Money2 starts instead.
        ComplexAdd.createNameDialog(a);
        assertEquals(Money2.class, started(a));
        assertNull(ShadowDialog.getLatestDialog());
        // Once pro is enabled, the five-day program passes and the name dialog is shown.
        Money.setProEnabled(a);
        assertTrue(ComplexAdd.checkProOk2(a, 5));
        ComplexAdd.createNameDialog(a);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
