/*
 * Tracks the pro unlock as a boolean in "myprefs". Enabling it also sets payed to 0 in every row
 * of tcomplex and tcomplextrain. The purchase screen is opened through Money2, and getRsaKey and
 * getSKU return fixed strings.
 */
package taltelin.mlhome.classes;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import taltelin.mlhome.db.PDBHelper;
import taltelin.mlhome.Money2;

public class Money {
    private static final String PRO_VERSION_ENABLED = "pro_version_enabled";

    /**
     * False until setProEnabled has run, since the flag defaults to false.
     */
    public static Boolean isProEnabled(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("myprefs", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(PRO_VERSION_ENABLED, false);
    }

    public static void setProEnabled(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("myprefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sharedPreferences.edit();
        ed.putBoolean(PRO_VERSION_ENABLED, true);
        ed.apply();
        setBDForPro(context);
    }
    /**
     * The null where clauses update all rows of both tables; the second clear/put repeats the same
     * value.
     */
    private static void setBDForPro(Context context) {
        PDBHelper mDBHelper = new PDBHelper(context);
        SQLiteDatabase mDb = mDBHelper.getReadableDatabase();
        ContentValues cv = new ContentValues();
        cv.clear();
        cv.put("payed", 0);
        mDb.update("tcomplex", cv, null, null);
        cv.clear();
        cv.put("payed", 0);
        mDb.update("tcomplextrain", cv, null, null);
        mDb.close();
        mDBHelper.close();
    }
    public static void showProDialogue(Activity activity) {
        Money2.Start(activity);
    }
    public static String getRsaKey(){
        return "YOUR_BASE64_ENCODED_PUBLIC_KEY";
    }
    public static String getSKU(){
        return "taltelin.mlhome.pro";
    }
}
