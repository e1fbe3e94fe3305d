package taltelin.mlhome.classes;

import android.content.Context;
import android.content.res.TypedArray;

import taltelin.mlhome.R;

/**
 * The exercise catalogue. Ids run from 1 to EXERCISES_COUNT; id - 1 indexes the e* arrays of the
 * resources, so an id outside that range throws ArrayIndexOutOfBoundsException.
 */
public class ExerciseData {
    public static final int EXERCISES_COUNT = 46;

    public enum VideoType {video, photo}

    /**
     * Muscle group of each exercise, an index into mMusclesGroup. Groups run in blocks, so the
     * exercise list shows a header where the group changes.
     */
    private static final int[] mMusclesType = {
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            1, 1, 1, 1, 1, 1, 1, 1, 1,
            2, 2, 2, 2, 2, 2, 2, 2,
            3, 3, 3, 3, 3, 3, 3, 3, 3,
            4, 4, 4, 4, 4,
            5, 5, 5, 5, 5};

    public static String getName(Context context, int id) {
        return context.getResources().getStringArray(R.array.eName)[id - 1];
    }

    public static String getDescr(Context context, int id) {
        return context.getResources().getStringArray(R.array.eDescription)[id - 1];
    }

    public static String getMuscles(Context context, int id) {
        return context.getResources().getStringArray(R.array.eMuscles)[id - 1];
    }

    public static Integer getIcon(Context context, int id) {
        return getResourceId(context, R.array.eIcons, id);
    }

    /**
     * The exercise's video (a raw resource) or photo (a drawable), as getVideoType says.
     */
    public static Integer getPhotos(Context context, int id) {
        return getResourceId(context, R.array.ePhotos, id);
    }

    /**
     * The media for the second side of a two-sided exercise; the same as getPhotos otherwise.
     */
    public static Integer getPhotosOther(Context context, int id) {
        return getResourceId(context, R.array.ePhotosOther, id);
    }

    /**
     * 1, or 2 for an exercise done on each side.
     */
    public static int getMType(Context context, int id) {
        return context.getResources().getIntArray(R.array.eSides)[id - 1];
    }

    /**
     * Hardness from 1 to 3.
     */
    public static int getMHard(Context context, int id) {
        return context.getResources().getIntArray(R.array.eHard)[id - 1];
    }

    public static VideoType getVideoType(Context context, int id) {
        return context.getResources().getIntArray(R.array.eVideoOrImg)[id - 1] == 1 ? VideoType.photo : VideoType.video;
    }

    public static int getMMusckesType(int id) {
        return mMusclesType[id - 1];
    }

    public static String getMMusckesTypeName(Context context, int id) {
        return context.getResources().getStringArray(R.array.mMusclesGroup)[getMMusckesType(id)];
    }

    private static int getResourceId(Context context, int arrayId, int id) {
        TypedArray array = context.getResources().obtainTypedArray(arrayId);
        int result = array.getResourceId(id - 1, 0);
        array.recycle();
        return result;
    }
}
