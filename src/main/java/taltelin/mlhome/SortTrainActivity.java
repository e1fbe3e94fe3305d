/*
 * Lets the user pick and order exercises, then either starts a workout or saves the order into a
 * program entry, depending on which extras launched it. With a SET_WORKOUT extra, onCreate builds
 * the MTrain from the passed timings and Done starts training; with PROFRAM_ID (set by AddComplex
 * and EditComplex) it loads a ComplexTrain and Done saves through ComplexAdd. updateUI rebuilds
 * the draggable list from mt.lAct. The eye item and startTraining first read the on-screen order
 * and selection back into mt.lAct, because each rebuild throws that state away.
 */
package taltelin.mlhome;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AbsListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import taltelin.mlhome.classes.Ads;
import taltelin.mlhome.classes.Complex;
import taltelin.mlhome.classes.ComplexAdd;
import taltelin.mlhome.classes.ComplexTrain;
import taltelin.mlhome.classes.ComplexTrainDelete;
import taltelin.mlhome.classes.MActivity;
import taltelin.mlhome.classes.MTrain;
import taltelin.mlhome.classes.TestCat;
import taltelin.mlhome.helpers.Utils;
import taltelin.mlhome.helpers.sorter.DynamicListView;
import taltelin.mlhome.helpers.sorter.StableArrayAdapter;

