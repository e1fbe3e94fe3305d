/*
 * Holds the constants that name the SQLite database file, its schema version, its tables and each
 * table's columns, so the schema SQL and any queries share one spelling. Table names are top-level
 * constants, and each nested class groups the column names of one table. Because these are
 * compile-time constants, they are read as ButData.CNotif.name without any instance of the nested
 * class.
 */
package taltelin.mlhome.db;

public class ButData {
    /**
     * Preferences file name, kept apart from the SQLite file named by DB_NAME.
     */
    public static final String APP_PREFERENCES = "myprefs";
    /**
     * File name handed to SQLiteOpenHelper; changing it makes the app open a new, empty database
     * and run onCreate again instead of reading the existing file.
     */
    public static final String DB_NAME = "mybutt";

    /**
     * Schema version handed to SQLiteOpenHelper; raising it makes PDBHelper.onUpgrade drop every
     * table and rebuild with only the seed rows, so stored user rows are lost.
     */
    public static final int DB_VERSION = 1;



    /**
     * Table names; each nested class below lists the columns of one of them, paired by the C and T
     * prefixes, for instance CNotif with TNOTIF.
     */
    public static final String TACTIVITY = "tactivity";

    public static final String TDACTIVITY = "tdactivity";
    public static final String TCOMPLEX = "tcomplex";
    public static final String TDCOMPLEX = "tdcomplex";
    public static final String TCOMPLEXTRAIN = "tcomplextrain";
    public static final String TNOTIF = "tnotif";
    public static final String TMEASURES = "tmeasures";

    public class CNotif {
        /**
         * Every table uses _id as its autoincrement key, which is the column name Android cursor
         * adapters require.
         */
        public static final String _ID = "_id";
        public static final String name = "name";
        public static final String mtime = "mtime";
        public static final String dof = "dof";
        public static final String repeatType = "repeatType";
    }
    public class CMeasures {
        public static final String _ID = "_id";
        public static final String WEIGHT = "weight";
        public static final String MDATE = "mdate";
        public static final String TALIA = "talia";
        public static final String GRYD = "gryd";
        public static final String BEDRA = "bedra";
        public static final String PHOTO = "photo";
    }
    public class  CActivity{
        public static final String _ID = "_id";
        public static final String CID = "cid";
        public static final String HARD = "hard";
        public static final String TYPE = "type";
        public static final String ICON = "icon";
        public static final String MUSCLES = "muscles";
        public static final String CALORY = "calory";
        public static final String PHOTOS = "photos";
        public static final String NAME = "name";
        public static final String SDESCR = "sdescr";
        public static final String DESCR = "descr";
    }

    public class CDActivity{
        public static final String _ID = "_id";
        public static final String A_ID = "a_id";
        public static final String MDATE = "mdate";
        public static final String CNTDO = "cntdo";
        public static final String LAST = "last";//this activity was in last complex train time
    }

    public class CComplex{
        public static final String _ID = "_id";
        public static final String NAME = "name";
        public static final String CID = "cid";
        public static final String DESCR = "descr";
        public static final String HARD = "hard";
        public static final String ICON = "icon";
        public static final String DELETED = "deleted";
        public static final String ACTIVETRAIN = "activetrain";
        public static final String PAYED = "payed";
    }

    public class CDComplex{
        public static final String _ID = "_id";
        public static final String CT_ID = "ctid";
        public static final String LDOING = "ldoing";
        public static final String MDATE = "mdate";
        public static final String LCALORY = "lcalory";
        /**
         * Stored as TEXT, like CComplexTrain.ACT_IDS, so one field holds a whole list.
         */
        public static final String ACTIDS = "actids";
    }
    /**
     * Columns of tcomplextrain, which PDBHelper seeds with one row per day: CCID holds a tcomplex
     * cid, LEVEL is 1 or 2, CDAY runs 1 to 7, and ACT_IDS is a space-separated list of numbers.
     */
    public class CComplexTrain{
        public static final String _ID = "_id";
        public static final String LEVEL = "level";
        public static final String CCID = "ccid";
        public static final String CDAY = "cday";
        public static final String ACT_IDS = "act_ids";
        public static final String TDO = "tdo";//time during
        public static final String TREADY = "tready";//time to ready
        public static final String TREST = "trest"; //time to rest during train
        public static final String CDONET = "cdonet"; //cnt done train by user
        public static final String HARD = "hard";
        public static final String MDATE = "mdate";
        public static final String PAYED = "payed";
    }
}
