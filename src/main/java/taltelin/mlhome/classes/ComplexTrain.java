/*
 * Holds one day row of tcomplextrain, loaded by its _id, with the stored exercise string in line
 * and its parsed ids in lAct. When no row matches, lAct is an empty list, line stays empty and
 * ccid keeps -1. The name methods format level and day. They prefix the program name from Complex,
 * or from tcomplex for user-created programs.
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

public class ComplexTrain {
    /**
     * Program id of the day; isCreated and getName branch on whether it exceeds
     * Complex.PROGRAMS_COUNT.
     */
    private int ccid = -1;
    Context cont;
    public ArrayList<Integer> lAct=null;
    public String line;
    public int level = 0;
    public int cday = 0;
    public int tdo = 0, hard=1, tready=0;
    public int trest = 0;
    public String mdate = "";

    public ComplexTrain(Context context, Integer dayId) {
        line = "";
        cont = context;
        PDBHelper helper = new PDBHelper(cont);
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cDay = db.rawQuery("select ccid, level, cday, cdonet, act_ids, mdate, tdo, trest, tready, hard,payed from tcomplextrain where _id = "+dayId, null);
        if (cDay != null && cDay.getCount()>0) {
            cDay.moveToFirst();
            level = cDay.getInt(cDay.getColumnIndex("level"));
            ccid = cDay.getInt(cDay.getColumnIndex("ccid"));
            cday = cDay.getInt(cDay.getColumnIndex("cday"));
            tdo = cDay.getInt(cDay.getColumnIndex("tdo"));
            trest = cDay.getInt(cDay.getColumnIndex("trest"));
            tready = cDay.getInt(cDay.getColumnIndex("tready"));
            mdate = cDay.getString(cDay.getColumnIndex("mdate"));
            hard = cDay.getInt(cDay.getColumnIndex("hard"));
            strToAct(cDay.getString(cDay.getColumnIndex("act_ids")));
        }else lAct = new ArrayList<Integer>();
        if (cDay != null) cDay.close();
        helper.close(); db.close();
    }

    public boolean isCreated (){
        return (ccid > Complex.PROGRAMS_COUNT);
    }
    /**
     * line keeps the string exactly as read from act_ids, and lAct holds the list Utils parses
     * from it.
     */
    private void strToAct(String sAct){
        line = sAct;
        lAct = Utils.getListFromString(sAct);
    }
    /**
     * Omits the program name and gives only the localized level and day labels with their numbers.
     */
    public String getShortName(){
        return String.format(Locale.US, "%s %d, %s %d.", cont.getString(R.string.main_level), level, cont.getString(R.string.main_day2), cday);
    }
    public String getName (){
        if (ccid <= Complex.PROGRAMS_COUNT){
            return String.format(Locale.US, "%s, %s %d, %s %d.", Complex.getName(cont, ccid), cont.getString(R.string.main_level), level, cont.getString(R.string.main_day2), cday);
        }else{
           // An empty name is used when the program row is not found.
           String ccName = "";
           PDBHelper helper = new PDBHelper(cont);
           SQLiteDatabase db = helper.getReadableDatabase();
           Cursor cur =  db.rawQuery("select name from tcomplex where cid = "+ccid, null);
           if (cur != null && cur.getCount()>0){
               cur.moveToFirst();
               ccName = cur.getString(cur.getColumnIndex("name"));
           }
           if (cur != null)cur.close();
           helper.close();
           db.close();
           return String.format(Locale.US, "%s, %s %d, %s %d.", ccName, cont.getString(R.string.main_level), level, cont.getString(R.string.main_day2), cday);
        }
    }
}
