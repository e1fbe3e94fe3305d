/*
 * Models one training program ("complex") stored in the tcomplex table, with its trainings kept in
 * tcomplextrain and linked by ccid. Ids 1 to PROGRAMS_COUNT are built-in programs whose names and
 * descriptions come from resource arrays, and higher ids are user-created. The constructor loads
 * the stored row, falls back to the first training by level and day when no active training is
 * stored, and counts all and completed trainings. Each static helper opens its own PDBHelper and
 * database, queries, and closes both, so helpers can be called in any order. The active program id
 * itself lives in SharedPreferences, not in the database.
 */
package taltelin.mlhome.classes;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import taltelin.mlhome.R;
import taltelin.mlhome.db.PDBHelper;
import taltelin.mlhome.helpers.Utils;

public class Complex {
    /**
     * Stays -1 when no tcomplex row matched the id; save() uses this to choose between insert and
     * update.
     */
    private int pk_id = -1;
    Context cont;
    public int cid = -11;
    public String name = "";
    String descr = "";
    public Integer icon;
    public int hard = 0;
    int deleted = 0;
    /**
     * -1 means no training is stored as active.
     */
    public int activeTrain = -1;
    int payed = 0;
    public int trainCnt = 0;
    public int trainCntDone = 0;
    int totalTime = 0;
    int avgTime = 0;

