/*
 * Gathers the user's body data: profile values from the "myprefs" SharedPreferences and the latest
 * talia, bedra, gryd and weight values from the tmeasures table. Each of the four getters runs its
 * own query on a fresh PDBHelper and closes it, taking the newest row by mdate whose column is
 * neither empty nor the -1 marker. A missing value is -1 for the integer measures and 85 for
 * weight, and hasWeight becomes true only when a stored weight above zero was found. All reads
 * happen in the constructor, so later changes are not reflected.
 */
package taltelin.mlhome.classes;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import taltelin.mlhome.db.PDBHelper;
import taltelin.mlhome.helpers.Utils;

public class MData {
    public Integer height = -1;
    public float weight = -1;
    /**
     * Only a default until the constructor parses the stored wweight string.
     */
    private float wishWeight = 70;
    public Integer talia = -1;
    public Integer bedra = -1;
    public Integer gryd = -1;
    private Integer sheya = -1;
    private boolean sex = false;
    public String bd = "";
    public boolean unit;
    private boolean hasWeight = false;
    private final Context cont;

    public MData(Context cont) {
        this.cont = cont;
        SharedPreferences sp = cont.getSharedPreferences("myprefs", Context.MODE_PRIVATE);
        bd = sp.getString("bdate", "01.01.1990");
        unit = sp.getBoolean("unit", true);
        height = sp.getInt("height", 172);
        sheya = sp.getInt("sheya", 35);
        sex = sp.getBoolean("sex", false);
        wishWeight = Utils.getDoubleData(sp.getString("wweight", "70.0"));
        // Four separate database opens, one per measurement.
        talia = getTopTalia();
        bedra= getTopBedra();
        gryd=getTopGryd();
        weight=getTopWeight();
    }

    private Integer getTopTalia() {
        Integer res = -1;
        PDBHelper mPHelper = new PDBHelper(cont);
        SQLiteDatabase mDataBase = mPHelper.getWritableDatabase();
        // The values are compared as text against '' and '-1', so only those exact strings are
        // skipped; ordering by mdate descending with limit 1 keeps the newest.
        Cursor cursor = mDataBase.rawQuery("select talia from tmeasures where talia != '' and talia!='-1' order by mdate desc limit 1", null);
        // With no matching row res stays -1.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            res = Utils.getIntData(cursor.getString(cursor.getColumnIndex("talia")));
        }
        if (cursor != null) cursor.close();
        if (mDataBase != null) mDataBase.close();
        mPHelper.close();
        return res;
    }

    private Integer getTopBedra() {
        Integer res = -1;
        PDBHelper mPHelper = new PDBHelper(cont);
        SQLiteDatabase mDataBase = mPHelper.getWritableDatabase();
        // Same pattern as getTopTalia, for the bedra column.
        Cursor cursor = mDataBase.rawQuery("select bedra from tmeasures where bedra != '' and bedra!='-1'  order by mdate desc limit 1", null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            res = Utils.getIntData(cursor.getString(cursor.getColumnIndex("bedra")));
        }
        if (cursor != null) cursor.close();
        if (mDataBase != null) mDataBase.close();
        mPHelper.close();
        return res;
    }

    private Integer getTopGryd() {
        Integer res = -1;
        PDBHelper mPHelper = new PDBHelper(cont);
        SQLiteDatabase mDataBase = mPHelper.getWritableDatabase();
        Cursor cursor = mDataBase.rawQuery("select gryd from tmeasures where gryd != '' and gryd!='-1' order by mdate desc limit 1", null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            res = Utils.getIntData(cursor.getString(cursor.getColumnIndex("gryd")));
        }
        if (cursor != null) cursor.close();
        if (mDataBase != null) mDataBase.close();
        mPHelper.close();
        return res;
    }

    private float getTopWeight() {
        float res;
        PDBHelper mPHelper = new PDBHelper(cont);
        SQLiteDatabase mDataBase = mPHelper.getWritableDatabase();
        // Weight uses the text marker '-1.0' rather than '-1'.
        Cursor cursor = mDataBase.rawQuery("select weight from tmeasures where weight != '' and weight!='-1.0'  order by mdate desc limit 1", null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            res = Utils.getDoubleData(cursor.getString(cursor.getColumnIndex("weight")));
            // A row whose value parses to 0 or below is still returned, but hasWeight stays false.
            if (res>0)hasWeight=true;
        } else res = 85f;

        if (cursor != null) cursor.close();
        if (mPHelper != null) mPHelper.close();
        if (mDataBase != null) mDataBase.close();
        return res;
    }
}
