/*
 * Loads the active day of one program and derives its duration and a calorie estimate. The
 * constructor reads the day row that Complex.GetActiveTrain names for cid and parses its exercise
 * list. It fills trainTime and trainCalories and sets hasData only when that list is non-empty.
 * getName builds a display label, looking the program name up in tcomplex for ids above
 * Complex.PROGRAMS_COUNT.
 */
package taltelin.mlhome.classes;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Locale;

import taltelin.mlhome.db.PDBHelper;
import taltelin.mlhome.helpers.Utils;
import taltelin.mlhome.R;

public class ComplexData {
    public int cid = -1;
    public int level=0;
    public int cday=0;

    public int tdo = 0;
    public int trest = 0;
    public int tready = 0;
    public ArrayList<Integer> lAct;
    public int hard = 1;
    /**
     * Stays false when the active day row is missing or its exercise list is empty; trainTime and
     * trainCalories then remain 0.
     */
    public boolean hasData = false;

    Context context;
    public int trainTime = 0;
    public float trainCalories = 0;

    public ComplexData(Context context, Integer cid) {
        this.context = context;
        this.cid = cid;
        PDBHelper helper = new PDBHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor c = db.rawQuery("select hard, level, cday, act_ids, tready, tdo, trest from tcomplextrain where _id = "+ Complex.GetActiveTrain(context, cid), null);
        if (c != null && c.getCount()>0){
            c.moveToFirst();
            level = c.getInt(c.getColumnIndex("level"));
            cday = c.getInt(c.getColumnIndex("cday"));
            hard = c.getInt(c.getColumnIndex("hard"));
            tready = c.getInt(c.getColumnIndex("tready"));
            tdo = c.getInt(c.getColumnIndex("tdo"));
            trest = c.getInt(c.getColumnIndex("trest"));
            lAct = Utils.getListFromString(c.getString(c.getColumnIndex("act_ids")));
        }
        if (c != null) c.close();
        db.close(); helper.close();
        if (lAct != null && lAct.size()>0) {
            hasData = true;
            // Exercises whose ExerciseData type is 2 count twice for work time, so cnt ends as the
            // number of work periods.
            int cnt = lAct.size();
            // Each exercise adds one ready and one rest period, and each work period adds one tdo.
            // For example, 3 exercises with one of type 2, tready 10, trest 20 and tdo 30 give cnt
            // 4 and a time of 3*30 + 4*30 = 210.
            for (int i = 0; i< lAct.size(); i++) {
                if (ExerciseData.getMType(context, lAct.get(i)) == 2) cnt++;
            }
            //calculating time of training
            trainTime = (lAct.size() * (tready + trest) + cnt * (tdo));
            // Calories are 450 per hour of work time, e.g. 4 work periods of 30 s give 4*30*450/3600 = 15.
            trainCalories = cnt * tdo * 450f / 3600f;
        }
    }
    public String getName(){
        if (cid <= Complex.PROGRAMS_COUNT){
            return String.format(Locale.US, "%s, %s %d, %s %d.", Complex.getName(context, cid), context.getString(R.string.main_level), level, context.getString(R.string.main_day2), cday);
        }else{
            // Falls back to an empty program name when no tcomplex row has this cid.
            String ccName = "";
            PDBHelper helper = new PDBHelper(context);
            SQLiteDatabase db = helper.getReadableDatabase();
            Cursor cur =  db.rawQuery("select name from tcomplex where cid = "+cid, null);
            if (cur != null && cur.getCount()>0){
                cur.moveToFirst();
                ccName = cur.getString(cur.getColumnIndex("name"));
            }
            if (cur != null)cur.close();
            helper.close();
            db.close();
            return String.format(Locale.US, "%s, %s %d, %s %d.", ccName, context.getString(R.string.main_level), level, context.getString(R.string.main_day2), cday);
        }
    }
}
