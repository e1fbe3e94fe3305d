package taltelin.mlhome.Classes;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import taltelin.mlhome.DB.PDBHelper;
import taltelin.mlhome.R;

public class MActivity {
    public String name = "";
    public String descr = "";
    public String muscled = "";
    public Integer icon = R.drawable.ip01;
    public Integer photos = R.raw.vp01;
    public int id = -1;
    public int hard = 1;
    public int mtype = 1;
    public mAData.VideoType videoType;
    public int type = -1;
    public int musclesType = 0;
    Context cont;

    /**
     * id is 1-based. id - 1 indexes aVD and aIM, so an id outside 1 to the array length throws
     * ArrayIndexOutOfBoundsException.
     */
    public MActivity(Context cont, Integer id) {
        videoType = mAData.VideoType.video;
        this.cont = cont;
        this.id = id;
        name = mAData.getName(cont, id);
        descr = mAData.getDescr(cont, id);
        muscled = mAData.getMuscles(cont, id);
        photos = mAData.aVD[id - 1];
        icon = mAData.aIM[id - 1];
        mtype = mAData.getMType(id);
        hard = mAData.getMHard(id);
        musclesType = mAData.getMMusckesType(id);
    }

    /**
     * Deletes every row of tdactivity.
     */
    public static void clearData(Context cont) {
        PDBHelper mPHelper= new PDBHelper(cont);
        SQLiteDatabase mDataBase = mPHelper.getReadableDatabase();
        mDataBase.delete("tdactivity",null,null);
        mDataBase.close();
        mPHelper.close();
    }
}
