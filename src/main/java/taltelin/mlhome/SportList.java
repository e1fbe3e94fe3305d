/*
 * Shows the finished-workout history, newest first, grouped under month headers. onViewCreated
 * runs a single joined query, keeps the database and cursor open for the adapter and closes them
 * in onDestroyView. The adapter fills each row from the shared cursor and looks at the previous
 * row's date to decide on a header. It caches that choice per position. Tapping a row opens
 * ViewTrainDone with the id stored in the row.
 */
package taltelin.mlhome;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.Calendar;
import java.util.Locale;

import taltelin.mlhome.classes.Complex;
import taltelin.mlhome.classes.MTrain;
import taltelin.mlhome.db.PDBHelper;
import taltelin.mlhome.helpers.Utils;

public class SportList extends Fragment {
    ListView fslList;
    LinearLayout fslND;
    /**
     * The helper, database and cursor stay open while the list shows, because the adapter reads
     * the cursor on every getView; onDestroyView closes all three.
     */
    PDBHelper helper = null;
    SQLiteDatabase sqlDB = null;
    Cursor cursor = null;
    public static SportList init() {
        return new SportList();
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fslList = view.findViewById(R.id.fslList);
        fslND = view.findViewById(R.id.fslND);
        helper = new PDBHelper(getContext());
        sqlDB = helper.getReadableDatabase();
        // The left join keeps workouts that have no matching program row. Each CASE falls back:
        // actids uses the workout's own list, or else the program's act_ids; level and cday become
        // 0 when missing. With these fallbacks, the row label turns into customProgram.
        String query = "select t1._id as _id, mdate, ldoing, case when actids is null then act_ids else actids end as actids, ctid, case when level is null then 0 else level end as level,  case when cday is null then 0 else cday end as cday, name, lcalory, ccid from tdcomplex t1 left outer join (select t1._id as _id, ccid, level, cday, act_ids, name from tcomplextrain t1 left join tcomplex t2 on t1.ccid = t2.cid) t2 on t1.ctid = t2._id order by mdate desc";
        cursor = sqlDB.rawQuery(query, null);
        CustomAdapterSp ca = new CustomAdapterSp(getContext(), cursor);
        fslList.setAdapter(ca);
        // With no rows, the list is hidden and the fslND view is shown in its place.
        fslList.setVisibility(cursor.getCount() == 0 ? View.GONE:View.VISIBLE);
        fslND.setVisibility(cursor.getCount() == 0 ? View.VISIBLE:View.GONE);
        fslList.setOnItemClickListener((parent, itemView, position, rowId) -> {
            TextView textView = itemView.findViewById(R.id.lsID);
            // The row id is read back from the hidden lsID text that getView filled from the _id
            // column.
            int id = Integer.parseInt(textView.getText().toString());
            ViewTrainDone.Start(getActivity(), id);
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sport_list, container, false);
    }
    @Override
    public void onDestroyView(){
        super.onDestroyView();
        // Each close sits in its own try, so a failure closing the cursor does not stop the
        // database and helper from closing.
        try {if (cursor != null) cursor.close();}catch (Exception ee){}
        try {sqlDB.close();helper.close();}catch (Exception ee){}
    }


    private class CustomAdapterSp extends BaseAdapter {
        private static final int SECTIONED_STATE = 1;
        private static final int REGULAR_STATE = 2;

        private Context mContext;
        private Cursor mCursor;
        /**
         * Per-position cache of the header choice: 0 means not worked out yet. The array is sized
         * once from the cursor count, which is fine because the cursor is never requeried.
         */
        private int[] mRowStates;
        CustomAdapterSp(Context context, Cursor cursor) {
            mContext = context;
            mCursor = cursor;
            mRowStates = new int[getCount()];
        }
        @Override
        public Object getItem(int arg0) {
            return null;
        }
        @Override
        public long getItemId(int arg0) {
            return 0;
        }
        @Override
        public int getCount() {
            return mCursor.getCount();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            // cur below is the same object as mCursor, so every later move of mCursor also changes
            // what cur reads.
            mCursor.moveToPosition(position);
            Cursor cur = mCursor;
            if (row == null) {
                row = LayoutInflater.from(mContext).inflate(R.layout.list_sports, parent, false);
            }
            TextView tvId = row.findViewById(R.id.lsID);
            tvId.setText(String.valueOf(cur.getInt(cur.getColumnIndex("_id"))));
            Calendar fc = Utils.getCalendarTime(cur.getString(cur.getColumnIndex("mdate")));
            TextView tv = row.findViewById(R.id.lsDate);
            tv.setText(String.format("%s %s", Utils.getDotDate(fc), Utils.getDateLine(fc, "t")));
            tv = row.findViewById(R.id.lsCalory);
            tv.setText(String.format(Locale.US,"%d", cur.getInt(cur.getColumnIndex("lcalory"))));
            // A non-negative ctid means the row joined a program entry; otherwise it is labelled a
            // custom program with the default icon.
            if(cur.getInt(cur.getColumnIndex("ctid")) >= 0){
                int day = cur.getInt(cur.getColumnIndex("cday"));
                int level = cur.getInt(cur.getColumnIndex("level"));
                String name;
                // Program ids up to Complex.PROGRAMS_COUNT get their name from Complex.getName;
                // higher ids use the joined name column.
                if(cur.getInt(cur.getColumnIndex("ccid")) <= Complex.PROGRAMS_COUNT){
                    name = Complex.getName(mContext, cur.getInt(cur.getColumnIndex("ccid")));
                } else {
                    name = cur.getString(cur.getColumnIndex("name"));
                }
                // Shown as "name, level/day", for example "Name, 2/5"; a zero level or day, or an
                // empty name, falls back to customProgram.
                if(level > 0 && day > 0 && name != null && !name.equals("")){
                    tv = row.findViewById(R.id.lsCmp);
                    tv.setText(name + ", " + level + "/" + day );
                } else {
                    tv = row.findViewById(R.id.lsCmp);
                    tv.setText(R.string.customProgram);
                }
                ImageView iv = row.findViewById(R.id.lsIcon);
               iv.setImageResource(Complex.getIconById(cur.getInt(cur.getColumnIndex("ccid"))));
            } else {
                tv = row.findViewById(R.id.lsCmp);
                tv.setText(R.string.customProgram);
                ImageView iv = row.findViewById(R.id.lsIcon);
                iv.setImageResource(R.drawable.comp1);
            }

            String actids = cur.getString(cur.getColumnIndex("actids"));
            if(actids == null || actids.equals("")){
                tv = row.findViewById(R.id.lsExer);
                tv.setText("?");
            } else {
                tv = row.findViewById(R.id.lsExer);
                // Counts exercises by counting spaces. For "3 7 12", the length is 6 and 4 without
                // spaces, so 6 - 4 + 1 = 3; this relies on single spaces between ids.
                tv.setText(String.format(Locale.US,"%d", actids.length() - actids.replaceAll(" ", "").length() + 1));
            }
            int doing = cur.getInt(cur.getColumnIndex("ldoing"));
            // A stored duration of 0 is replaced by an estimate from MTrain.getTrainTime with
            // fixed timing arguments.
            if (doing == 0) {
                doing = MTrain.getTrainTime(mContext, actids, 30,10, 10, 1 );
            }
            tv = row.findViewById(R.id.lsTimeD);
            // Seconds become mm:ss; for example, 125 gives 02:05.
            tv.setText(String.format(Locale.US,"%02d:%02d",
                    doing / 60, doing % 60));
            Calendar c = Utils.getCalendarTime(cur.getString(cur.getColumnIndex("mdate")));
            int curM = c.get(Calendar.MONTH);
            boolean newSaction = false;
            int state = mRowStates[position];

            switch (state) {
                case 0:
                    if (position == 0) {
                        // The first row is a section.
                        newSaction = true;
                    } else {
                        // Moves the shared cursor to the previous row to read its date, then moves
                        // it back before returning. Without the move back, later reads would use
                        // the wrong row.
                        mCursor.moveToPosition(position - 1);
                        try {
                            Calendar c1 = Utils.getCalendarTime(cur.getString(cur.getColumnIndex("mdate")));
                            // A header starts when either the month or the year differs, so the
                            // same month in a different year still gets its own section.
                            if (curM != c1.get(Calendar.MONTH) || c.get(Calendar.YEAR) != c1.get(Calendar.YEAR)) {
                                newSaction = true;
                            }
                        } catch (Exception ee){}
                        mCursor.moveToPosition(position);
                    }
                    // Cached so a recycled row does not have to step back through the cursor
                    // again.
                    mRowStates[position] = newSaction ? SECTIONED_STATE : REGULAR_STATE;
                    break;
                case SECTIONED_STATE:
                    newSaction = true;
                    break;
                case REGULAR_STATE:
                    newSaction = false;
                    break;
            }

            TextView sectionHeader = row.findViewById(R.id.lsseparator);
            if (newSaction) {
                // Calendar.MONTH is 0 to 11, used directly as the index into the mounths array.
                sectionHeader.setText(getResources().getStringArray(R.array.mounths)[c.get(Calendar.MONTH)] + ", " + c.get(Calendar.YEAR));
                sectionHeader.setVisibility(View.VISIBLE);
            } else {
                sectionHeader.setVisibility(View.GONE);
            }
            return row;
        }
    }
}
