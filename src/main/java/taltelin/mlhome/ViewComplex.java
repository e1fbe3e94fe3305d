/*
 * Shows one training program, chosen by the "CID" extra, as a summary header plus a list of its
 * training days read from the tcomplextrain table. onCreate binds the views and opens a readable
 * database, and onStart rebuilds everything through updateUI. updateUI reloads the Complex, fills
 * the counters and difficulty icon, replaces the shared cursor and attaches a CustomAdapter to it.
 * The adapter and the click listeners read that same cursor and the markedPos field, so the
 * highlighted row follows complex.activeTrain. Tapping an unlocked day makes it active and saves
 * the Complex, long-pressing one opens the editor, and a locked day opens the pro dialogue
 * instead.
 */
package taltelin.mlhome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.util.Locale;

import taltelin.mlhome.classes.Ads;
import taltelin.mlhome.classes.Complex;
import taltelin.mlhome.classes.ComplexAdd;
import taltelin.mlhome.classes.ComplexTrain;
import taltelin.mlhome.classes.DialogViewProgram;
import taltelin.mlhome.classes.MTrain;
import taltelin.mlhome.classes.Money;
import taltelin.mlhome.classes.ShowSpinner;
import taltelin.mlhome.db.PDBHelper;
import taltelin.mlhome.helpers.Utils;

