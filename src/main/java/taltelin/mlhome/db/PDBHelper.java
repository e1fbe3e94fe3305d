/*
 * Creates and seeds the app's SQLite database through Android's SQLiteOpenHelper, taking table and
 * column names from ButData. When no schema exists yet, onCreate builds six tables and then calls
 * insertValues to fill tcomplex and tcomplextrain; the other tables start empty. When the stored
 * version is below ButData.DB_VERSION, onUpgrade drops every table and reruns onCreate, so an
 * upgrade resets all data to the seed. The helper opens nothing until getReadableDatabase or
 * getWritableDatabase is called on it.
 */
package taltelin.mlhome.db;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class PDBHelper extends SQLiteOpenHelper {

    /**
     * A null CursorFactory selects the default cursor; the file is named ButData.DB_NAME inside
     * the context's database directory.
     */
    public PDBHelper(Context context) {
        super(context, ButData.DB_NAME, null, ButData.DB_VERSION);
    }

    /**
     * SQLiteOpenHelper calls this only when the database has no schema version yet, inside a
     * transaction, and records DB_VERSION once it returns.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        String script;

        // IF NOT EXISTS lets onUpgrade reuse this method after its drops, and makes a repeat call
        // skip tables already present instead of failing. Column names come from the ButData
        // constants, so changing a constant's value changes new schemas only; existing files keep
        // the old name until an upgrade rebuilds them.
        script = "CREATE TABLE IF NOT EXISTS "+ ButData.TCOMPLEX+" (" +
                ButData.CComplex._ID  +" INTEGER PRIMARY KEY AUTOINCREMENT, " +
                ButData.CComplex.NAME  +" TEXT, " +
                ButData.CComplex.DESCR  +" TEXT, "+
                ButData.CComplex.CID + " INTEGER, " +
                ButData.CComplex.HARD + " INTEGER, " +
                ButData.CComplex.DELETED + " INTEGER, " +
                ButData.CComplex.ACTIVETRAIN + " INTEGER, " +
                ButData.CComplex.PAYED + " INTEGER, " +
                ButData.CComplex.ICON + " INTEGER" +
                ")";
        // No table declares REFERENCES to another, so the creation order of these statements
        // carries no dependency.
        db.execSQL(script);
        // DATETIME is not a native SQLite type; the column gets NUMERIC affinity, so date strings
        // that do not parse as numbers are stored as text in whatever form the writer supplies.
        script = "CREATE TABLE IF NOT EXISTS "+ ButData.TDACTIVITY+" ("+
                ButData.CDActivity._ID +" INTEGER PRIMARY KEY AUTOINCREMENT, " +
                ButData.CDActivity.A_ID +" INTEGER, " +
                ButData.CDActivity.MDATE +" DATETIME, " +
                ButData.CDActivity.LAST +" INTEGER, " +
                ButData.CDActivity.CNTDO +" INTEGER"+
                ")";
        db.execSQL(script);
        script = "CREATE TABLE IF NOT EXISTS "+ ButData.TDCOMPLEX+" ("+
                ButData.CDComplex._ID +" INTEGER PRIMARY KEY AUTOINCREMENT, " +
                ButData.CDComplex.LDOING +" INTEGER, "+
                ButData.CDComplex.LCALORY +" INTEGER, "+
                ButData.CDComplex.MDATE +" DATETIME, "+
                ButData.CDComplex.ACTIDS +" TEXT, "+
                ButData.CDComplex.CT_ID +" INTEGER"+
                ")";
        db.execSQL(script);
        // ACT_IDS is TEXT because a whole list of numbers sits in one field; readers must split it
        // themselves.
        script = "CREATE TABLE IF NOT EXISTS "+ ButData.TCOMPLEXTRAIN+" (" +
                ButData.CComplexTrain._ID  +" INTEGER PRIMARY KEY AUTOINCREMENT, " +
                ButData.CComplexTrain.ACT_IDS  +" TEXT, " +
                ButData.CComplexTrain.CCID + " INTEGER, " +
                ButData.CComplexTrain.LEVEL + " INTEGER, " +
                ButData.CComplexTrain.HARD + " INTEGER, " +
                ButData.CComplexTrain.CDAY + " INTEGER, " +
                ButData.CComplexTrain.TDO + " INTEGER, " +
                ButData.CComplexTrain.TREADY + " INTEGER, " +
                ButData.CComplexTrain.TREST + " INTEGER, " +
                ButData.CComplexTrain.CDONET + " INTEGER, " +
                ButData.CComplexTrain.PAYED + " INTEGER, " +
                ButData.CComplexTrain.MDATE + " DATETIME" +
                ")";
        db.execSQL(script);
        // The trailing semicolon is accepted because execSQL runs this single statement.
        script = "CREATE TABLE IF NOT EXISTS "+ ButData.TNOTIF+"  (" +
                ButData.CNotif._ID  +" INTEGER PRIMARY KEY AUTOINCREMENT, "+
                ButData.CNotif.name  +" TEXT, "+
                ButData.CNotif.mtime  +" DATETIME, "+
                ButData.CNotif.dof  +" TEXT, "+
                ButData.CNotif.repeatType  +" INTEGER); ";
        db.execSQL(script);
        // Every measurement column except the key and date has TEXT affinity, so numbers written
        // here come back as strings unless the reader converts them.
        script = "CREATE TABLE IF NOT EXISTS "+ ButData.TMEASURES+"  (" +
                ButData.CMeasures._ID  +" INTEGER PRIMARY KEY AUTOINCREMENT, "+
                ButData.CMeasures.WEIGHT  +" TEXT, "+
                ButData.CMeasures.MDATE  +" DATETIME, "+
                ButData.CMeasures.TALIA  +" TEXT, "+
                ButData.CMeasures.GRYD  +" TEXT, "+
                ButData.CMeasures.PHOTO  +" TEXT, "+
                ButData.CMeasures.BEDRA  +" TEXT)";
        db.execSQL(script);
        // Seeding runs inside onCreate's transaction, so a failing insert rolls back the tables
        // too, and the version stays unset so onCreate runs again on the next open.
        insertValues(db);
    }

    /**
     * oldVersion and newVersion are ignored: every upgrade, whatever the step, drops all seven
     * tables, including user history and measurements, then rebuilds them through onCreate with
     * fresh seed rows.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // IF EXISTS keeps each drop from failing when the named table is absent from the file.
        db.execSQL("DROP TABLE IF EXISTS " + ButData.TACTIVITY);
        db.execSQL("DROP TABLE IF EXISTS " + ButData.TDACTIVITY);
        db.execSQL("DROP TABLE IF EXISTS " + ButData.TCOMPLEXTRAIN);
        db.execSQL("DROP TABLE IF EXISTS " + ButData.TCOMPLEX);
        db.execSQL("DROP TABLE IF EXISTS " + ButData.TDCOMPLEX);
        db.execSQL("DROP TABLE IF EXISTS " + ButData.TNOTIF);
        db.execSQL("DROP TABLE IF EXISTS " + ButData.TMEASURES);
        onCreate(db);
    }

    /**
     * Seeds four complexes and, for each, fourteen day rows, seven at level 1 and seven at level
     * 2, giving 4 × 14 = 56 tcomplextrain rows. The SQL spells table and column names literally
     * rather than through ButData, so a renamed constant must also be renamed here.
     */
    private void insertValues(SQLiteDatabase db) {
        //Complex
        db.execSQL("insert into tcomplex (cid, hard, activetrain, payed, deleted) values(1, 1, -1, 0, 0);");
        db.execSQL("insert into tcomplex (cid, hard, activetrain, payed, deleted) values(2, 2, -1, 0, 0);");
        db.execSQL("insert into tcomplex (cid, hard, activetrain, payed, deleted) values(3, 3, -1, 1, 0);");
        db.execSQL("insert into tcomplex (cid, hard, activetrain, payed, deleted) values(4, 2, -1, 1, 0);");
        //ComplexTrain
        db.execSQL("insert into tcomplextrain (ccid, level, cday, act_ids, trest, tready, tdo, cdonet,hard,payed) values(1, 1, 1, \"1 2 3 8 9 10 22 23 31 32 33 39\",15,5,35, 0,1,0);");
        db.execSQL("insert into tcomplextrain (ccid, level, cday, act_ids, trest, tready, tdo, cdonet,hard,payed) values(1, 1, 2, \"4 11 12 13 18 22 23 24 25 35 36 40\",15,5,35, 0,1,0);");
        db.execSQL("insert into tcomplextrain (ccid, level, cday, act_ids, trest, tready, tdo, cdonet,hard,payed) values(1, 1, 3, \"3 7 14 15 16 26 27 31 34 37 38 41\",15,5,35, 0,1,0);");
        db.execSQL("insert into tcomplextrain (ccid, level, cday, act_ids, trest, tready, tdo, cdonet,hard,payed) values(1, 1, 4, \"1 2 3 4 17 18 19 22 23 35 36 42\",15,5,35, 0,2,0);");
        db.execSQL("insert into tcomplextrain (ccid, level, cday, act_ids, trest, tready, tdo, cdonet,hard,payed) values(1, 1, 5, \"6 14 20 21 25 26 31 32 33 34 38 43\",15,5,35, 0,1,0);");
        db.execSQL("insert into tcomplextrain (ccid, level, cday, act_ids, trest, tready, tdo, cdonet,hard,payed) values(1, 1, 6, \"3 4 11 13 15 17 22 24 35 36 37 44\",15,5,35, 0,2,0);");
        db.execSQL("insert into tcomplextrain (ccid, level, cday, act_ids, trest, tready, tdo, cdonet,hard,payed) values(1, 1, 7, \"2 3 8 18 21 22 24 31 33 36 37 46\",15,5,35, 0,1,0);");

        // Level 2 of complex 1 lists thirteen numbers per day against twelve at level 1, and payed
        // switches from 0 to 1 starting on day 3.
        db.execSQL("insert into tcomplextrain (ccid, level, cday, act_ids, trest, tready, tdo, cdonet,hard,payed) values(1, 2, 1, \"1 4 5 7 13 5 17 23 25 27 35 37 39\",15,5,35, 0,1,0);");
        db.execSQL("insert into tcomplextrain (ccid, level, cday, act_ids, trest, tready, tdo, cdonet,hard,payed) values(1, 2, 2, \"2 3 6 8 16 18 20 22 25 27 32 33 40\",15,5,35, 0,2,0);");
        db.execSQL("insert into tcomplextrain (ccid, level, cday, act_ids, trest, tready, tdo, cdonet,hard,payed) values(1, 2, 3, \"1 4 5 10 11 14 21 26 28 31 34 35 41\",15,5,35, 0,1,1);");
        db.execSQL("insert into tcomplextrain (ccid, level, cday, act_ids, trest, tready, tdo, cdonet,hard,payed) values(1, 2, 4, \"2 3 8 17 18 19 23 29 36 32 33 37 42\",15,5,35, 0,2,1);");
        db.execSQL("insert into tcomplextrain (ccid, level, cday, act_ids, trest, tready, tdo, cdonet,hard,payed) values(1, 2, 5, \"1 5 10 11 15 16 23 24 27 31 33 34 43\",15,5,35, 0,2,1);");
        db.execSQL("insert into tcomplextrain (ccid, level, cday, act_ids, trest, tready, tdo, cdonet,hard,payed) values(1, 2, 6, \"2 3 7 12 14 17 21 25 28 32 35 37 44\",15,5,35, 0,1,1);");
        db.execSQL("insert into tcomplextrain (ccid, level, cday, act_ids, trest, tready, tdo, cdonet,hard,payed) values(1, 2, 7, \"1 4 5 7 13 5 17 23 25 27 35 37 39\",15,5,35, 0,2,1);");

        // Complex 2 uses trest 0, tready 5 and tdo 30 in every row; payed is 0 for level 1 days 1
        // to 3 and 1 for every later row, including all of level 2.
        db.execSQL("insert into tcomplextrain (ccid, level, cday, act_ids, trest, tready, tdo, cdonet,hard,payed) values(2, 1, 1, \"1 2 8 9 10 22 31 32 33 34 35 40\",0,5,30, 0,1,0);");
        db.execSQL("insert into tcomplextrain (ccid, level, cday, act_ids, trest, tready, tdo, cdonet,hard,payed) values(2, 1, 2, \"3 4 11 12 13 22 23 26 27 29 31 41\",0,5,30, 0,2,0);");
        db.execSQL("insert into tcomplextrain (ccid, level, cday, act_ids, trest, tready, tdo, cdonet,hard,payed) values(2, 1, 3, \"5 6 14 15 16 25 27 30 35 36 38 42\",0,5,30, 0,1,0);");
        db.execSQL("insert into tcomplextrain (ccid, level, cday, act_ids, trest, tready, tdo, cdonet,hard,payed) values(2, 1, 4, \"1 7 17 18 19 22 25 27 31 33 34 43\",0,5,30, 0,1,1);");
        db.execSQL("insert into tcomplextrain (ccid, level, cday, act_ids, trest, tready, tdo, cdonet,hard,payed) values(2, 1, 5, \"2 3 8 20 21 23 24 26 29 36 37 44\",0,5,30, 0,1,1);");
        db.execSQL("insert into tcomplextrain (ccid, level, cday, act_ids, trest, tready, tdo, cdonet,hard,payed) values(2, 1, 6, \"4 5 9 10 11 24 27 30 33 35 38 45\",0,5,30, 0,2,1);");
        db.execSQL("insert into tcomplextrain (ccid, level, cday, act_ids, trest, tready, tdo, cdonet,hard,payed) values(2, 1, 7, \"6 7 12 13 14 25 28 31 32 34 37 46\",0,5,30, 0,2,1);");

        db.execSQL("insert into tcomplextrain (ccid, level, cday, act_ids, trest, tready, tdo, cdonet,hard,payed) values(2, 2, 1, \"1 3 15 19 20 21 24 26 29 36 38 39\",0,5,30, 0,1,1);");
        db.execSQL("insert into tcomplextrain (ccid, level, cday, act_ids, trest, tready, tdo, cdonet,hard,payed) values(2, 2, 2, \"4 5 6 11 16 17 25 30 32 34 35 40\",0,5,30, 0,2,1);");
        db.execSQL("insert into tcomplextrain (ccid, level, cday, act_ids, trest, tready, tdo, cdonet,hard,payed) values(2, 2, 3, \"1 2 7 14 15 18 22 23 27 28 33 41\",0,5,30, 0,2,1);");
        db.execSQL("insert into tcomplextrain (ccid, level, cday, act_ids, trest, tready, tdo, cdonet,hard,payed) values(2, 2, 4, \"4 5 6 8 11 14 20 21 25 29 34 42\",0,5,30, 0,1,1);");
        db.execSQL("insert into tcomplextrain (ccid, level, cday, act_ids, trest, tready, tdo, cdonet,hard,payed) values(2, 2, 5, \"1 2 3 13 15 16 18 20 26 30 35 43\",0,5,30, 0,2,1);");
        db.execSQL("insert into tcomplextrain (ccid, level, cday, act_ids, trest, tready, tdo, cdonet,hard,payed) values(2, 2, 6, \"4 6 7 14 17 19 23 24 34 36 38 44\",0,5,30, 0,1,1);");
        // hard reaches 3 here for the first time; across the whole seed, hard takes only the
        // values 1, 2 and 3.
        db.execSQL("insert into tcomplextrain (ccid, level, cday, act_ids, trest, tready, tdo, cdonet,hard,payed) values(2, 2, 7, \"2 3 5 8 9 10 11 22 26 30 31 45\",0,5,30, 0,3,1);");
        //PAYED
        db.execSQL("insert into tcomplextrain (ccid, level, cday, act_ids, trest, tready, tdo, cdonet,hard,payed) values(3, 1, 1, \"1 2 3 11 12 13 22 23 24 25 26 27 30 31 32 39\",20,5,35, 0,2,1);");
        db.execSQL("insert into tcomplextrain (ccid, level, cday, act_ids, trest, tready, tdo, cdonet,hard,payed) values(3, 1, 2, \"4 5 6 8 9 10 22 23 24 25 26 27 29 33 34 40\",20,5,35, 0,2,1);");
        db.execSQL("insert into tcomplextrain (ccid, level, cday, act_ids, trest, tready, tdo, cdonet,hard,payed) values(3, 1, 3, \"5 6 7 14 15 16 22 23 24 25 26 27 30 35 36 41\",20,5,35, 0,1,1);");
        db.execSQL("insert into tcomplextrain (ccid, level, cday, act_ids, trest, tready, tdo, cdonet,hard,payed) values(3, 1, 4, \"1 3 4 17 18 19 22 23 24 25 26 27 29 37 38 42\",20,5,35, 0,3,1);");
        db.execSQL("insert into tcomplextrain (ccid, level, cday, act_ids, trest, tready, tdo, cdonet,hard,payed) values(3, 1, 5, \"2 3 7 9 20 21 22 23 24 25 26 27 30 31 32 43\",20,5,35, 0,3,1);");
        db.execSQL("insert into tcomplextrain (ccid, level, cday, act_ids, trest, tready, tdo, cdonet,hard,payed) values(3, 1, 6, \"4 5 6 8 9 11 14 16 17 18 20 21 29 33 34 44\",20,5,35, 0,2,1);");
        db.execSQL("insert into tcomplextrain (ccid, level, cday, act_ids, trest, tready, tdo, cdonet,hard,payed) values(3, 1, 7, \"1 3 10 11 13 15 16 17 18 19 20 21 30 35 36 45\",20,5,35, 0,3,1);");

        db.execSQL("insert into tcomplextrain (ccid, level, cday, act_ids, trest, tready, tdo, cdonet,hard,payed) values(3, 2, 1, \"2 4 6 8 10 11 13 14 15 17 18 19 29 37 38 46\",20,5,35, 0,2,1);");
        db.execSQL("insert into tcomplextrain (ccid, level, cday, act_ids, trest, tready, tdo, cdonet,hard,payed) values(3, 2, 2, \"3 5 7 8 10 11 12 14 15 16 17 18 30 31 32 39\",20,5,35, 0,3,1);");
        db.execSQL("insert into tcomplextrain (ccid, level, cday, act_ids, trest, tready, tdo, cdonet,hard,payed) values(3, 2, 3, \"2 4 6 11 12 13 16 21 22 25 26 27 29 33 34 40\",20,5,35, 0,2,1);");
        db.execSQL("insert into tcomplextrain (ccid, level, cday, act_ids, trest, tready, tdo, cdonet,hard,payed) values(3, 2, 4, \"1 2 7 8 9 10 18 19 23 24 26 27 30 35 36 41\",20,5,35, 0,2,1);");
        db.execSQL("insert into tcomplextrain (ccid, level, cday, act_ids, trest, tready, tdo, cdonet,hard,payed) values(3, 2, 5, \"6 7 8 14 15 16 22 23 24 25 26 27 29 37 38 42\",20,5,35, 0,3,1);");
        db.execSQL("insert into tcomplextrain (ccid, level, cday, act_ids, trest, tready, tdo, cdonet,hard,payed) values(3, 2, 6, \"3 4 5 13 14 17 18 19 22 23 24 25 30 31 33 43\",20,5,35, 0,3,1);");
        db.execSQL("insert into tcomplextrain (ccid, level, cday, act_ids, trest, tready, tdo, cdonet,hard,payed) values(3, 2, 7, \"2 6 7 11 8 12 8 20 21 25 26 27 30 34 37 44\",20,5,35, 0,3,1);");

        // Complex 4 is marked payed in tcomplex, yet its first three level 1 days carry payed 0,
        // so the per-day flag and the complex flag can differ. Its rows use trest 15, tready 5,
        // tdo 40 and fourteen numbers per day.
        db.execSQL("insert into tcomplextrain (ccid, level, cday, act_ids, trest, tready, tdo, cdonet,hard,payed) values(4, 1, 1, \"4 6 7 8 20 21 25 30 31 32 34 36 38 46\",15,5,40, 0,1,0);");
        db.execSQL("insert into tcomplextrain (ccid, level, cday, act_ids, trest, tready, tdo, cdonet,hard,payed) values(4, 1, 2, \"2 3 5 9 10 11 22 23 24 27 28 35 37 39\",15,5,40, 0,1,0);");
        db.execSQL("insert into tcomplextrain (ccid, level, cday, act_ids, trest, tready, tdo, cdonet,hard,payed) values(4, 1, 3, \"1 4 6 7 12 13 14 25 29 32 34 36 38 40\",15,5,40, 0,2,0);");
        db.execSQL("insert into tcomplextrain (ccid, level, cday, act_ids, trest, tready, tdo, cdonet,hard,payed) values(4, 1, 4, \"1 2 3 15 19 20 21 26 30 31 33 35 37 41\",15,5,40, 0,2,1);");
        db.execSQL("insert into tcomplextrain (ccid, level, cday, act_ids, trest, tready, tdo, cdonet,hard,payed) values(4, 1, 5, \"4 5 6 11 16 17 22 23 24 25 34 36 37 42\",15,5,40, 0,1,1);");
        db.execSQL("insert into tcomplextrain (ccid, level, cday, act_ids, trest, tready, tdo, cdonet,hard,payed) values(4, 1, 6, \"5 6 7 14 15 18 26 27 31 33 34 36 37 43\",15,5,40, 0,2,1);");
        db.execSQL("insert into tcomplextrain (ccid, level, cday, act_ids, trest, tready, tdo, cdonet,hard,payed) values(4, 1, 7, \"1 3 4 11 12 13 18 22 23 29 31 32 38 44\",15,5,40, 0,2,1);");
        // Level 2 of complex 4 keeps the same timings and list length, and every one of its rows
        // has payed 1.
        db.execSQL("insert into tcomplextrain (ccid, level, cday, act_ids, trest, tready, tdo, cdonet,hard,payed) values(4, 2, 1, \"2 5 6 7 14 15 16 25 26 30 34 36 37 45\",15,5,40, 0,1,1);");
        db.execSQL("insert into tcomplextrain (ccid, level, cday, act_ids, trest, tready, tdo, cdonet,hard,payed) values(4, 2, 2, \"1 3 4 9 11 17 18 19 22 24 29 33 38 46\",15,5,40, 0,2,1);");
        db.execSQL("insert into tcomplextrain (ccid, level, cday, act_ids, trest, tready, tdo, cdonet,hard,payed) values(4, 2, 3, \"2 6 14 20 21 25 26 27 29 32 34 35 37 39\",15,5,40, 0,2,1);");
        db.execSQL("insert into tcomplextrain (ccid, level, cday, act_ids, trest, tready, tdo, cdonet,hard,payed) values(4, 2, 4, \"3 4 5 7 13 15 17 23 26 30 33 34 36 40\",15,5,40, 0,1,1);");
        db.execSQL("insert into tcomplextrain (ccid, level, cday, act_ids, trest, tready, tdo, cdonet,hard,payed) values(4, 2, 5, \"3 7 9 12 16 22 25 28 30 32 34 37 38 41\",15,5,40, 0,2,1);");
        db.execSQL("insert into tcomplextrain (ccid, level, cday, act_ids, trest, tready, tdo, cdonet,hard,payed) values(4, 2, 6, \"4 5 6 8 10 13 15 18 20 23 24 27 36 42\",15,5,40, 0,1,1);");
        // This is the last seed row; on a fresh database, tcomplextrain _id values run from 1 to
        // 56 in insert order.
        db.execSQL("insert into tcomplextrain (ccid, level, cday, act_ids, trest, tready, tdo, cdonet,hard,payed) values(4, 2, 7, \"1 2 3 7 8 9 12 14 16 25 30 35 37 43\",15,5,40, 0,3,1);");
    }

    public static void update(Activity activity) {}
}
