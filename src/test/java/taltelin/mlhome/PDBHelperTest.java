/*
 * Opens the program database through PDBHelper. It then checks that four programs were seeded,
 * each with fourteen days, along with their paid flags and the exercise list of one day.
 */
package taltelin.mlhome;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import taltelin.mlhome.db.PDBHelper;

@RunWith(RobolectricTestRunner.class)
public class PDBHelperTest {

    @Test
    public void createsAndSeedsFourProgramsOfFourteenDays() {
        PDBHelper helper = new PDBHelper(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = helper.getReadableDatabase();
        // Each program row is shown as cid:payed; programs 3 and 4 are flagged paid as a whole.
        assertEquals("1:0 2:0 3:1 4:1", rows(db, "select cid || ':' || payed from tcomplex order by cid"));
        // Paid days per program: program 1 from level 2 day 3, programs 2 and 4 from level 1
        // day 4, program 3 throughout.
        assertEquals("1:14:5 2:14:11 3:14:14 4:14:11", rows(db,
                "select ccid || ':' || count(*) || ':' || sum(payed) from tcomplextrain group by ccid order by ccid"));
        // The act_ids text is a list of exercise ids separated by spaces.
        assertEquals("1 2 3 8 9 10 22 23 31 32 33 39", rows(db,
                "select act_ids from tcomplextrain where ccid = 1 and level = 1 and cday = 1"));
        db.close();
        helper.close();
    }

    /**
     * Concatenates the first column of every result row, separated by single spaces, so a whole
     * query can be compared as one string; an empty result gives an empty string.
     */
    private static String rows(SQLiteDatabase db, String sql) {
        StringBuilder result = new StringBuilder();
        try (Cursor c = db.rawQuery(sql, null)) {
            while (c.moveToNext()) result.append(result.length() > 0 ? " " : "").append(c.getString(0));
        }
        return result.toString();
    }
}
