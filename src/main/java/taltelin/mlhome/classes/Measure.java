/*
 * Keeps one body-measurement entry as a row in tmeasures: weight, three integer measurements, a
 * date and a photo string. One constructor makes an unsaved entry dated from
 * Utils.getCalendarTime. The other loads the row with the given id. save inserts or updates
 * depending on measure_id, and delete removes that row. Each method opens its own PDBHelper and
 * database and closes both before it returns.
 */
package taltelin.mlhome.classes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import taltelin.mlhome.db.PDBHelper;
import taltelin.mlhome.helpers.Utils;

public class Measure {
    private Context context;
    /**
     * -1 marks a value not entered; a loaded id with no row keeps these defaults.
     */
    public float weight = -1f;
    public Integer talia = -1;
    public Integer bedra = -1;
    public Integer gryd = -1;
    public String mDate = "";
    public String photo = "";

    /**
     * -1 means not stored. save then inserts, and delete returns without doing anything. The id is
     * not refreshed after an insert.
     */
    private int measure_id = -1;

    public Measure(Context context) {
        this.context = context;
        mDate = Utils.getDateLine(Utils.getCalendarTime(""), "--");
    }

    public Measure(Context context, int measure_id) {
        this.context = context;
        this.measure_id = measure_id;
        PDBHelper mDBHelper = new PDBHelper(context);
        SQLiteDatabase mDb = mDBHelper.getReadableDatabase();
        Cursor c = mDb.rawQuery("select * from tmeasures where _id = " + measure_id, null);
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            // Text columns are converted through Utils parsers rather than read as numbers.
            gryd = Utils.getIntData(c.getString(c.getColumnIndex("gryd")));
            bedra = Utils.getIntData(c.getString(c.getColumnIndex("bedra")));
            talia = Utils.getIntData(c.getString(c.getColumnIndex("talia")));
            weight = Utils.getDoubleData(c.getString(c.getColumnIndex("weight")));
            mDate = c.getString(c.getColumnIndex("mdate"));
            photo = c.getString(c.getColumnIndex("photo"));
        }
        if (c != null) c.close();
        mDb.close();
        mDBHelper.close();
    }

    /**
     * A null where clause deletes every measurement row.
     */
    public static void clearData(Context context) {
        PDBHelper mDBHelper = new PDBHelper(context);
        SQLiteDatabase mDb = mDBHelper.getReadableDatabase();
        mDb.delete("tmeasures", null, null);
        mDb.close();
        mDBHelper.close();
    }

    public void save() {
        PDBHelper mDBHelper = new PDBHelper(context);
        SQLiteDatabase mDb = mDBHelper.getReadableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("weight", weight);
        cv.put("talia", talia);
        cv.put("bedra", bedra);
        cv.put("gryd", gryd);
        cv.put("photo", photo);
        cv.put("mdate", mDate);
        if (measure_id == -1)
            mDb.insert("tmeasures", null, cv);
        else
            mDb.update("tmeasures", cv, "_id = " + measure_id, null);

        mDb.close();
        mDBHelper.close();
    }

    public void delete() {
        if (measure_id < 0) return;
        PDBHelper mDBHelper = new PDBHelper(context);
        SQLiteDatabase mDb = mDBHelper.getReadableDatabase();
        mDb.delete("tmeasures", "_id = " + measure_id, null);
        mDb.close();
        mDBHelper.close();
    }
}