public class ViewComplex extends AppCompatActivity {
    Ads ads;
    Activity activity;
    Complex complex;
    TextView vcCount, vcCTrainDone;
    ImageView vcCHard;
    LinearLayout vcActsView, vcNoTrain;
    HorizontalScrollView vcViewActivitys;
    ListView vcList;
    /**
     * Position of the highlighted list row, -1 when none; written both by the click listener and
     * by getView when it binds the active train's row.
     */
    int markedPos = -1;
    /**
     * Shared by the adapter and both list listeners; replaced on each updateUI call after the
     * previous one is closed, and closed again in onDestroy.
     */
    Cursor cursor;
    /**
     * Opens this screen for program id cid and slides it in from the right.
     */
    public static void Start(Activity a, int cid) {
        Intent i = new Intent(a, ViewComplex.class);
        i.putExtra("CID", cid);
        a.startActivity(i);
        a.overridePendingTransition(R.anim.from_right_new, R.anim.left_out_new);
    }
    /**
     * Set whenever the pro dialogue is opened so that finish() skips its exit slide; reset on
     * every onStart.
     */
    boolean showPro = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_complex);
        vcCount = findViewById(R.id.vcCount);
        vcCTrainDone = findViewById(R.id.vcCTrainDone);
        vcCHard = findViewById(R.id.vcCHard);
        vcActsView = findViewById(R.id.vcActsView);
        vcViewActivitys = findViewById(R.id.vcViewActivitys);
        vcList = findViewById(R.id.vcList);
        vcNoTrain = findViewById(R.id.vcNoTrain);
        if (getSupportActionBar()!=null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        activity = this;
        // Without a CID extra the screen is asked to close, but the rest of onCreate still runs,
        // so ads and the database exist for onDestroy.
        if (!getIntent().hasExtra("CID")) finish();
        ads = new Ads(this);
        // Helper and database stay open for the whole activity lifetime and are closed in
        // onDestroy.
        ActivityDBHelper = new PDBHelper(this);
        ActivityDB = ActivityDBHelper.getReadableDatabase();
    }

    @Override
    protected void onStart() {
        super.onStart();
        showPro = false;
        // Rebuilding here rather than in onCreate refreshes the header and list each time the
        // activity comes back to the foreground.
        updateUI();
    }

    PDBHelper ActivityDBHelper = null;
    SQLiteDatabase ActivityDB = null;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The cursor is closed before the database it was read from; any exception during closing
        // is ignored.
        try {
            if (cursor != null) cursor.close();
            ActivityDB.close();
            ActivityDBHelper.close();
        } catch (Exception ignored){}
    }

    private void updateUI(){
        // The Complex is created again from the intent id on every call rather than reused from
        // the previous call.
        complex = new Complex(activity, getIntent().getExtras().getInt("CID"));
        setTitle(complex.name);
        // A program with no trainings shows the empty panel and dash placeholders, and no adapter
        // or listeners are attached.
        if (complex.trainCnt==0){
            vcNoTrain.setVisibility(View.VISIBLE);
            vcViewActivitys.setVisibility(View.GONE);
            vcList.setVisibility(View.GONE);
            vcCount.setText("-");
            vcCTrainDone.setText("-");
            vcCHard.setImageResource(R.drawable.hard0);
        } else {
            vcNoTrain.setVisibility(View.GONE);
            vcViewActivitys.setVisibility(View.VISIBLE);
            vcList.setVisibility(View.VISIBLE);
            vcCount.setText(String.format(Locale.US, "%d", complex.trainCnt));
            vcCTrainDone.setText(String.format(Locale.US, "%d", complex.trainCntDone));
            // Difficulty 1 to 3 picks the matching icon; any other value, 0 included, shows hard0.
            switch (complex.hard) {
                case 1:
                    vcCHard.setImageResource(R.drawable.hard1);
                    break;
                case 2:
                    vcCHard.setImageResource(R.drawable.hard2);
                    break;
                case 3:
                    vcCHard.setImageResource(R.drawable.hard3);
                    break;
                default:
                    vcCHard.setImageResource(R.drawable.hard0);
                    break;
            }
            setTrainIMG();

            // Closing the old cursor first keeps repeated onStart calls from leaving cursors open.
            if (cursor != null) cursor.close();
            // Rows are ordered by level and then by day, which the adapter's level headers depend
            // on: a header appears wherever a row's level differs from the row before it.
            cursor = ActivityDB.rawQuery("select _id, cday, hard, level, act_ids, trest, tready, tdo, cdonet, mdate, payed from tcomplextrain where ccid = " + complex.cid + " order by level, cday", null);

            // A fresh adapter per call means its cached header states start empty for the new
            // cursor.
            vcList.setAdapter(new CustomAdapter(this, cursor));

            vcList.setOnItemClickListener((parent, view, position, id) -> {
                // Only rows with payed equal to 0 can be selected; any other value opens the pro
                // dialogue.
                if (cursor.moveToPosition(position)) {
                    if (cursor.getInt(cursor.getColumnIndex("payed"))==0) {
                        // Tapping the train that is already active changes nothing.
                        if (complex.activeTrain != cursor.getInt(cursor.getColumnIndex("_id"))) {
                            complex.activeTrain = cursor.getInt(cursor.getColumnIndex("_id"));
                            setTrainIMG();
                            // Only the child views that currently exist are reset to white; rows
                            // bound later get their colour from getView.
                            for (int i = 0; i < parent.getChildCount(); i++) {
                                LinearLayout row = parent.getChildAt(i).findViewById(R.id.lvcActivity);
                                row.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
                            }
                            LinearLayout row = view.findViewById(R.id.lvcActivity);
                            row.setBackgroundColor(ContextCompat.getColor(activity, R.color.markedElem));
                            markedPos = position;
                            Utils.toast(this, getString(R.string.vc_choosedtr1) + " " + cursor.getInt(cursor.getColumnIndex("level")) + ",  " + getString(R.string.vc_choosedtr2) + " " + cursor.getInt(cursor.getColumnIndex("cday")));
                            // The new choice is saved right away, not only in onStop.
                            complex.saveData();
                        }
                    } else {
                        showPro = true;
                        Money.showProDialogue(activity);
                    }
                }
            });
            vcList.setOnItemLongClickListener((parent, view, position, id) -> {
                // The long press reads the hidden lvcISLocked and lvcID texts that getView filled
                // in, not the cursor; "0" opens the editor for that training id. For a locked row
                // it returns false, leaving the long press unconsumed.
                if (Integer.parseInt(((TextView) view.findViewById(R.id.lvcISLocked)).getText().toString()) == 0) {
                    SortTrainActivity.EditComplex(activity, complex.cid, Integer.parseInt(((TextView) view.findViewById(R.id.lvcID)).getText().toString()));
                    return true;
                }
                showPro = true;
                Money.showProDialogue(activity);
                return false;
            });
        }
    }
    /**
     * Draws the active training's activities into vcActsView; when complex.isCreated() is true all
     * three timings are passed as 0, otherwise the training's trest, tready and tdo.
     */
    private void setTrainIMG(){
        ComplexTrain cTrain = new ComplexTrain(activity, complex.activeTrain);
        ShowSpinner.show(this, cTrain.lAct, vcActsView, complex.isCreated() ? 0 : cTrain.trest, complex.isCreated() ? 0 : cTrain.tready, complex.isCreated() ? 0 : cTrain.tdo, cTrain.getName());
    }
    @Override
    protected void onStop() {
        super.onStop();
        // complex is assigned in updateUI, called from onStart, so it is set before onStop runs.
        complex.saveData();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_vcomplex, menu);
        // When isCreated() is false the add item is hidden; before complex is loaded the item
        // stays visible.
        if (complex!=null && !complex.isCreated())
            menu.findItem(R.id.menu_vc_add).setVisible(false);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_vc_info) {
            DialogViewProgram.show(this, null, complex.cid, -1);
            return true;
        }
        if (id == R.id.menu_vc_add) {
            // Adding needs a known cid and a passing ComplexAdd.checkProOk2 check; otherwise the
            // Money2 screen opens.
            if (complex!=null && complex.cid!=-1 && ComplexAdd.checkProOk2(this,complex.cid))
                SortTrainActivity.AddComplex(this, complex.cid);
            else
                Money2.Start(this);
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
        // The exit slide is skipped when the pro dialogue was opened during this visit.
        ads.showBigBannerAlways(6);
        super.finish();
        if (!showPro)
            overridePendingTransition(R.anim.from_left_new, R.anim.right_out_new);
    }
    @Override
    public void onBackPressed() {
        // Back navigation plays the exit slide whatever showPro holds.
        ads.showBigBannerAlways(6);
        super.onBackPressed();
        overridePendingTransition(R.anim.from_left_new, R.anim.right_out_new);
    }
    //**********************CUSTOM ADAPTER**********************
    private class CustomAdapter extends BaseAdapter {
        /**
         * Cached per-row header states; 0, the array default, means the row has not been checked
         * yet.
         */
        private static final int SECTIONED_STATE = 1;
        private static final int REGULAR_STATE = 2;
        private Context mContext;
        private Cursor mCursor;
        /**
         * One entry per cursor row, sized when the adapter is built.
         */
        private int[] mRowStates;
        CustomAdapter(Context context, Cursor cursor) {
            mContext = context;
            mCursor = cursor;
            // getCount works here because mCursor is assigned on the line before.
            mRowStates = new int[getCount()];
        }
        @Override
        public int getCount () {
            return mCursor.getCount();
        }
        /**
         * Both stubs go unused because the listeners read the shared cursor by position.
         */
        @Override
        public long getItemId (int position) {
            return 0;
        }
        @Override
        public Object getItem (int position) {
            return null;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Every bind moves the shared cursor, and the click listener moves it too, so each
            // read below relies on this positioning.
            mCursor.moveToPosition (position);
            View v = convertView;
            if (v==null) {
                LayoutInflater vi = LayoutInflater.from(mContext);
                v = vi.inflate(R.layout.list_vc_trains, parent, false);
            }
            // A recycled view may still carry the marked colour from another row.
            if(markedPos!=position) {
                LinearLayout row = v.findViewById(R.id.lvcActivity);
                row.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            }
            // The active train is matched by _id and markedPos is updated to it, so the highlight
            // survives scrolling and adapter rebuilds.
            if (mCursor.getInt(mCursor.getColumnIndex("_id"))==complex.activeTrain) {
                markedPos = position;
                LinearLayout row = v.findViewById(R.id.lvcActivity);
                row.setBackgroundColor(ContextCompat.getColor(mContext, R.color.markedElem));
            } else {
                LinearLayout row = v.findViewById(R.id.lvcActivity);
                row.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            }
            ((TextView) v.findViewById(R.id.lvcID)).setText(mCursor.getString(mCursor.getColumnIndex("_id")));
            ((TextView) v.findViewById(R.id.lvcDay)).setText(getString(R.string.vc_list_day) + " " + mCursor.getString(mCursor.getColumnIndex("cday")));
            // In the list, difficulty 2 and 3 get their icons and every other value shows hard1,
            // unlike the header, which falls back to hard0.
            switch (mCursor.getInt(mCursor.getColumnIndex("hard"))) {
                case 2:
                    ((ImageView) v.findViewById(R.id.lvcHard)).setImageResource(R.drawable.hard2);
                    break;
                case 3:
                    ((ImageView) v.findViewById(R.id.lvcHard)).setImageResource(R.drawable.hard3);
                    break;
                default:
                    ((ImageView) v.findViewById(R.id.lvcHard)).setImageResource(R.drawable.hard1);
                    break;
            }
            // ctl is split into two zero-padded parts by 60, for example 125 shows "02:05".
            int ctl = MTrain.getTrainTime(mContext, mCursor.getString(mCursor.getColumnIndex("act_ids")), mCursor.getInt(mCursor.getColumnIndex("tdo")), mCursor.getInt(mCursor.getColumnIndex("trest")), mCursor.getInt(mCursor.getColumnIndex("tready")), 1);
            ((TextView) v.findViewById(R.id.lvcLength)).setText(String.format(Locale.US, "%02d:%02d", ctl / 60, ctl % 60));

            // A null or empty mdate leaves the done label blank; otherwise the done caption and a
            // dot-formatted date appear on two lines.
            String doneDate = mCursor.getString(mCursor.getColumnIndex("mdate"));
            if (doneDate==null || doneDate.equals("")) {
                ((TextView) v.findViewById(R.id.lvcDone)).setText("");
            } else {
                ((TextView) v.findViewById(R.id.lvcDone)).setText(String.format("%s\n%s", getString(R.string.vc_list_done), Utils.getDotDate(Utils.getCalendar(doneDate))));
            }
            // A positive payed shows the lock icon and writes "1" into the hidden lvcISLocked
            // text, which the long-click listener parses.
            v.findViewById(R.id.lvcLocked).setVisibility(mCursor.getInt(mCursor.getColumnIndex("payed"))>0?View.VISIBLE:View.INVISIBLE);
            ((TextView) v.findViewById(R.id.lvcISLocked)).setText(mCursor.getInt(mCursor.getColumnIndex("payed"))>0?"1":"0");
            // a level header is shown on the first row of each level; the result is cached per row
            final boolean isSectioned;
            // With levels 1, 1, 2 in rows 0 to 2, rows 0 and 2 get headers and row 1 does not;
            // caching spares the move to the previous row when a row is bound again.
            switch (mRowStates[position]) {
                case SECTIONED_STATE:
                    isSectioned = true;
                    break;
                case REGULAR_STATE:
                    isSectioned = false;
                    break;
                default:
                    if (position == 0) {
                        isSectioned = true;
                    } else {
                        mCursor.moveToPosition (position - 1);
                        int prev = mCursor.getInt(mCursor.getColumnIndex("level"));
                        // The cursor must return to this row before its level is compared and
                        // before the header text below reads it.
                        mCursor.moveToPosition (position);
                        isSectioned = prev != mCursor.getInt(mCursor.getColumnIndex("level"));
                    }
                    mRowStates[position] = isSectioned ? SECTIONED_STATE : REGULAR_STATE;
            }
            if (isSectioned) {
                v.findViewById(R.id.lvcLLevel).setVisibility(View.VISIBLE);
                ((TextView) v.findViewById(R.id.lvcLLevel)).setText(String.format(Locale.US, "%s%d", getString(R.string.vc_list_level), mCursor.getInt(mCursor.getColumnIndex("level"))));
            } else {
                v.findViewById(R.id.lvcLLevel).setVisibility(View.GONE);
            }
            return v;
        }
    }
}
