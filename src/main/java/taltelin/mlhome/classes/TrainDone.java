/*
 * Loads one tdcomplex row by _id in the constructor and sets hasData only when that row exists. If
 * there is no row, the fields keep their defaults and date stays null. getComplexName and delete
 * reuse the context and id kept from construction, and every database access opens and closes its
 * own helper.
 */
package taltelin.mlhome.classes;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Calendar;

import taltelin.mlhome.R;
import taltelin.mlhome.db.PDBHelper;
import taltelin.mlhome.helpers.Utils;

/**
 * One finished workout: a tdcomplex row, loaded by its _id.
 */
public class TrainDone {
    private final Context cont;
    private final int id;
    public boolean hasData = false;
    public ArrayList<Integer> lAct = new ArrayList<>();
    public int train_cnt = 0;
    public int lcalory = 0;
    public int ldoing = 0;
    public Calendar date;
    private int ctid = -1;

    public TrainDone(Context cont, int id) {
        this.cont = cont;
        this.id = id;
        PDBHelper helper = new PDBHelper(cont);
        SQLiteDatabase db = helper.getReadableDatabase();
        // The SQL maps a null ctid to -1, the field's own starting value. So a missing row and a
        // null column both lead getComplexName to the custom label.
        Cursor c = db.rawQuery("select ldoing, lcalory, mdate, actids, case when ctid is null then -1 else ctid end as ctid from tdcomplex where _id = ?",
                new String[]{String.valueOf(id)});
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            hasData = true;
            ldoing = c.getInt(c.getColumnIndex("ldoing"));
            lcalory = c.getInt(c.getColumnIndex("lcalory"));
            ctid = c.getInt(c.getColumnIndex("ctid"));
            date = Utils.getCalendarTime(c.getString(c.getColumnIndex("mdate")));
            lAct = Utils.getListFromString(c.getString(c.getColumnIndex("actids")));
            // This counts the ids in actids, duplicates included.
            train_cnt = lAct.size();
        }
        if (c != null) c.close();
        db.close();
        helper.close();
    }

    /**
     * The program day's name, or the custom label for a workout made outside a program (ctid -1).
     */
    public String getComplexName() {
        if (ctid == -1) return cont.getString(R.string.customProgram);
        return new ComplexTrain(cont, ctid).getName();
    }

    public void delete() {
        PDBHelper helper = new PDBHelper(cont);
        SQLiteDatabase db = helper.getWritableDatabase();
        // Only the database row is removed; this object's fields keep their loaded values.
        db.delete("tdcomplex", "_id = ?", new String[]{String.valueOf(id)});
        db.close();
        helper.close();
    }
}
