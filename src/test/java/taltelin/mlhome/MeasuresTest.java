/*
 * Checks the body-measure screens against the saved Measure rows. The static measure helper saves
 * rows first. weightList then opens ListActivity on its second page and reads the rows as the list
 * adapter renders them. Tests that edit, delete or add a measure start AddMeasure from the intent
 * the list or its button fires. They work its picker dialogs and menu, then read the saved values
 * back from the Measure and MData classes. Converter is also checked on its own, in both unit
 * systems.
 */
package taltelin.mlhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import taltelin.mlhome.classes.MData;
import taltelin.mlhome.classes.Measure;
import taltelin.mlhome.helpers.Converter;

/** Body measures: the second tab of ListActivity, AddMeasure with its pickers, Converter. */
@RunWith(RobolectricTestRunner.class)
public class MeasuresTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Saves one measure row with no other fields set; the waist argument goes into talia, and -1
     * there gives an empty waist text, as converterShowsBothUnits checks for getValueEmpty.
     */
    static void measure(Context c, String date, float weight, int waist) {
        Measure m = new Measure(c);
        m.mDate = date;
        m.weight = weight;
        m.talia = waist;
        m.save();
    }

    private ListActivity list;

    /**
     * Builds a new ListActivity on each call and keeps it in list, so later steps can read the
     * activity it started. Moving the pager to page 1 without animation and then idling the main
     * looper lets that page's fragment fill fwlList before it is read.
     */
    private ListView weightList() {
        list = Robolectric.buildActivity(ListActivity.class).setup().get();
        ((ViewPager) list.findViewById(R.id.container)).setCurrentItem(1, false);
        ShadowLooper.idleMainLooper();
        return list.findViewById(R.id.fwlList);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static AddMeasure open(Intent i) {
        return Robolectric.buildActivity(AddMeasure.class, i).setup().get();
    }

    @Test
    public void measuresAreListedAddedEditedAndDeleted() {
        // Two measures eleven days apart; the list shows the newer one first, so row 0 holds 78.5
        // and is compared with the older 80.
        measure(app, "2024-02-20 08:00", 80f, -1);
        measure(app, "2024-03-02 08:00", 78.5f, 81);
        ListView lv = weightList();
        assertEquals(2, lv.getAdapter().getCount());
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("78.5 kg", text(row, R.id.listweight));
        // The change is the row's weight minus the older weight: 78.5 - 80 = -1.5, shown with one
        // decimal and the unit.
        assertEquals("-1.5 kg", text(row, R.id.listweightchange));
        assertEquals("81 cm", text(row, R.id.lwWaist));
        assertEquals(View.VISIBLE, row.findViewById(R.id.separator).getVisibility());

        // A tap edits the entry: the weight picker sets 77.3 kg, done saves it.
        lv.performItemClick(row, 0, 0);
        // Clicking the row starts AddMeasure for that measure; the same intent is opened again
        // later for the delete step.
        Intent edit = shadowOf(list).getNextStartedActivity();
        AddMeasure am = open(edit);
        am.findViewById(R.id.amWeight).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // The whole-kilogram picker starts at 78, the integer part of the stored 78.5.
        assertEquals(78, ((NumberPicker) d.findViewById(R.id.wNum1)).getValue());
        ((NumberPicker) d.findViewById(R.id.wNum1)).setValue(77);
        ((NumberPicker) d.findViewById(R.id.wNum2)).setValue(3);
        d.findViewById(R.id.wSet).performClick();
        // The two pickers combine as whole part and tenth: 77 and 3 give 77.3.
        assertEquals("77.3 kg", text(am.getWindow().getDecorView(), R.id.amWeight));
        shadowOf(am).clickMenuItem(R.id.menu_doneclick);
        assertTrue(am.isFinishing());
        // The intent carries the measure's row id under MEASURE_ID, which is used to reload the
        // saved row.
        int id = edit.getIntExtra(AddMeasure.MEASURE_ID, -1);
        assertEquals(77.3f, new Measure(app, id).weight, 0.01f);

        // Delete asks first.
        am = open(edit);
        // Deleting only shows a confirmation dialog; the row stays until its positive button is
        // pressed.
        shadowOf(am).clickMenuItem(R.id.menu_delete);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.amDeleteTitle), shadowOf(ask).getTitle().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // weightList builds a fresh activity, so the count comes from the database after the
        // delete: one of the two measures remains.
        assertEquals(1, weightList().getAdapter().getCount());

        // The tab's button adds one: nothing entered gives the toast; a picked waist is saved.
        list.findViewById(R.id.fab).performClick();
        // The tab's fab starts a blank AddMeasure with no measure id.
        am = open(shadowOf(list).getNextStartedActivity());
        shadowOf(am).clickMenuItem(R.id.menu_doneclick);
        // Done with no value picked only shows this toast, and the screen stays open for the waist
        // entry that follows.
        assertEquals(app.getString(R.string.amEnterMeasure), ShadowToast.getTextOfLatestToast());
        am.findViewById(R.id.amWaist).performClick();
        d = ShadowDialog.getLatestDialog();
        ((NumberPicker) d.findViewById(R.id.smNum)).setValue(74);
        d.findViewById(R.id.smSet).performClick();
        assertEquals("74 cm", text(am.getWindow().getDecorView(), R.id.amWaist));
        shadowOf(am).clickMenuItem(R.id.menu_doneclick);
        // A new MData reads back the 74 picked in the single-number waist dialog.
        assertEquals(Integer.valueOf(74), new MData(app).talia);
    }

    @Test
    public void pickersUseTheUsersUnits() {
        // With the "unit" preference false, weights are shown in pounds and lengths in feet and
        // inches; commit writes it before AddMeasure reads it.
        app.getSharedPreferences("myprefs", Context.MODE_PRIVATE).edit().putBoolean("unit", false).commit();
        measure(app, "2024-03-02 08:00", 80f, 90);
        // Opens the measure by id 1, the id the first saved row takes in this test's database.
        AddMeasure am = open(new Intent(app, AddMeasure.class).putExtra(AddMeasure.MEASURE_ID, 1));
        // 80 kg is shown as 176.4 lb, rounded to one decimal.
        assertEquals("176.4 lb", text(am.getWindow().getDecorView(), R.id.amWeight));
        am.findViewById(R.id.amWeight).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("lb", text(d.getWindow().getDecorView(), R.id.wVal));
        // The whole-pound picker starts at 176 from the 176.4 shown.
        assertEquals(176, ((NumberPicker) d.findViewById(R.id.wNum1)).getValue());
        ((NumberPicker) d.findViewById(R.id.wNum1)).setValue(165);
        ((NumberPicker) d.findViewById(R.id.wNum2)).setValue(0);
        d.findViewById(R.id.wSet).performClick();
        assertEquals("165.0 lb", text(am.getWindow().getDecorView(), R.id.amWeight));
        am.findViewById(R.id.amHips).performClick();
        d = ShadowDialog.getLatestDialog();
        // The hips dialog reuses the two-picker layout, with the label changed to feet and inches.
        assertEquals("ft / in", text(d.getWindow().getDecorView(), R.id.wVal));
        ((NumberPicker) d.findViewById(R.id.wNum1)).setValue(3);
        ((NumberPicker) d.findViewById(R.id.wNum2)).setValue(2);
        d.findViewById(R.id.wSet).performClick();
        shadowOf(am).clickMenuItem(R.id.menu_doneclick);
        Measure saved = new Measure(app, 1);
        // The pound entry is stored back in kilograms: 165 lb is about 74.84 kg.
        assertEquals(74.84f, saved.weight, 0.01f);
        // The feet-and-inches pick on the hips dialog is stored in bedra as the whole number 99.
        assertEquals(Integer.valueOf(99), saved.bedra);
    }

    @Test
    public void converterShowsBothUnits() {
        Converter kg = new Converter(app, true), lb = new Converter(app, false);
        // The weight string keeps the given text with one decimal: 72.5 in kilograms, or 72.5 ×
        // 2.2046 ≈ 159.8 in pounds.
        assertEquals("72.5 kg", kg.getWeightString("72.5"));
        assertEquals("159.8 lb", lb.getWeightString("72.5"));
        for (String empty : new String[]{"", "abc", "-1.0", null})
            assertEquals("", kg.getWeightString(empty));
        // The result here has no decimal: 72 kg is about 158.7 lb, shown as 159.
        assertEquals("159 lb", lb.getValWe(72, true));
        assertEquals("90 cm", kg.getValueEmpty(90, true));
        // Lengths are in centimetres; in imperial, 90 cm is about 35.4 inches, which shows as 2
        // feet 11 inches.
        assertEquals("2'11\"", lb.getValueEmpty(90, false));
        assertEquals("", kg.getValueEmpty(-1, true));
        // The text is parsed as a number and cut to an int, and null gives 0.
        assertEquals(90, Converter.getClearedValueOfInt("90.0"));
        assertEquals(0, Converter.getClearedValueOfInt(null));
    }

    @Test
    public void weightChangeSignAndColour() {
        // Four days of weights; the list shows them newest first, and each row is compared with
        // the day before it.
        measure(app, "2024-03-01 08:00", 80f, -1);
        measure(app, "2024-03-02 08:00", 81f, -1);
        measure(app, "2024-03-03 08:00", 79.5f, -1);
        measure(app, "2024-03-04 08:00", 79.5f, -1);
        ListView lv = weightList();
        // Tracing newest first: 79.5 after 79.5 is no change, so the text is empty and grey. 79.5
        // after 81 gives -1.5 in the accent colour. 81 after 80 gives +1.0 in the Body colour. The
        // oldest row has nothing before it, so it is empty and grey.
        String[] change = {"", "-1.5 kg", "+1.0 kg", ""};
        int[] colour = {R.color.AppGrey, R.color.colorAccent, R.color.Body, R.color.AppGrey};
        for (int i = 0; i < 4; i++) {
            TextView tv = lv.getAdapter().getView(i, null, lv).findViewById(R.id.listweightchange);
            assertEquals(change[i], tv.getText().toString());
            assertEquals(ContextCompat.getColor(app, colour[i]), tv.getCurrentTextColor());
        }
    }
}