    public Complex(Context context, Integer id) {
        cid = id;
        cont = context;
        PDBHelper helper = new PDBHelper(cont);
        SQLiteDatabase sqlDB = helper.getReadableDatabase();
        Cursor cursor;
        // When no row matches, name, hard, deleted, payed and activeTrain keep their defaults.
        cursor = sqlDB.rawQuery("select * from tcomplex where cid = " + id, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            name = cursor.getString(cursor.getColumnIndex("name"));
            pk_id = cursor.getInt(cursor.getColumnIndex("_id"));
            deleted = cursor.getInt(cursor.getColumnIndex("deleted"));
            payed = cursor.getInt(cursor.getColumnIndex("payed"));
            hard = cursor.getInt(cursor.getColumnIndex("hard"));
            activeTrain = cursor.getInt(cursor.getColumnIndex("activetrain"));
        }
        // For built-in ids the resource name replaces the stored one. Ids of 0 or below also pass
        // this test, and getName gives them an empty name.
        if (id <= PROGRAMS_COUNT) name = Complex.getName(cont, id);
        descr = getDescr(cont, id);
        icon = getIconById(id);
        //Active train
        if (activeTrain == -1) {
            if (cursor != null) cursor.close();
            // The fallback picks the first training by level, then by day within a level.
            cursor = sqlDB.rawQuery("select _id as id from tcomplextrain where ccid = " + cid + " order by level asc, cday asc limit 1", null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                activeTrain = cursor.getInt(cursor.getColumnIndex("id"));
            }
        }
        //Complex
        if (cursor != null) cursor.close();
        // A single query returns both totals: count(*) for all trainings and a sum that counts
        // rows whose cdonet is above 0.
        cursor = sqlDB.rawQuery("select count(*) as trainCnt, " +
                "   sum(case when cdonet > 0 then 1 else 0 end) as trainCntDone " +
                "from tcomplextrain where ccid = " + cid, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            trainCnt = cursor.getInt(cursor.getColumnIndex("trainCnt"));
            trainCntDone = cursor.getInt(cursor.getColumnIndex("trainCntDone"));
        }
        if (cursor != null) cursor.close();
        sqlDB.close();
        helper.close();
    }
    /**
     * Uses the same fallback as the constructor without building a whole Complex.
     */
    public static int GetActiveTrain(Context context, int cid){
        PDBHelper helper = new PDBHelper(context);
        SQLiteDatabase sqlDB = helper.getReadableDatabase();
        Cursor cursor = sqlDB.rawQuery("select activeTrain from tcomplex where cid = " + cid, null);
        int activeTrain = -1;
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            activeTrain = cursor.getInt(cursor.getColumnIndex("activetrain"));
        }
        if (activeTrain == -1) {
            if (cursor != null) cursor.close();
            cursor = sqlDB.rawQuery("select _id from tcomplextrain where ccid = " + cid + " order by level asc, cday asc limit 1", null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                activeTrain = cursor.getInt(cursor.getColumnIndex("_id"));
            }
        }
        if(cursor != null) cursor.close();
        sqlDB.close();
        helper.close();
        return activeTrain;
    }
    public boolean isCreated() {
        // For example, with PROGRAMS_COUNT at 4, id 5 is user-created and id 4 is built-in.
        return cid > PROGRAMS_COUNT;
    }

    public static boolean isCreated(int id) {
        return id > PROGRAMS_COUNT;
    }

    /**
     * This field is neither final nor constant, and it sets the ranges used by getName, getDescr,
     * isCreated and the constructor.
     */
    public static int PROGRAMS_COUNT = 4;

    public static String getName(Context context, int id) {
        // Arrays are 0-based, so id 1 reads index 0.
        return id >= 1 && id <= PROGRAMS_COUNT ? context.getResources().getStringArray(R.array.pName)[id - 1] : "";
    }

    private static String getDescr(Context context, int id) {
        // Every id outside the built-in range gets the shared personal-program description.
        return id >= 1 && id <= PROGRAMS_COUNT ? context.getResources().getStringArray(R.array.pDescription)[id - 1] : context.getString(R.string.complexPersonal);
    }

    public static Integer getIconById(int id) {
        // Only ids 2 and 3 have their own drawable; every other id, including 4 and user ids, gets
        // comp1.
        switch (id) {
            case 1:
                return R.drawable.comp1;
            case 2:
                return R.drawable.comp2;
            case 3:
                return R.drawable.comp3;
            default:
                return R.drawable.comp1;
        }
    }

    static void setTopComplexToActive(Context context) {
        PDBHelper helper = new PDBHelper(context);
        SQLiteDatabase sqlDB = helper.getReadableDatabase();
        Cursor cursor;
        // The lowest cid among programs not marked deleted becomes active. If every program is
        // deleted, the stored preference is left unchanged.
        cursor = sqlDB.rawQuery("select cid from tcomplex where deleted = 0 order by cid asc limit 1", null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            setActiveComplex(context, cursor.getInt(cursor.getColumnIndex("cid")));
        }
        if (cursor != null) cursor.close();
        sqlDB.close();
        helper.close();
    }

    static boolean checkComplexHasTrains(Context context, int id) {
        Boolean hasTrains = false;
        PDBHelper helper = new PDBHelper(context);
        SQLiteDatabase sqlDB = helper.getReadableDatabase();
        // True when at least one training row has this ccid.
        Cursor cursor = sqlDB.rawQuery("select count(*) as cnt from tcomplextrain where ccid = " + id, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            int count = cursor.getInt(cursor.getColumnIndex("cnt"));
            if (count > 0) hasTrains = true;
        }
        if(cursor != null) cursor.close();
        sqlDB.close();
        helper.close();

        return hasTrains;
    }

    static int getActiveComplexCnt(Context context) {
        PDBHelper helper = new PDBHelper(context);
        SQLiteDatabase sqlDB = helper.getReadableDatabase();
        Cursor cursor;
        int resultCount = 0;
        cursor = sqlDB.rawQuery("select count(*) as cnt from tcomplex where deleted=0", null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            resultCount = cursor.getInt(cursor.getColumnIndex("cnt"));
        }
        if(cursor != null) cursor.close();
        sqlDB.close();
        helper.close();
        return resultCount;

    }

    static Integer getAvgHard(Context context, String mIds) {
        // The ids come from a string parsed by Utils, and each one's difficulty is summed through
        // ExerciseData.
        ArrayList<Integer> mHPlan = Utils.getListFromString(mIds);
        if (mHPlan == null || mHPlan.size() == 0)
            return 0;
        int avgh = 0;
        for (int i = 0; i < mHPlan.size(); i++) {
            avgh += ExerciseData.getMHard(context, mHPlan.get(i));
        }
        // Integer division truncates, so difficulties 2, 3 and 3 average to 8 / 3 = 2.
        return avgh / mHPlan.size();
    }

    /**
     * Marks one training done with a timestamp. Only after that update is closed does it move the
     * program's active training on.
     */
    static void setCTrainDone(Context context, Integer id) {//Done
        PDBHelper helper = new PDBHelper(context);
        SQLiteDatabase sqlDB = helper.getReadableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("cdonet", 1);
        cv.put("mdate", Utils.getNowToDb());
        sqlDB.update("tcomplextrain", cv, "_id = " + id, null);
        sqlDB.close();
        helper.close();
        updateActiveTrain(context, id);
    }

    /**
     * Finds the training's program, walks its trainings in level and day order, and makes the one
     * right after the given id active. For example, with trainings 10 and 11 in order and 11
     * unpaid, finishing 10 sets activetrain to 11. If that next training has payed set, the
     * all-completed flag is set instead and the loop stops. Both breaks leave the same loop.
     */
    private static void updateActiveTrain(Context context, Integer id) {
        //id - train id, cid - complex id
        PDBHelper helper = new PDBHelper(context);
        SQLiteDatabase sqlDB = helper.getReadableDatabase();
        Cursor cursor = sqlDB.rawQuery("select ccid from tcomplextrain where _id = "+id, null);
        int cid = -1;
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            cid = cursor.getInt(cursor.getColumnIndex("ccid"));
        }
        if (cursor != null) cursor.close();
        cursor = sqlDB.rawQuery("select _id, cdonet, payed from tcomplextrain where ccid = " + cid + " order by level, cday", null);
        int cTrain = -1;
        boolean passThis = false;
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            allTrains:
            while (!cursor.isAfterLast()) {
                if (passThis) {
                    if (cursor.getInt(cursor.getColumnIndex("payed")) == 0) {
                        cTrain = cursor.getInt(cursor.getColumnIndex("_id"));
                        break;
                    } else {
                        Dialogs.setAllWorkoutsCompleted(context, true);
                        break allTrains;
                    }
                } else {
                    if (cursor.getInt(cursor.getColumnIndex("_id")) == id)
                        passThis = true;
                }
                cursor.moveToNext();
            }
        }
        if (cursor != null) cursor.close();
        // When the training is last or was not found, it stays active itself.
        if (cTrain == -1) cTrain = id;
        ContentValues cv = new ContentValues();
        cv.put("activetrain", cTrain);
        sqlDB.update("tcomplex", cv, "cid = " + cid, null);
        sqlDB.close();
        helper.close();
    }

    /**
     * Only name and deleted are written: an insert for an object without a stored row, otherwise
     * an update matched by cid.
     */
    public void save() {
        PDBHelper helper = new PDBHelper(cont);
        SQLiteDatabase sqlDB = helper.getReadableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("name", name);
        cv.put("deleted", deleted);
        if (pk_id == -1) {
            sqlDB.insert("tcomplex", null, cv);
        } else {
            sqlDB.update("tcomplex", cv, "cid = " + cid, null);
        }
        sqlDB.close();
        helper.close();
    }

    /**
     * Unlike save(), this matches the row by its _id (pk_id) rather than by cid.
     */
    public void saveData() {
        PDBHelper helper = new PDBHelper(cont);
        SQLiteDatabase sqlDB = helper.getReadableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("activetrain", activeTrain);
        sqlDB.update("tcomplex", cv, "_id = " + pk_id, null);
        sqlDB.close();
        helper.close();
    }

    public static Integer getActiveComplex(Context context) {
        // Program 1 is the default when nothing has been stored yet.
        return context.getSharedPreferences("myprefs", Context.MODE_PRIVATE).getInt("activecomplex", 1);
    }

    public static void setActiveComplex(Context cont, Integer data) {
        SharedPreferences.Editor ed = cont.getSharedPreferences("myprefs", Context.MODE_PRIVATE).edit();
        ed.putInt("activecomplex", data);
        // commit writes synchronously, so the new value is on disk before this method returns.
        ed.commit();
    }

    /**
     * Resets progress for every program at once: all trainings become not done with an empty date,
     * and every tdcomplex row is deleted.
     */
    public static void clearData(Context context) {
        PDBHelper helper = new PDBHelper(context);
        SQLiteDatabase sqlDB = helper.getReadableDatabase();
        ContentValues cv = new ContentValues();
        cv.clear();
        cv.put("cdonet", 0);
        cv.put("mdate", "");
        sqlDB.update("tcomplextrain", cv, null, null);
        sqlDB.delete("tdcomplex", null, null);
        sqlDB.close();
        helper.close();
    }

    /**
     * Sums MTrain's time estimate for each training of this program, then averages over trainCnt
     * from the constructor. Integer division truncates, so a total of 1000 over 3 trainings gives
     * 333, and with no trainings the average stays 0.
     */
    void getTrainTime() {
        totalTime = 0;
        avgTime = 0;
        PDBHelper helper = new PDBHelper(cont);
        SQLiteDatabase sqlDB = helper.getReadableDatabase();
        Cursor cursor = sqlDB.rawQuery("select * from tcomplextrain where ccid = " + cid, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                totalTime = totalTime + MTrain.getTrainTime(cont, cursor.getString(cursor.getColumnIndex("act_ids")),
                        cursor.getInt(cursor.getColumnIndex("tdo")), cursor.getInt(cursor.getColumnIndex("trest")), cursor.getInt(cursor.getColumnIndex("tready")), 1);
                cursor.moveToNext();
            }
        }
        if(trainCnt > 0) avgTime = totalTime / trainCnt;
        if (cursor != null) cursor.close();
        sqlDB.close();
        helper.close();
    }
}
