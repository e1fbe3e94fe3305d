/*
 * Creates, renames and deletes training programs (rows of tcomplex) and edits their days (rows of
 * tcomplextrain), using dialogs and direct SQL. The first createNameDialog checks creation with
 * checkProOk, then inserts a row through createActivitySayEdit and opens ViewComplex for it. The
 * second createNameDialog loads an existing program, saves a new name or marks it deleted, and
 * reports back through ComplexUpdate. editActivityStr appends or rewrites a day's exercise list,
 * and uppendList offers the exercises not yet chosen. Each database method opens its own PDBHelper
 * and closes the database and helper before it returns.
 */
package taltelin.mlhome.classes;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import taltelin.mlhome.db.PDBHelper;
import taltelin.mlhome.helpers.Utils;
import taltelin.mlhome.R;
import taltelin.mlhome.ViewComplex;

public class ComplexAdd {
    /**
     * Free-tier cap used by both checks: checkProOk compares the count of non-deleted programs
     * against it, and checkProOk2 skips its query for program ids at or below it.
     */
    private static int programsHave = 4;
    /**
     * Shows the name prompt for a new program only when checkProOk allows it; otherwise it shows
     * the upgrade dialog from Money instead.
     */
    public static void createNameDialog(Activity activity){
        if (checkProOk(activity)) {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setContentView(R.layout.dialog_addpr);
            final EditText cName = dialog.findViewById(R.id.dapet1);
            dialog.findViewById(R.id.dapeok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty name keeps the dialog open and shows a toast; only a non-empty name
                    // reaches the insert, after which the dialog closes.
                    if (cName.getText().toString().equals("")) {
                        Utils.toast(activity, activity.getString(R.string.complexAddEmptyName));
                    } else {
                        createActivitySayEdit(activity, cName.getText().toString());
                        dialog.dismiss();
                    }
                }
            });
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // Posting to the view delays the focus request and the keyboard until after
                    // the dialog window is shown, so the field can take input focus.
                    cName.post(new Runnable() {
                        @Override
                        public void run() {
                            InputMethodManager imm = (InputMethodManager) cName.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm != null) {
                                imm.showSoftInput(cName, InputMethodManager.SHOW_IMPLICIT);
                            }
                            cName.requestFocus();
                        }
                    });
                }
            });
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogPoint;
            dialog.getWindow().setLayout(Utils.getDialogWidth(activity, 90), ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.show();
        }else{
            Money.showProDialogue(activity);
        }
    }
    /**
     * Edits the program that Complex loads for trainId. It returns without a dialog when trainId
     * is -1 or the loaded cid is -1; otherwise it prefills the current name.
     */
    public static void createNameDialog (final Activity activity, int trainId, final ComplexUpdate complexUpdate){
        if (trainId == -1) return;
        final Complex complex = new Complex(activity, trainId);
        if (complex.cid==-1)return;
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setContentView(R.layout.dialog_addpr);
        final EditText cName = dialog.findViewById(R.id.dapet1);
        cName.setText(complex.name);
        // The delete button only appears for ids above Complex.PROGRAMS_COUNT, the same test
        // ComplexTrain.isCreated uses for user-created programs.
        if (complex.cid>Complex.PROGRAMS_COUNT){
            dialog.findViewById(R.id.dapeDelete).setVisibility(View.VISIBLE);
        }
        dialog.findViewById(R.id.dapeDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder dat = new AlertDialog.Builder(activity);
                dat.setTitle(R.string.dapeDeleteT);
                dat.setMessage(R.string.dapeDeleteS);
                dat.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int id) {
                        dialogInterface.dismiss();
                        // Refuses to remove the last active program. Otherwise the program is
                        // soft-deleted by setting deleted to 1, which also drops it from
                        // checkProOk's count. If it was the active program, another one is made
                        // active before the caller refreshes.
                        if (Complex.getActiveComplexCnt(activity)==1){
                            Utils.toast(activity, activity.getString(R.string.dapeDeleteAll));
                            dialog.dismiss();
                        }else {
                            complex.deleted = 1;
                            complex.save();
                            if (Complex.getActiveComplex(activity) == complex.cid) Complex.setTopComplexToActive(activity);
                            complexUpdate.update();
                            dialog.dismiss();
                        }
                    }
                });
                dat.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alertDialog = dat.create();
                alertDialog.setCanceledOnTouchOutside(false);
                if (alertDialog.getWindow() != null) alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogPoint;
                alertDialog.show();
            }
        });

        dialog.findViewById(R.id.dapeok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Renaming follows the same empty-name rule as creation, then saves through
                // Complex and notifies the caller.
                if (cName.getText().toString().equals("")) {
                    Utils.toast(activity, activity.getString(R.string.complexAddEmptyName));
                } else {
                    complex.name = cName.getText().toString();
                    complex.save();
                    complexUpdate.update();
                    dialog.dismiss();
                }
            }
        });
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogPoint;
        dialog.getWindow().setLayout(Utils.getDialogWidth(activity, 90), ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }
    /**
     * Non-pro users pass while the number of rows with deleted=0 is at most programsHave. For
     * example, with 4 existing programs the count 4 passes and a fifth can be created; with 5 it
     * fails. If the query yields no row, the fallback count of 3 passes.
     */
    private static Boolean checkProOk(Activity activity){ //false when the free program limit is exceeded
        if (Money.isProEnabled(activity)) return true;
        int programsCreated = 3;
        PDBHelper helper = new PDBHelper(activity);
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cProgs;
        cProgs = db.rawQuery(
                "select count(*) as mn from tcomplex where deleted=0",
                null);
        if (cProgs != null && cProgs.getCount() > 0) {
            cProgs.moveToFirst();
            programsCreated = cProgs.getInt(cProgs.getColumnIndex("mn"));
        }
        if (cProgs != null) cProgs.close();
        db.close();
        helper.close();
        return programsCreated <= programsHave;
    }
    /**
     * For program ids above programsHave, non-pro users pass only while that program has at most 4
     * day rows. Ids at or below programsHave pass without touching the database.
     */
    public static Boolean checkProOk2(Activity activity, int  current){ //false when the free day limit is exceeded
        if (current > programsHave) {
            if (Money.isProEnabled(activity)) return true;
            int programsCreated = programsHave;
            PDBHelper helper = new PDBHelper(activity);
            SQLiteDatabase db = helper.getReadableDatabase();
            Cursor cProgs;
            cProgs = db.rawQuery(
                    "select count(*) as mn from tcomplextrain where ccid = " + current, null);
            if (cProgs != null && cProgs.getCount() > 0) {
                cProgs.moveToFirst();
                programsCreated = cProgs.getInt(cProgs.getColumnIndex("mn"));
            }
            if (cProgs != null) cProgs.close();
            db.close();
            helper.close();
            return programsCreated <= 4;
        }else{
            return true;
        }
    }


    private static void createActivitySayEdit(Activity activity, String name){
        int newComplexId = -1;
        PDBHelper helper = new PDBHelper(activity);
        SQLiteDatabase db = helper.getReadableDatabase();
        // The new id is one more than the largest existing cid, so ids up to 7 give 8. The value 5
        // is used only when the query returns no row.
        Cursor cur = db.rawQuery("select max(cid) as mn from tcomplex", null);
        if (cur != null && cur.getCount() > 0) {
            cur.moveToFirst();
            newComplexId = cur.getInt(cur.getColumnIndex("mn")) + 1;
        }else{
            newComplexId = 5;
        }
        if (cur != null)cur.close();
        // The name is bound through the ? placeholder, while the id and icon resource are
        // concatenated into the SQL. The row starts not hard, with no active day (-1), unpaid and
        // not deleted.
        db.execSQL("insert into tcomplex (cid, name, icon, hard, activetrain, payed, deleted) values(" + newComplexId + ", ?, " + R.drawable.comp2 + ", 0, -1,0,0);", new Object[]{name});
        db.close();
        helper.close();
        ViewComplex.Start(activity, newComplexId);
    }
    /**
     * With calledDayId -1 a new day is appended to program ccid; any other value rewrites act_ids
     * of that tcomplextrain row. The list string is written into the statement between double
     * quotes as given.
     */
    public static void editActivityStr(Activity activity, Integer calledDayId, Integer ccid, String list){
        PDBHelper helper = new PDBHelper(activity);
        SQLiteDatabase db = helper.getReadableDatabase();
        if (calledDayId == -1) {
            int level = 1;
            int day = 1;
            // New days go on the highest existing level, and a result of 0 (no days yet) is
            // treated as level 1.
            Cursor cl = db.rawQuery("select max(level) as mx from tcomplextrain where ccid = "+ccid, null);
            if (cl!=null && cl.getCount()>0){
                cl.moveToFirst();
                level = cl.getInt(cl.getColumnIndex("mx"));
            }
            if (level==0)level=1;
            if (cl!=null)cl.close();
            // The day number follows the last day of that level, so a level holding days 1 to 3
            // gets day 4. Rest, ready and work times come from MSettings, and the difficulty comes
            // from Complex.getAvgHard over the list.
            Cursor cd = db.rawQuery("select max(cday) as mx from tcomplextrain where ccid = "+ccid+" and level = "+level, null);
            if (cd!=null && cd.getCount()>0){
                cd.moveToFirst();
                day = 1 + cd.getInt(cd.getColumnIndex("mx"));
            }
            if (cd!=null)cd.close();
            db.execSQL("insert into tcomplextrain (ccid, level, cday, act_ids, trest, tready, tdo, cdonet,hard,payed) values("+ccid+", "+level+", "+day+", \""+list+"\","+MSettings.getCustomRestTime(activity)+","+MSettings.getCustomReadyTime(activity)+","+MSettings.getCustomWorkTime(activity)+", 0,"+Complex.getAvgHard(activity, list)+",0);");
        }else {
            db.execSQL("update tcomplextrain set act_ids=\""+list+"\" where _id = " + calledDayId);
        }
        db.close();
        helper.close();
    }
    /**
     * Returns every activity id from 1 to ExerciseData.EXERCISES_COUNT not already in active.
     * Example: with 3 exercises and active [2] it gives 1 and 3.
     */
    public static ArrayList<TestCat> uppendList(Activity activity, List<Integer> active){
        ArrayList<TestCat> answers = new ArrayList<TestCat>();
        for (int i = 1; i <= ExerciseData.EXERCISES_COUNT; i++){
            if (!active.contains(i))
            answers.add(new TestCat(i, ExerciseData.getIcon(activity, i), ExerciseData.getName(activity, i), false, ExerciseData.getMHard(activity, i)));
        }
        return answers;
    }
    /**
     * Callback the edit dialog invokes after a rename or delete has been saved, so the caller can
     * reload its view.
     */
    public interface ComplexUpdate{
        void update();
    }
}
