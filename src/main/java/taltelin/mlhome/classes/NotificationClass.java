/*
 * Represents one reminder row in tnotif: a name, a time, a repeat type and seven day flags. In the
 * dof list, index 0 is Monday. In the stored dof string, digits 1–7 stand for the selected days.
 * save writes the row and reschedules it through NorificationsSetter, and delete cancels its
 * alarms before removing the row.
 */
package taltelin.mlhome.classes;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Calendar;

import taltelin.mlhome.db.PDBHelper;
import taltelin.mlhome.helpers.Utils;
import taltelin.mlhome.R;

public class NotificationClass {
    private Activity context;
    public int nid = -1;
    public String name = "";
    public Calendar time;
    public String dof0 = "";
    public ArrayList<Boolean> dof; //0=Mon ..... 6=Sun
    public int repeatType = 1; // 1=Repeatededly 2=Day of week

  /**
   * A new, unsaved reminder with every day selected.
   */
  public   NotificationClass(Activity a){
        context = a;
        time = Utils.getCalendarTime("");
        dof = new ArrayList<>();
        for (int i = 0; i < 7; i++) dof.add(true);
    }
    public   NotificationClass(Activity a, int nid){
        context = a;
        this.nid = nid;
        dof = new ArrayList<>();
        //Get basic pars
        PDBHelper mDBHelper = new PDBHelper(context);
        SQLiteDatabase mDb = mDBHelper.getReadableDatabase();
        // If no row is found, dof stays empty and name and repeatType keep their defaults.
        Cursor c = mDb.rawQuery("select * from tnotif where _id = " + nid, null);
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            name = c.getString(c.getColumnIndex("name"));
            repeatType = c.getInt(c.getColumnIndex("repeatType"));
            dof0 = c.getString(c.getColumnIndex("dof"));
            // Parses the flags with contains, so "135" selects Monday, Wednesday and Friday. Other
            // repeat types get all seven days set.
            if (repeatType == 2 && dof0 != null && !dof0.equals("")) {
                dof.add(dof0.contains("1"));
                dof.add(dof0.contains("2"));
                dof.add(dof0.contains("3"));
                dof.add(dof0.contains("4"));
                dof.add(dof0.contains("5"));
                dof.add(dof0.contains("6"));
                dof.add(dof0.contains("7"));
            } else {
                for (int i = 0; i < 7; i++) {
                    dof.add(true);
                }
            }
            time = Utils.getCalendarTime(c.getString(c.getColumnIndex("mtime")));
        } else {
            time = Utils.getCalendarTime("");
        }
        if (c != null) c.close();
        mDb.close();
        mDBHelper.close();
    }

    /**
     * True when at least one day is selected; false for a null or empty list.
     */
    public boolean checkDof(){
        if (dof==null || dof.size() == 0) return false;
        for (Boolean b : dof) if (b) return true;
        return false;
    }
    /**
     * Joins the localized names of the selected days, Monday first, with single spaces; no days
     * gives "".
     */
    public  String getRepeatName(){
        if (dof == null) return "";
        String result = "";
        if (dof.get(0)){
            if (!result.equals("")) result += " ";
            result += context.getString(R.string.dof_1);
        }
        if (dof.get(1)){
            if (!result.equals("")) result += " ";
            result += context.getString(R.string.dof_2);
        }
        if (dof.get(2)){
            if (!result.equals("")) result += " ";
            result += context.getString(R.string.dof_3);
        }
        if (dof.get(3)){
            if (!result.equals("")) result += " ";
            result += context.getString(R.string.dof_4);
        }
        if (dof.get(4)){
            if (!result.equals("")) result += " ";
            result += context.getString(R.string.dof_5);
        }
        if (dof.get(5)){
            if (!result.equals("")) result += " ";
            result += context.getString(R.string.dof_6);
        }
        if (dof.get(6)){
            if (!result.equals("")) result += " ";
            result += context.getString(R.string.dof_7);
        }
        return result;
    }

    public void save(){
        // Example: Monday and Wednesday selected gives "13"; non-weekly reminders store "".
        if (repeatType == 2) {
            dof0 = "";
            for (int i = 1; i <= 7; i++)
                if (dof.get(i - 1)) dof0 += i;
        } else dof0 = "";
        PDBHelper mDBHelper = new PDBHelper(context);
        SQLiteDatabase mDb = mDBHelper.getReadableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("repeatType", repeatType);
        cv.put("name", name);
        cv.put("dof", dof0);
        cv.put("mtime", Utils.getDateLine(time, "--"));
        // nid decides between updating the existing row and inserting a new one.
        if (nid != -1)
            mDb.update("tnotif", cv, "_id = "+nid, null);
        else mDb.insert("tnotif", null, cv);
        mDb.close();
        mDBHelper.close();
        // A new row has no id yet, so the highest id in tnotif is taken as the one just inserted
        // and kept as nid.
        if (nid != -1) {
            // Cancels and re-arms under the same id; setNotification clears the same range again.
            NorificationsSetter.deleteNotification(context, nid);
            NorificationsSetter.setNotification(context, nid);
        } else NorificationsSetter.setNotification(context, nid = getTopID());

    }
    /**
     * Returns all reminder ids in the order the query returns them.
     */
    public static ArrayList<Integer> getNotif(Context context){
        ArrayList<Integer> result = new ArrayList<>();
        PDBHelper mDBHelper = new PDBHelper(context);
        SQLiteDatabase mDb = mDBHelper.getReadableDatabase();
        Cursor c = mDb.rawQuery("select _id  from tnotif", null);
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            while (!c.isAfterLast()) {
                result.add(c.getInt(c.getColumnIndex("_id")));
                c.moveToNext();
            }
        }
        if (c != null) c.close();
        mDb.close();
        mDBHelper.close();
        return result;
    }
    /**
     * Returns the largest _id in tnotif, and -1 only when the cursor has no rows.
     */
    public  int getTopID(){
        int result = -1;
        PDBHelper mDBHelper = new PDBHelper(context);
        SQLiteDatabase mDb = mDBHelper.getReadableDatabase();
        Cursor c = mDb.rawQuery("select max(_id) as m from tnotif", null);
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            result = c.getInt(c.getColumnIndex("m"));
        }
        if (c != null) c.close();
        mDb.close();
        mDBHelper.close();
        return result;
    }
    public void delete(){
        // An unsaved reminder has nothing to cancel or delete. Its alarms are cancelled while nid
        // is still known.
        if (nid == -1) return;
        NorificationsSetter.deleteNotification(context, nid);
        PDBHelper mDBHelper = new PDBHelper(context);
        SQLiteDatabase mDb = mDBHelper.getReadableDatabase();
        mDb.delete("tnotif", "_id = "+nid, null);
        mDb.close();
        mDBHelper.close();
    }
}
