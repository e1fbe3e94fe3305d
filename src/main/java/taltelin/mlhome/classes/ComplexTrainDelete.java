/*
 * Deletes one training day and keeps its program consistent afterwards. delete reads the row's
 * program and level and refuses when that program is the active one and has at most one day.
 * Otherwise it removes the row and renumbers the level's remaining days from 1. It then calls
 * fixAciveTrainAfterDelete so the program's active day points at an existing row.
 */
package taltelin.mlhome.classes;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import taltelin.mlhome.db.PDBHelper;
import taltelin.mlhome.helpers.Utils;
import taltelin.mlhome.R;

public class ComplexTrainDelete {
    public static void delete (Context context, int trainId){
        PDBHelper helper = new PDBHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cd =  db.rawQuery("select * from tcomplextrain where _id = "+trainId, null);
        int ccid = -1, level = -1; //complex and level of this row are used to renumber the remaining days
        if (cd != null && cd.getCount()>0) {
            cd.moveToFirst();
            ccid = cd.getInt(cd.getColumnIndex("ccid"));
            level = cd.getInt(cd.getColumnIndex("level"));
        }
        if (cd != null) cd.close();
        // The count spans all levels of the program, so the guard only fires when the active
        // program would be left with no day at all.
        Cursor cc =  db.rawQuery("select count(*) as cn from tcomplextrain where ccid = "+ccid, null);
        int cnt = -1;
        if (cc != null && cc.getCount()>0){
            cc.moveToFirst();
            cnt = cc.getInt(cc.getColumnIndex("cn"));
        }
        if (cc != null) cc.close();
        if (Complex.getActiveComplex(context) == ccid && cnt <= 1) {
            Utils.toast(context, context.getString(R.string.ComplexTrainDeleteErr1));
            db.close(); helper.close();
        }else{
            // When the row is not found, ccid and level stay -1 and nothing is deleted.
            if (level != -1 && ccid != -1){
                db.delete("tcomplextrain", "_id = "+trainId, null);
                // get all IDs (sorted by cday) of complex, level
                Cursor clrcd = db.rawQuery("select _id from tcomplextrain where ccid = "+ccid+" and level = "+level+" order by cday asc", null);
                ArrayList<Integer> lst = new ArrayList<Integer>();
                if (clrcd!=null && clrcd.getCount()>0){
                    clrcd.moveToFirst();
                    while (!clrcd.isAfterLast()){
                        lst.add(clrcd.getInt(clrcd.getColumnIndex("_id")));
                        clrcd.moveToNext();
                    }
                }
                //update day by lst position
                for (int i = 0; i < lst.size(); i++){
                    db.execSQL("update tcomplextrain set cday="+(i+1)+" where _id = "+lst.get(i));
                }
                // Runs on its own database connection, after the renumbering statements have
                // executed on this one.
                fixAciveTrainAfterDelete(context, ccid, trainId);
                Utils.toast(context, context.getString(R.string.trainDeleteToast));
                if (clrcd!=null)clrcd.close();
                db.close(); helper.close();
            }else{
                db.close(); helper.close();
            }
        }
    }
    /**
     * Keeps activetrain of program ccid valid after trainId was removed. If the value is -1, names
     * no existing row, or is the deleted id, it is replaced by the first day of the lowest level.
     * The result is written back in every case, so when no days are left the old value is stored
     * again.
     */
    private static void fixAciveTrainAfterDelete(Context context, int ccid, int trainId){
        PDBHelper helper = new PDBHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cc =  db.rawQuery("select * from tcomplex where cid = "+ccid, null);
        int hisActiveTrain = -1;
        if (cc != null && cc.getCount()>0){
            cc.moveToFirst();
            hisActiveTrain = cc.getInt(cc.getColumnIndex("activetrain"));
        }
        if (cc != null) cc.close();
        //check if active train still exists
        Cursor cat =  db.rawQuery("select _id from tcomplextrain where _id = "+hisActiveTrain, null);
        if (hisActiveTrain==-1 || (cat.getCount()==0) || hisActiveTrain == trainId){
            //active train is unset, missing or was deleted: use the first day of the complex
            cat.close();
            cat = db.rawQuery("select _id as id from tcomplextrain where ccid = "+ccid+" order by level asc, cday asc limit 1", null);
            if (cat != null && cat.getCount()>0){
                cat.moveToFirst();
                hisActiveTrain = cat.getInt(cat.getColumnIndex("id"));
            }
        }
        db.execSQL("update tcomplex set activetrain="+hisActiveTrain+" where cid = "+ccid);
        if (cat != null)cat.close();
        db.close(); helper.close();
    }
}