public class SortTrainActivity extends AppCompatActivity {
    StableArrayAdapter adapter;
    DynamicListView listView;
    /**
     * Holds the exercise ids in training order (lAct) and, in workout mode, the timings used to
     * start the session.
     */
    MTrain mt;
    /**
     * Intent extra key whose presence selects the direct-workout mode; onCreate checks it before
     * PROFRAM_ID, so it wins if both are set.
     */
    public static final String SET_WORKOUT = "SET_WORKOUT";
    /**
     * Passes -1 as the complex id, which onCreate reads as "create new": the title becomes
     * sta_create, the full list shows at once and the delete item stays hidden.
     */
    public static void AddComplex(Activity activity, int programId){
        Intent intent = new Intent(activity, SortTrainActivity.class);
        intent.putExtra(PROFRAM_ID, programId);
        intent.putExtra(COMPLEX_ID, -1);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.from_right_new, R.anim.left_out_new);
    }
    public static void EditComplex(Activity activity, int programId, int complexId){
        Intent intent = new Intent(activity, SortTrainActivity.class);
        intent.putExtra(PROFRAM_ID, programId);
        intent.putExtra(COMPLEX_ID, complexId);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.from_right_new, R.anim.left_out_new);
    }
    private static final String PROFRAM_ID = "PROFRAM_ID";
    private static final String COMPLEX_ID = "COMPLEX_ID";
    /**
     * True only in program mode. It decides between saving and starting a workout, shows the eye
     * menu item, and enables the ad and exit animation in finish.
     */
    Boolean edit = false;
    /**
     * Created only in program mode; finish reads it only when edit is true, so it is never touched
     * while null.
     */
    Ads ads;
    /**
     * Whether the extra entries from ComplexAdd.uppendList are appended after the chosen
     * exercises; it also picks the eye icon.
     */
    Boolean visible = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sort_train);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (getIntent().hasExtra(SET_WORKOUT)) {
            setTitle(getString(R.string.sta_laable));
            // The exercise list arrives as a string in "lact" and the timings as ints under
            // "resttime", "perioddo", "getrtime" and "cycles".
            mt = new MTrain(this, Utils.getListFromString(getIntent().getExtras().getString("lact")),
                    getIntent().getExtras().getInt("resttime"), getIntent().getExtras().getInt("perioddo"),
                    getIntent().getExtras().getInt("getrtime"), getIntent().getExtras().getInt("cycles"), false);
            mt.ComplexID = getIntent().getExtras().getInt("complexid");
        } else if (getIntent().hasExtra(PROFRAM_ID)) {
            ads = new Ads(this);
            edit = true;
            ComplexTrain c = new ComplexTrain(this, getIntent().getExtras().getInt(COMPLEX_ID));
            // The four timing values of 1 are fillers: in this mode startTraining saves only the
            // id order and never calls stTrain.
            mt = new MTrain(this, Utils.getListFromString(c.line), 1, 1, 1, 1, false);
            // A new complex (-1) opens with the full list visible, so there is something to choose
            // from.
            visible = getIntent().getExtras().getInt(COMPLEX_ID) == -1;
            if (getIntent().getExtras().getInt(COMPLEX_ID) == -1) {
                setTitle(getString(R.string.sta_create));
            } else {
                setTitle(c.getShortName());
            }
        }
        updateUI(visible);
    }
    /**
     * Rebuilds the list from scratch: each id in mt.lAct becomes a TestCat marked selected, in
     * that order. When viewall is true, ComplexAdd's extra entries are appended. Any unsaved
     * reorder or selection in the old list is lost, so callers must copy it into mt.lAct first.
     */
    public void updateUI(Boolean viewall) {
        ArrayList<TestCat> cheeseList = new ArrayList<>();
        for (int i = 0; i < mt.lAct.size(); i++) {
            MActivity act = new MActivity(this, mt.lAct.get(i));
            cheeseList.add(new TestCat(act.id, act.icon, act.name, true, act.hard));
        }
        if(viewall) cheeseList.addAll(ComplexAdd.uppendList(this, mt.lAct));
        adapter = new StableArrayAdapter(this,
                R.layout.text_view01, cheeseList);
        listView = findViewById(R.id.listview01);
        // The view gets the same list object as the adapter, so drag moves and selection changes
        // show up in listView.mCheeseList.
        listView.setCheeseList(cheeseList);
        listView.setAdapter(adapter);
        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_done, menu);
        menu.findItem(R.id.menu_viewall).setVisible(edit);
        if(getIntent().hasExtra(PROFRAM_ID)) {
            // Delete is offered only for an existing complex (id not -1) whose program passes
            // Complex.isCreated.
            if (Complex.isCreated(getIntent().getExtras().getInt(PROFRAM_ID)) && getIntent().getExtras().getInt(COMPLEX_ID) != -1) {
                menu.findItem(R.id.menu_delete).setVisible(true);
            } else {
                menu.findItem(R.id.menu_delete).setVisible(false);
            }
        }
        menu.findItem(R.id.menu_viewall).setIcon(visible ? R.drawable.ic_action_eye:R.drawable.ic_action_eyeno);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_delete) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.trainDelete);
            builder.setPositiveButton(R.string.ok,
                    (dialog, which) -> {
                        dialog.dismiss();
                        // Deletes by the complex id from the launching intent; finish then runs
                        // the edit-mode ad and exit animation.
                        ComplexTrainDelete.delete(this, getIntent().getExtras().getInt(COMPLEX_ID));
                        finish();
                    });
            builder.setNegativeButton(R.string.cancel,
                    (dialog, which) -> dialog.dismiss());
            Dialog dialog = builder.create();
            // Only the two buttons close the dialog, so a stray tap cannot dismiss the
            // confirmation.
            dialog.setCanceledOnTouchOutside(false);
            if (dialog.getWindow() != null) dialog.getWindow().getAttributes().windowAnimations = R.style.DialogPoint;
            dialog.show();
            return true;
        }
        if (id == R.id.menu_viewall) {
            // Saves the current order and selection before the rebuild, keeping only ticked rows
            // in screen order. For example, A(ticked), B, C(ticked) gives lAct [A, C], and the
            // rebuilt list starts with A and C.
            mt.lAct.clear();
            for (int i = 0; i < listView.mCheeseList.size(); i++) {
                if (!mt.actstr.equals("")) {
                    mt.actstr += " ";
                }
                TestCat tc = listView.mCheeseList.get(i);
                if (tc.selected) mt.lAct.add(tc.id);
            }
            visible = !visible;
            updateUI(visible);
            item.setIcon(visible ? R.drawable.ic_action_eye : R.drawable.ic_action_eyeno);
            return true;
        }
        if (id == R.id.menu_doneclick) {
            startTraining();
            return true;
        } else if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * Reads the selected ids in screen order into mt.lAct, then starts the workout or saves, and
     * closes the screen.
     */
    private void startTraining(){
        mt.lAct.clear();
        for (int i = 0; i < listView.mCheeseList.size(); i++) {
            if (!mt.actstr.equals("")) {
                mt.actstr += " ";
            }
            TestCat tc = listView.mCheeseList.get(i);
            if (tc.selected) mt.lAct.add(tc.id);
        }
        // With nothing selected, a toast is shown and the screen stays open.
        if (mt.lAct.size() > 0) {
            if (!edit) {
                startActivity(mt.stTrain());
                overridePendingTransition(R.anim.from_right_new, R.anim.left_out_new);
            } else {
                // Saves the ids joined by single spaces, for example [3, 7, 12] becomes "3 7 12".
                // In add mode the complex id is -1.
                ComplexAdd.editActivityStr(this,
                        getIntent().hasExtra(COMPLEX_ID) ? getIntent().getExtras().getInt(COMPLEX_ID) : -1,
                        getIntent().getExtras().getInt(PROFRAM_ID),
                        Utils.getStringFromList(mt.lAct, " "));
            }
            finish();
        } else {
            Toast.makeText(this, getString(R.string.sta_errorone), Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void finish(){
        // The ad is shown before super.finish; the reverse animation is applied after it, so it
        // replaces the default exit transition.
        if (edit) {
            ads.showBigBannerAlways(5);
        }
        super.finish();
        if(edit) overridePendingTransition(R.anim.from_left_new, R.anim.right_out_new);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the reverse slide on back in both modes, not only in edit mode as finish does.
        overridePendingTransition(R.anim.from_left_new, R.anim.right_out_new);
    }
}
