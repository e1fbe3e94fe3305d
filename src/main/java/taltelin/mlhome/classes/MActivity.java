/*
 * Holds the display data of one exercise, filled in the constructor from ExerciseData by exercise
 * id, plus a static helper that empties the tdactivity table. The field initializers are only
 * defaults until the constructor overwrites them; type is the one field the constructor leaves at
 * -1.
 */
package taltelin.mlhome.classes;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import taltelin.mlhome.db.PDBHelper;
import taltelin.mlhome.R;

public class MActivity {
    public String name = "";
    public String descr = "";
    public String muscled = "";
    public Integer icon = R.drawable.imp01;
    public Integer photos = R.raw.vdp01;
    public Integer photosOther = R.raw.vdp01;
    public int id = -1;
    public int hard = 1;
    public int mtype = 1;
    public int sides = 1;
    public ExerciseData.VideoType videoType;
    public int type = -1;
    public int musclesType = 0;
    Context cont;

    /**
     * id is 1-based. id - 1 indexes the exercise arrays of ExerciseData, so an id outside 1 to
     * EXERCISES_COUNT throws ArrayIndexOutOfBoundsException.
     */
    public MActivity(Context cont, Integer id) {
        videoType = ExerciseData.getVideoType(cont, id);
        this.cont = cont;
        this.id = id;
        name = ExerciseData.getName(cont, id);
        descr = ExerciseData.getDescr(cont, id);
        muscled = ExerciseData.getMuscles(cont, id);
        photos = ExerciseData.getPhotos(cont, id);
        photosOther = ExerciseData.getPhotosOther(cont, id);
        icon = ExerciseData.getIcon(cont, id);
        mtype = ExerciseData.getMType(cont, id);
        // sides always equals mtype after construction.
        sides = mtype;
        hard = ExerciseData.getMHard(cont, id);
        musclesType = ExerciseData.getMMusckesType(id);
    }

    public static void clearData(Context cont) {
        PDBHelper mPHelper= new PDBHelper(cont);
        SQLiteDatabase mDataBase = mPHelper.getReadableDatabase();
        // A null where clause deletes every row; the delete goes through the handle returned by
        // getReadableDatabase.
        mDataBase.delete("tdactivity",null,null);
        mDataBase.close();
        mPHelper.close();
    }
}
