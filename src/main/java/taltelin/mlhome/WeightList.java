/*
 * A fragment that lists every measurement row with a non-empty weight from the tmeasures table,
 * newest first, through an inner BaseAdapter that reads straight from one raw cursor. Each row
 * shows the date, the weight, the change against the next older row and any chest, waist and hip
 * values. A month and year header appears where the month or year differs from the row above. The
 * helper, database and cursor are opened in onViewCreated and shared with the adapter, and
 * onDestroyView closes them. Tapping a row opens AddMeasure with that row's _id.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.Calendar;
import java.util.Locale;

import taltelin.mlhome.db.PDBHelper;
import taltelin.mlhome.helpers.Converter;
import taltelin.mlhome.helpers.Utils;

public class WeightList extends Fragment {
    /**
     * The helper, database and cursor are kept as fields so that onDestroyView can close them
     * after the adapter has stopped reading the cursor.
     */
    PDBHelper helper = null;
    SQLiteDatabase sqlDB = null;
    Cursor cursor = null;
    ListView fwlList;
    LinearLayout fwlND;
    Converter converter;

    public static WeightList init() {
        return new WeightList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_weight_list, parent, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fwlList = view.findViewById(R.id.fwlList);
        fwlND = view.findViewById(R.id.fwlND);
        converter = new Converter(getContext());
        helper = new PDBHelper(this.getContext());
        sqlDB = helper.getReadableDatabase();
        // Sorting by mdate descending puts the newest measurement at position 0, so position + 1
        // is always the next older measurement, which the adapter uses for the change column.
        String qText = "select _id, weight, mdate, gryd, bedra, talia from tmeasures where weight!=\"\" and weight is not null order by mdate desc";
        cursor = sqlDB.rawQuery(qText, null);
        CustomAdapterW customAdapter = new CustomAdapterW(getContext(), cursor);
        fwlList.setAdapter(customAdapter);
        fwlList.setOnItemClickListener((parent, itemView, position, id) -> {
            // The adapter's getItemId always returns 0, so the id argument is useless here; the
            // real _id is read back from the hidden listID text that getView fills on every row.
            int measureId = Integer.parseInt(((TextView) itemView.findViewById(R.id.listID)).getText().toString());
            AddMeasure.Start(getActivity(), measureId);
        });
        // With no matching rows the list is hidden and the fwlND view is shown in its place.
        fwlList.setVisibility(cursor.getCount() == 0 ? View.GONE : View.VISIBLE);
        fwlND.setVisibility(cursor.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // The cursor is closed before its database, and any exception is swallowed so the
            // fragment can still be torn down.
            if (cursor != null) cursor.close();
        } catch (Exception ignored) {
        }
        try {
            sqlDB.close();
            helper.close();
        } catch (Exception ignored) {
        }
    }

    public class CustomAdapterW extends BaseAdapter {

        /**
         * Row states cache the header decision for each position; 0, the int array default, means
         * not yet computed.
         */
        private static final int SECTIONED_STATE = 1;
        private static final int REGULAR_STATE = 2;
        private Context mContext;
        private Cursor mCursor;
        private int[] mRowStates;

        CustomAdapterW(Context context, Cursor cursor) {
            mContext = context;
            mCursor = cursor;
            // The array is sized once from the cursor's count, so it fits only as long as the same
            // cursor is never requeried.
            mRowStates = new int[getCount()];
        }

        @Override
        public int getCount() {
            return mCursor.getCount();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View row, ViewGroup parent) {
            // All rows share one cursor, so each call first moves it to its own position; later
            // steps move it to neighbours and back again.
            mCursor.moveToPosition(position);
            if (row == null) {
                LayoutInflater inflater = LayoutInflater.from(mContext);
                row = inflater.inflate(R.layout.list_weight, parent, false);
            }
            ((TextView) row.findViewById(R.id.listID)).setText("" + mCursor.getInt(mCursor.getColumnIndex("_id")));
            // If the converter returns an empty string, only the id is set and the header is
            // hidden before the row is returned.
            String listText = converter.getWeightString(mCursor.getString(mCursor.getColumnIndex("weight")));
            if (listText.equals("")) {
                row.findViewById(R.id.separator).setVisibility(View.GONE);
                return row;
            }
            Calendar cal = Utils.getCalendarTime(mCursor.getString(mCursor.getColumnIndex("mdate")));

            ((TextView) row.findViewById(R.id.listdate)).setText(Utils.getDotDate(cal));
            ((TextView) row.findViewById(R.id.listdof)).setText(Utils.getDateLine(cal, "t"));
            ((TextView) row.findViewById(R.id.listweight)).setText(listText);

            // A value of 0 or less counts as absent; when all three are absent the whole
            // parameters block is hidden, and otherwise each absent one shows "-".
            int gryd = Converter.getClearedValueOfInt(mCursor.getString(mCursor.getColumnIndex("gryd")));
            int talia = Converter.getClearedValueOfInt(mCursor.getString(mCursor.getColumnIndex("talia")));
            int bedra = Converter.getClearedValueOfInt(mCursor.getString(mCursor.getColumnIndex("bedra")));
            row.findViewById(R.id.lwParameters).setVisibility(gryd <= 0 && talia <= 0 && bedra <= 0 ? View.GONE : View.VISIBLE);
            ((TextView) row.findViewById(R.id.lwChest)).setText(gryd <= 0 ? "-":converter.getValueEmpty(gryd, true));
            ((TextView) row.findViewById(R.id.lwWaist)).setText(talia <= 0 ? "-":converter.getValueEmpty(talia, true));
            ((TextView) row.findViewById(R.id.lwHips)).setText(bedra <= 0 ? "-":converter.getValueEmpty(bedra, true));
            //SEPARATOR
            int mth = cal.get(Calendar.MONTH);
            boolean positionSeparator = false;
            // The first call for a position compares it with the row above and stores the result,
            // so later calls for that position skip the extra cursor moves.
            switch (mRowStates[position]) {
                case SECTIONED_STATE:
                    positionSeparator = true;
                    break;
                case REGULAR_STATE:
                    positionSeparator = false;
                    break;
                default:
                    // The newest row always starts a section.
                    if (position == 0) {
                        positionSeparator = true;
                    } else {
                        mCursor.moveToPosition(position - 1);
                        try {
                            Calendar prev = Utils.getCalendarTime(mCursor.getString(mCursor.getColumnIndex("mdate")));
                            // Both the month and the year are compared, so two rows in month 0 of
                            // different years still get a header between them.
                            positionSeparator = mth != prev.get(Calendar.MONTH) || cal.get(Calendar.YEAR) != prev.get(Calendar.YEAR);
                        } catch (Exception e) {
                            positionSeparator = false;
                        }
                        // The cursor goes back to this row before the weight reads below.
                        mCursor.moveToPosition(position);
                    }
                    mRowStates[position] = positionSeparator ? SECTIONED_STATE : REGULAR_STATE;
                    break;
            }
            //END SEPARATOR
            // Body,colorAccent
            TextView listweightchange = row.findViewById(R.id.listweightchange);
            // The next position holds the older measurement. For example, an older 80.5 and a
            // current 79.0 give a difference of 1.5, formatted as "1.5000" with a dot decimal
            // point because of Locale.US, and the row shows "-" and the converted value in the
            // accent colour. A gain shows "+" in the Body colour.
            if (position + 1 < mCursor.getCount()) {
                //Next
                mCursor.moveToPosition(position + 1);
                float nt = converter.getClearedValue(mCursor.getString(mCursor.getColumnIndex("weight")));
                //Current
                mCursor.moveToPosition(position);
                float ct = converter.getClearedValue(mCursor.getString(mCursor.getColumnIndex("weight")));
                //Text to view & color
                if (nt > ct) {
                    listweightchange.setText(String.format("-%s", converter.getWeightString(String.format(Locale.US, "%.4f", (nt - ct)))));
                    listweightchange.setTextColor(ContextCompat.getColor(mContext, R.color.colorAccent));
                } else if (nt < ct) {
                    listweightchange.setText(String.format("+%s", converter.getWeightString(String.format(Locale.US, "%.4f", (ct - nt)))));
                    listweightchange.setTextColor(ContextCompat.getColor(mContext, R.color.Body));
                } else {
                    listweightchange.setText("");
                    listweightchange.setTextColor(ContextCompat.getColor(mContext, R.color.AppGrey));
                }
            } else {
                // The oldest row has nothing to compare with, so its change stays blank.
                listweightchange.setText("");
                listweightchange.setTextColor(ContextCompat.getColor(mContext, R.color.AppGrey));
            }
            //END CHANGE
            TextView txtTitle = row.findViewById(R.id.separator);
            if (positionSeparator) {
                // Calendar.MONTH is 0-based, so month 0 takes the first name in the array; the
                // header reads as the name, a comma and the year.
                String text = getResources().getStringArray(R.array.mounths)[cal.get(Calendar.MONTH)];
                txtTitle.setText(String.format("%s, %s", text, cal.get(Calendar.YEAR)));
                txtTitle.setVisibility(View.VISIBLE);
            } else {
                txtTitle.setVisibility(View.GONE);
            }
            return row;
        }
    }
}
