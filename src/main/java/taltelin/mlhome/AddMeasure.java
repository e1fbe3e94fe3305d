/*
 * Opens on a stored measure when MEASURE_ID holds its id, or on a fresh Measure when the extra is
 * missing or -1. The user changes its date and its four values through dialogs. Each dialog
 * callback writes its value into the shared measure field and calls showData, so the screen always
 * mirrors the unsaved object. Nothing reaches storage until done calls save or the delete
 * confirmation calls delete. The unit from MParameters is read once in onCreate and passed both to
 * the dialogs and to the Converter that formats the rows.
 */
package taltelin.mlhome;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Calendar;

import taltelin.mlhome.classes.DialogL;
import taltelin.mlhome.classes.DialogW;
import taltelin.mlhome.classes.MParameters;
import taltelin.mlhome.classes.Measure;
import taltelin.mlhome.helpers.Converter;
import taltelin.mlhome.helpers.Utils;

/**
 * Adds a body measure (weight, waist, hips, chest) or edits or deletes a stored one, chosen by the
 * MEASURE_ID extra (-1: a new one).
 */
public class AddMeasure extends AppCompatActivity {
    /**
     * Intent extra key. Start writes it and onCreate reads it, with -1 meaning no stored measure.
     */
    public static final String MEASURE_ID = "measure_id";
    TextView amDate, amWeight, amWaist, amHips, amChest;
    Measure measure;
    /**
     * Kept after onCreate because onCreateOptionsMenu decides from it whether delete is shown.
     */
    int measureId;
    /**
     * Read once in onCreate, so a unit change made elsewhere while this screen is open shows only
     * after the screen is created again.
     */
    boolean unit;
    Converter converter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_measure);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // A missing extra falls back to -1, so the screen then adds a measure rather than editing
        // one.
        measureId = getIntent().getIntExtra(MEASURE_ID, -1);
        measure = measureId == -1 ? new Measure(this) : new Measure(this, measureId);
        setTitle(measureId == -1 ? R.string.amTitleAdd : R.string.amTitleEdit);
        unit = new MParameters(this).unit;
        converter = new Converter(this, unit);
        amDate = findViewById(R.id.amDate);
        amWeight = findViewById(R.id.amWeight);
        amWaist = findViewById(R.id.amWaist);
        amHips = findViewById(R.id.amHips);
        amChest = findViewById(R.id.amChest);

        amDate.setOnClickListener(v -> setDate());
        // The same listener goes on the value text and on its row label (amWeightL), so tapping
        // either opens the dialog with the current value as its start.
        View.OnClickListener weight = v -> new DialogW(this, unit, measure.weight, res -> {
            measure.weight = res;
            showData();
        });
        amWeight.setOnClickListener(weight);
        findViewById(R.id.amWeightL).setOnClickListener(weight);
        // The waist, hips and chest rows follow the weight pattern with DialogL, each writing back
        // into its own field: talia, bedra or gryd.
        View.OnClickListener waist = v -> new DialogL(this, unit, measure.talia, res -> {
            measure.talia = res;
            showData();
        }, 1);
        amWaist.setOnClickListener(waist);
        findViewById(R.id.amWaistL).setOnClickListener(waist);
        View.OnClickListener hips = v -> new DialogL(this, unit, measure.bedra, res -> {
            measure.bedra = res;
            showData();
        }, 2);
        amHips.setOnClickListener(hips);
        findViewById(R.id.amHipsL).setOnClickListener(hips);
        View.OnClickListener chest = v -> new DialogL(this, unit, measure.gryd, res -> {
            measure.gryd = res;
            showData();
        }, 3);
        amChest.setOnClickListener(chest);
        findViewById(R.id.amChestL).setOnClickListener(chest);
        // First fill, after all views are bound. Later calls come from the dialog callbacks and
        // the date picker.
        showData();
    }

    /**
     * Redraws every row from measure. Any value of zero or below shows as "-", so an unset value
     * and a cleared one look the same. The date line is getDotDate followed by getDateLine with
     * format "t".
     */
    void showData() {
        Calendar cal = Utils.getCalendarTime(measure.mDate);
        amDate.setText(String.format("%s %s", Utils.getDotDate(cal), Utils.getDateLine(cal, "t")));
        // Weight is formatted from its string form; the other three go through getValueEmpty with
        // true.
        amWeight.setText(measure.weight > 0 ? converter.getWeightString(String.valueOf(measure.weight)) : "-");
        amWaist.setText(measure.talia > 0 ? converter.getValueEmpty(measure.talia, true) : "-");
        amHips.setText(measure.bedra > 0 ? converter.getValueEmpty(measure.bedra, true) : "-");
        amChest.setText(measure.gryd > 0 ? converter.getValueEmpty(measure.gryd, true) : "-");
    }

    /**
     * Picks the day of the measure; its time of day stays.
     */
    void setDate() {
        // cal is parsed from mDate, and the picker sets only year, month and day on it, so the
        // other fields of cal carry over. DatePickerDialog and Calendar both count months from 0,
        // so month passes straight through: May arrives as 4 and is set as 4.
        Calendar cal = Utils.getCalendarTime(measure.mDate);
        new DatePickerDialog(this, (view, year, month, day) -> {
            cal.set(year, month, day);
            // Written back into mDate as getDateLine with "--", and showData then parses it again
            // with getCalendarTime.
            measure.mDate = Utils.getDateLine(cal, "--");
            showData();
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_done, menu);
        // No list is reachable from this screen, so that menu entry is hidden.
        menu.findItem(R.id.menu_viewall).setVisible(false);
        // A new measure has nothing stored to delete.
        menu.findItem(R.id.menu_delete).setVisible(measureId != -1);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Done refuses a measure whose four values are all zero or below. For example, weight 0
        // with talia, bedra and gryd 0 shows the toast and keeps the screen open, while weight 70
        // alone is enough to save.
        if (id == R.id.menu_doneclick) {
            if (measure.weight <= 0 && measure.talia <= 0 && measure.bedra <= 0 && measure.gryd <= 0) {
                Utils.toast(this, getString(R.string.amEnterMeasure));
                return true;
            }
            // Saved before finish so the screen only closes once the measure is stored.
            measure.save();
            finish();
            return true;
        }
        if (id == R.id.menu_delete) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.amDeleteTitle);
            // Deletion runs only on OK. The dialog is dismissed before the activity finishes.
            builder.setPositiveButton(R.string.ok, (dialog, which) -> {
                dialog.dismiss();
                measure.delete();
                Utils.toast(this, getString(R.string.amDelteToast));
                finish();
            });
            builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
            Dialog dialog = builder.create();
            // The window animation is set only when getWindow returns a window.
            if (dialog.getWindow() != null)
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogPoint;
            dialog.show();
            return true;
        }
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.from_left_new, R.anim.right_out_new);
    }

    /**
     * Opens the screen for measureId, with -1 for a new measure, and plays the slide-in that
     * finish reverses.
     */
    public static void Start(Activity activity, int measureId) {
        Intent intent = new Intent(activity, AddMeasure.class);
        intent.putExtra(MEASURE_ID, measureId);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.from_right_new, R.anim.left_out_new);
    }
}
