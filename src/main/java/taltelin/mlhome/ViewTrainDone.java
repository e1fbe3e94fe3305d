/*
 * Displays one finished workout, chosen by the "train_id" extra, with its program name, date,
 * activity strip and animated totals, and lets the user delete it. onCreate loads a TrainDone and
 * closes the screen with a toast when the id is missing, is -1 or yields no data. Otherwise
 * setData and setTrainIMG fill the fixed views once, and onStart animates the exercise count,
 * calories and duration up from zero. Deleting goes through a confirmation dialog. Finishing and
 * going back both call ads.showBigBannerAlways(7) and play the slide-out animation.
 */
package taltelin.mlhome;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import taltelin.mlhome.classes.Ads;
import taltelin.mlhome.classes.ShowSpinner;
import taltelin.mlhome.classes.TrainDone;
import taltelin.mlhome.helpers.Utils;

public class ViewTrainDone extends AppCompatActivity {
    Ads ads;
    TextView vtdDate, vtdExer, vtdLen, vtdCompName, vtdCalories;
    LinearLayout vtdActsView;
    TrainDone trainDone;
    /**
     * Extra key shared by Start and onCreate.
     */
    public static final String TRAIN_ID = "train_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_train_done);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        vtdDate = findViewById(R.id.vtdDate);
        vtdExer = findViewById(R.id.vtdExer);
        vtdLen = findViewById(R.id.vtdLen);
        vtdActsView = findViewById(R.id.vtdActsView);
        vtdViewActivitys = findViewById(R.id.vtdViewActivitys);
        vtdCompName = findViewById(R.id.vtdCompName);
        vtdCalories = findViewById(R.id.vtdCalories);
        ads = new Ads(this);
        // An id of -1 is handled the same way as a missing extra.
        if (!getIntent().hasExtra(TRAIN_ID) || getIntent().getExtras().getInt(TRAIN_ID)==-1) {
            Utils.toast(this, getString(R.string.vtdToast1));
            finish();
        } else {
            trainDone = new TrainDone(this, getIntent().getExtras().getInt(TRAIN_ID));
            if (!trainDone.hasData) {
                // trainDone is cleared when the record has no data.
                trainDone = null;
                Utils.toast(this, getString(R.string.vtdToast1));
                finish();
            } else {
                setData();
                setTrainIMG();
            }
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
        // The counters restart from 0 on every start, including each return to this screen.
        if (trainDone.hasData){
            Utils.animateNumber(vtdExer, 0, trainDone.train_cnt);
            Utils.animateNumber(vtdCalories, 0, trainDone.lcalory);
            Utils.animateTime(vtdLen, 0, trainDone.ldoing);
        }

    }


    void setData(){
        vtdCompName.setText(trainDone.getComplexName());
        vtdDate.setText(String.format("%s %s", Utils.getDotDate(trainDone.date), Utils.getDateLine(trainDone.date, "t")));
    }
    HorizontalScrollView vtdViewActivitys;
    private void setTrainIMG(){
        // All three timings are passed as 0 for a finished workout.
        ShowSpinner.show(this, trainDone.lAct, vtdActsView, 0, 0, 0, trainDone.getComplexName());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_view_train, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_vtd_delete) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.trainDelete);
            // The delete runs only on OK; the dialog is dismissed before deleting and closing the
            // screen.
            builder.setPositiveButton(R.string.ok, (dialog, which) -> {
                dialog.dismiss();
                trainDone.delete();
                finish();
            });
            builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
            Dialog dialog = builder.create();
            // A touch outside does not close the dialog, which leaves the buttons as the usual way
            // out.
            dialog.setCanceledOnTouchOutside(false);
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
        ads.showBigBannerAlways(7);
        super.finish();
        overridePendingTransition(R.anim.from_left_new, R.anim.right_out_new);
    }

    @Override
    public void onBackPressed() {
        ads.showBigBannerAlways(7);
        super.onBackPressed();
        overridePendingTransition(R.anim.from_left_new, R.anim.right_out_new);
    }

    /**
     * Opens the screen for trainDoneId and slides it in from the right.
     */
    public static void Start(Activity activity, int trainDoneId) {
        Intent intent = new Intent(activity, ViewTrainDone.class);
        intent.putExtra(TRAIN_ID, trainDoneId);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.from_right_new, R.anim.left_out_new);
    }
}
