package taltelin.mlhome.classes;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Calendar;
import java.util.Locale;

import taltelin.mlhome.R;
import taltelin.mlhome.db.PDBHelper;
import taltelin.mlhome.helpers.Utils;

/**
 * Day i (0..6, Monday first) of the current week: its label and whether a workout was saved that
 * day. Also the workout count and time since a date.
 */
public class MDay {
    private static final int[] DAY_NAMES = {R.string.dof_1, R.string.dof_2, R.string.dof_3,
            R.string.dof_4, R.string.dof_5, R.string.dof_6, R.string.dof_7};
    public String dt;
    public boolean compl = false;

    public MDay(Context cont, int i) {
        Calendar day = Utils.getCalendar("");
        // Days since Monday: Monday (2) gives 0, Sunday (1) gives 6.
        int sinceMonday = (day.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        day.add(Calendar.DATE, i - sinceMonday);
        dt = cont.getString(DAY_NAMES[i]);
        PDBHelper helper = new PDBHelper(cont);
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor c = db.rawQuery("select _id from tdcomplex where strftime('%Y-%m-%d', mdate) = ?",
                new String[]{Utils.getDateLine(day, "-")});
        if (c != null) {
            compl = c.getCount() > 0;
            c.close();
        }
        db.close();
        helper.close();
    }

    /**
     * The number of workouts saved on or after fromDate (yyyy-MM-dd) and their total time as
     * mm:ss, e.g. {"3", "45:30"}.
     */
    public static String[] getLengthTime(Context cont, String fromDate) {
        int count = 0, time = 0;
        PDBHelper helper = new PDBHelper(cont);
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor c = db.rawQuery("select count(*) as cnt, sum(case when ldoing is null then 0 else ldoing end) as len from tdcomplex where strftime('%Y-%m-%d', mdate) >= ?",
                new String[]{fromDate});
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            count = c.getInt(c.getColumnIndex("cnt"));
            time = c.getInt(c.getColumnIndex("len"));
        }
        if (c != null) c.close();
        db.close();
        helper.close();
        return new String[]{String.format(Locale.US, "%d", count),
                String.format(Locale.US, "%02d:%02d", time / 60, time % 60)};
    }
}
