/*
 * Builds a statistics screen from the app's SQLite tables: a line chart, a seven-slot completion
 * strip, three summary pairs and a calendar with dots on some days. The two spinners drive
 * setGraph. It turns the range spinner's position into a start-date string, then hands that date
 * to one of four chart builders, chosen by the graph spinner. Each builder opens and closes its
 * own PDBHelper database, collects one point per kept row, and then calls either showData or
 * showND. The view fields are bound in onViewCreated, and every other method relies on them, so
 * they must be bound before any chart or calendar call.
 */
package taltelin.mlhome;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

import taltelin.mlhome.classes.MDay;
import taltelin.mlhome.classes.MParameters;
import taltelin.mlhome.db.PDBHelper;
import taltelin.mlhome.helpers.ChartsHelper;
import taltelin.mlhome.helpers.Converter;
import taltelin.mlhome.helpers.Utils;

public class Statistics extends Fragment {
    /**
     * Set in onViewCreated from getActivity(); every database helper, string and colour lookup
     * below uses it, so nothing here may run before that point.
     */
    Context cont;
    Spinner spinner0, spinner1;
    LineChart stChart;
    LinearLayout stND;
    MaterialCalendarView fsCal;

    /**
     * Factory used to create the fragment; it passes no arguments, and all state comes from the
     * database when the view is created.
     */
    static Statistics init() {
        return new Statistics();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_statistics, container, false);
    }


    /**
     * showND and showData are the only toggles between the no-data panel and the chart, and each
     * leaves exactly one of the two visible.
     */
    void showND() {
        stND.setVisibility(View.VISIBLE);
        stChart.setVisibility(View.GONE);
    }

    void showData() {
        stND.setVisibility(View.GONE);
        stChart.setVisibility(View.VISIBLE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cont = getActivity();
        spinner0 = view.findViewById(R.id.spinner0);
        spinner1 = view.findViewById(R.id.spinner1);
        stChart = view.findViewById(R.id.stChart);
        stND = view.findViewById(R.id.stND);
        fsCal = view.findViewById(R.id.fsCal);
        // Each listener passes its own new position and reads the other spinner's current
        // position, so setGraph always gets the full pair (graph kind, range).
        spinner0.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                setGraph(position, spinner1.getSelectedItemPosition());
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                setGraph(spinner0.getSelectedItemPosition(), position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The axes are set up once, before the first setGraph call. Later redraws only clear data
        // and reset the left axis bounds, so this styling persists. The right axis is disabled, so
        // only the left axis labels and formatters matter.
        YAxis yAxisLeft = stChart.getAxisLeft();
        YAxis yAxisRight = stChart.getAxisRight();
        yAxisRight.setAxisMinimum(0);
        yAxisLeft.setAxisMinimum(0);
        yAxisLeft.setXOffset(14);
        yAxisRight.setEnabled(false);
        yAxisLeft.setDrawGridLines(true);
        yAxisRight.setDrawGridLines(true);
        yAxisLeft.enableGridDashedLine(4, 4, 4);
        yAxisRight.enableGridDashedLine(4, 4, 4);
        stChart.getXAxis().enableGridDashedLine(2, 3, 2);
        stChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        stChart.setDescription(null);
        stChart.getLegend().setEnabled(true);
        // Draws the default chart: mode 0 (setTimeGraph) over the range chosen by dtMode 0, the
        // start returned by Utils.getDateMinus("week").
        setGraph(0, 0);
        setDayProgress(view);
        setStatistics(view);
        setCalendar();
    }

    void setDayProgress(View view) {
        // Slots 0 through 6 each build an MDay with that index. Its dt text goes into the matching
        // sttN label, and its compl flag picks the yes or no check icon.
        MDay m = new MDay(cont, 0);
        TextView stt1 = view.findViewById(R.id.stt1);
        stt1.setText(m.dt);
        ImageView sti1 = view.findViewById(R.id.sti1);
        sti1.setImageResource(m.compl ? R.drawable.ic_check_yes : R.drawable.ic_check_no);
        MDay m1 = new MDay(cont, 1);
        TextView stt2 = view.findViewById(R.id.stt2);
        stt2.setText(m1.dt);
        ImageView sti2 = view.findViewById(R.id.sti2);
        sti2.setImageResource(m1.compl ? R.drawable.ic_check_yes : R.drawable.ic_check_no);
        MDay m2 = new MDay(cont, 2);
        TextView stt3 = view.findViewById(R.id.stt3);
        stt3.setText(m2.dt);
        ImageView sti3 = view.findViewById(R.id.sti3);
        sti3.setImageResource(m2.compl ? R.drawable.ic_check_yes : R.drawable.ic_check_no);
        MDay m3 = new MDay(cont, 3);
        TextView stt4 = view.findViewById(R.id.stt4);
        stt4.setText(m3.dt);
        ImageView sti4 = view.findViewById(R.id.sti4);
        sti4.setImageResource(m3.compl ? R.drawable.ic_check_yes : R.drawable.ic_check_no);
        MDay m4 = new MDay(cont, 4);
        TextView stt5 = view.findViewById(R.id.stt5);
        stt5.setText(m4.dt);
        ImageView sti5 = view.findViewById(R.id.sti5);
        sti5.setImageResource(m4.compl ? R.drawable.ic_check_yes : R.drawable.ic_check_no);
        MDay m5 = new MDay(cont, 5);
        TextView stt6 = view.findViewById(R.id.stt6);
        stt6.setText(m5.dt);
        ImageView sti6 = view.findViewById(R.id.sti6);
        sti6.setImageResource(m5.compl ? R.drawable.ic_check_yes : R.drawable.ic_check_no);
        MDay m6 = new MDay(cont, 6);
        TextView stt7 = view.findViewById(R.id.stt7);
        stt7.setText(m6.dt);
        ImageView sti7 = view.findViewById(R.id.sti7);
        sti7.setImageResource(m6.compl ? R.drawable.ic_check_yes : R.drawable.ic_check_no);
    }

    void setStatistics(View view){
        // Three ranges are filled the same way, each with a different start: the fixed all-time
        // start, then the month-back and week-back dates from Utils. For each range, element 0 and
        // element 1 of getLengthTime go to that range's paired text views.
        String[] year = MDay.getLengthTime(cont, "2016-01-01");
        TextView stw31 = view.findViewById(R.id.stw31);
        stw31.setText(year[0]);
        TextView stw32 = view.findViewById(R.id.stw32);
        stw32.setText(year[1]);

        String date = Utils.getDateMinus("month");
        String[] month = MDay.getLengthTime(cont, date);
        TextView stw21 = view.findViewById(R.id.stw21);
        stw21.setText(month[0]);
        TextView stw22 = view.findViewById(R.id.stw22);
        stw22.setText(month[1]);

        date = Utils.getDateMinus("week");
        String[] week = MDay.getLengthTime(cont, date);
        TextView stw11 = view.findViewById(R.id.stw11);
        stw11.setText(week[0]);
        TextView stw12 = view.findViewById(R.id.stw12);
        stw12.setText(week[1]);

    }

    private void setCalendar(){
        HashSet<CalendarDay> mdates = new HashSet<>();
        HashMap<CalendarDay,Integer> dayIds = new HashMap<>();
        PDBHelper pdbHelper = new PDBHelper(cont);
        SQLiteDatabase DB = pdbHelper.getReadableDatabase();
        // Only rows with ldoing above 1 mark a calendar day. Of the selected columns, only _id and
        // mdate are read below.
        Cursor c = DB.rawQuery("select _id, mdate, ldoing, actids, case when ctid is null then -1 else ctid end as ctid from tdcomplex where ldoing > 1", null);
        if (c != null && c.getCount() > 0) {
            c.moveToFirst();
            while (!c.isAfterLast()) {
                Calendar calendar = Utils.getCalendar(c.getString(c.getColumnIndex("mdate")));
                // Calendar.MONTH is zero-based, so adding 1 turns a January reading of 0 into 1
                // before building the CalendarDay.
                CalendarDay mday = CalendarDay.from(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)+1, calendar.get(Calendar.DAY_OF_MONTH));
                mdates.add(mday);
                // Several rows on one day collapse into a single set entry. In the map, whichever
                // of those rows the cursor reaches last supplies the _id that a tap on that day
                // opens.
                dayIds.put(mday, c.getInt(c.getColumnIndex("_id")));
                c.moveToNext();
            }
        }
        if (c != null) c.close();
        DB.close();
        pdbHelper.close();
        EventDecorator decorator = new EventDecorator(ContextCompat.getColor(cont, R.color.colorAccent), mdates, dayIds);
        fsCal.addDecorator(decorator);
        // A tap on an undecorated day does nothing. A tap on a dotted day looks up that day's
        // stored _id and passes it to ViewTrainDone.Start.
        fsCal.setOnDateChangedListener((widget, date, selected) -> {
            if(decorator.dates.contains(date))
                ViewTrainDone.Start(getActivity(), decorator.mhash.get(date));
        });
    }

    /* Decorator */
    private class EventDecorator implements DayViewDecorator {

        /**
         * Holds the set of days to dot, the colour of the dot, and the day-to-row-id map that the
         * date listener reads through this object.
         */
        private final int color;
        final HashSet<CalendarDay> dates;
        final HashMap<CalendarDay, Integer> mhash;

        EventDecorator(int color, HashSet<CalendarDay> dates, HashMap<CalendarDay, Integer> mhash) {
            this.color = color;
            // The day set is copied, so later changes to the caller's set do not change which days
            // get dots. The id map is kept as the same instance.
            this.dates = new HashSet<>(dates);
            this.mhash = mhash;
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            // Called per visible day by the calendar view; only days in the copied set receive the
            // dot.
            return dates.contains(day);
        }

        @Override
        public void decorate(DayViewFacade view) {
            // DotSpan with radius 15 in the accent colour passed from setCalendar.
            view.addSpan(new DotSpan(15, color));
        }
    }
    /* Decorator */

    void setGraph(int mode, int dtMode){
        // The chart is cleared, the left minimum set back to 0 and the left and right maximums
        // reset because setParams may have fixed the axis range for the previous selection.
        stChart.clear();
        stChart.getAxisLeft().setAxisMinimum(0);
        stChart.getAxisLeft().resetAxisMaximum();
        stChart.getAxisRight().resetAxisMaximum();
        String date;
        // dtMode 0 and 1 take a relative start date from Utils. dtMode 2 looks up the earliest day
        // with data for the chosen graph and falls back to the fixed start when no row matches.
        // Any other value uses the fixed start directly.
        switch (dtMode){
            case 0:
                date = Utils.getDateMinus("week");
                break;
            case 1:
                date = Utils.getDateMinus("month");
                break;
            case 2:
                date = "2016-01-01";
                PDBHelper pdbHelper = new PDBHelper(cont);
                SQLiteDatabase DB = pdbHelper.getReadableDatabase();
                Cursor c = null;
                // earliest date that has data for the selected graph
                if (mode <= 1) {
                    // Modes 0 and 1 both read tdcomplex, so their earliest date is simply the
                    // first mdate there.
                    c = DB.rawQuery("select strftime('%Y-%m-%d',mdate) as mdate from tdcomplex order by mdate asc limit 1", null);
                    if (c != null && c.getCount() > 0) {
                        c.moveToFirst();
                        date = c.getString(c.getColumnIndex("mdate"));
                    }
                } else if (mode == 2) {
                    // Rows holding an empty string or '-1.0' in weight are skipped here, the same
                    // rows that setWeight filters out, so the range starts at the first plotted
                    // weight.
                    c = DB.rawQuery("select strftime('%Y-%m-%d',mdate) as mdate from tmeasures where weight!='' and weight!='-1.0' order by mdate asc limit 1", null);
                    if (c != null && c.getCount() > 0) {
                        c.moveToFirst();
                        date = c.getString(c.getColumnIndex("mdate"));
                    }
                } else if (mode == 3) {
                    // AND binds tighter than OR in SQL, so this matches rows where at least one of
                    // talia, bedra or gryd is neither empty nor '-1.0'.
                    c = DB.rawQuery("select strftime('%Y-%m-%d',mdate) as mdate from tmeasures where talia!='' and talia!='-1.0'" +
                                " or bedra!='' and bedra!='-1.0' or gryd!='' and gryd!='-1.0' order by mdate asc limit 1", null);
                    if(c!=null && c.getCount()>0) {
                        c.moveToFirst();
                        date = c.getString(c.getColumnIndex("mdate"));
                    }
                }
                if(c!=null)
                    c.close();
                DB.close();
                pdbHelper.close();
                break;
            default:
                date = "2016-01-01";
                break;
        }
        // The date string built above is the only input each builder gets. A mode outside 0–3
        // calls no builder, so the chart stays cleared and the visible panel is left unchanged.
        switch (mode){
            case 0:
                setTimeGraph(date);
                break;
            case 1:
                setCaloryGraph(date);
                break;
            case 2:
                setWeight(date);
                break;
            case 3:
                setParams(date);
                break;
        }
        // Forces a redraw so the new data, or the cleared chart, appears at once.
        stChart.invalidate();
    }

    void setWeight(String dt){
        MParameters parameters = new MParameters(cont);
        PDBHelper pdbHelper = new PDBHelper(cont);
        SQLiteDatabase DB = pdbHelper.getReadableDatabase();
        // dt is compared as text. Both sides are zero-padded year-month-day strings, so character
        // order matches date order; month 09, for example, sorts before 10. Rows are grouped per
        // day, keeping the largest weight for that day.
        Cursor cursor = DB.rawQuery("select strftime('%Y-%m-%d',mdate) as m_date, max(weight) as weight from tmeasures where " +
                "strftime('%Y-%m-%d',mdate) >= '"+dt+"' and weight!='' and weight!='-1.0' group by strftime('%Y-%m-%d',mdate) order by mdate asc", null);
        ArrayList<Entry> valsComp1 = new ArrayList<>();
        final ArrayList<String> xVals = new ArrayList<>();
        Converter converter = new Converter(cont, parameters.unit);
        // hasRows only tells whether the query returned rows. Rows can still be dropped below,
        // which is why there are two separate no-data checks.
        boolean hasRows = cursor != null && cursor.getCount() > 0;
        if (hasRows) {
            cursor.moveToFirst();
            int counter = 0;
            while (!cursor.isAfterLast()) {
                float f = Utils.getDoubleData(cursor.getString(cursor.getColumnIndex("weight")));
                // counter advances only for kept points, so x positions stay contiguous and match
                // xVals indexes. Daily weights 70, 0, 71 give entries (0,70) and (1,71) and two
                // labels. Gaps between days are therefore not shown to scale.
                if(f>0) {
                    valsComp1.add(new Entry(counter, f));
                    xVals.add(Utils.getDotDateNoYear(Utils.getCalendar(cursor.getString(cursor.getColumnIndex("m_date")))));
                    counter++;
                }
                cursor.moveToNext();
            }
            showData();
        }
        if (cursor != null) cursor.close();
        pdbHelper.close();
        DB.close();
        // No rows for the range: the chart is emptied and the no-data panel replaces it.
        if (!hasRows) {
            stChart.clear();
            showND();
            return;
        }
        // Rows were returned but none parsed above 0. showData already ran in the loop, so showND
        // switches the panel back.
        if(valsComp1.size()==0) {
            showND();
        } else {
            LineDataSet setComp1 = new LineDataSet(valsComp1, parameters.unit ? cont.getString(R.string.st_w_leg) : cont.getString(R.string.st_w_leg2));
            setComp1.setLineWidth(2.5f);
            setComp1.setDrawFilled(true);
            setComp1.setCircleColor(ContextCompat.getColor(cont, R.color.colorAccent));
            setComp1.setColor(ContextCompat.getColor(cont, R.color.colorAccent));
            setComp1.setCircleRadius(5.5f);
            setComp1.setValueTextSize(11);
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(setComp1);
            LineData data = new LineData(dataSets);
            // Granularity 1 keeps axis labels on whole x values, and each whole value is an xVals
            // index.
            stChart.getXAxis().setGranularity(1f);
            // Any x outside the label list, such as padding before 0 or after the last point, gets
            // an empty label instead of an index error.
            stChart.getXAxis().setValueFormatter((value, axis) -> {
                if ((int) value >= 0 && (int) value < xVals.size())
                    return xVals.get((int) value);
                else
                    return "";
            });
            // Both the axis labels and the point labels cast the value to int before Converter
            // formats it, so 72.6 is passed as 72.
            stChart.getAxisLeft().setValueFormatter((value, axis) -> converter.getValWe((int)value, false));
            data.setValueFormatter((value, entry, dataSetIndex, viewPortHandler) -> converter.getValWe((int)value, false));
            stChart.setData(data);
        }
    }

    void setParams(String dt) {
        PDBHelper pdbHelper = new PDBHelper(cont);
        SQLiteDatabase DB = pdbHelper.getReadableDatabase();
        // There is no grouping here, so two measurement rows on the same day become two separate x
        // slots.
        Cursor cursor = DB.rawQuery("select _id, strftime('%Y-%m-%d',mdate) as m_date, talia, bedra,  gryd from tmeasures " +
                "where strftime('%Y-%m-%d',mdate) >= '" + dt + "'order by mdate asc", null);
        ArrayList<Entry> valsComp1 = new ArrayList<>();
        ArrayList<Entry> valsComp2 = new ArrayList<>();
        ArrayList<Entry> valsComp3 = new ArrayList<>();
        final ArrayList<String> xVals = new ArrayList<>();
        // Starting min at 1000 and max at 0 means the first positive value of any of the three
        // series replaces both sentinels.
        float min = 1000f, max = 0f;
        boolean hasRows = cursor != null && cursor.getCount() > 0;
        if (hasRows) {
            cursor.moveToFirst();
            int counter = 0;
            showData();
            while (!cursor.isAfterLast()) {
                int talia = Utils.getIntData(cursor.getString(cursor.getColumnIndex("talia")));
                int bedra = Utils.getIntData(cursor.getString(cursor.getColumnIndex("bedra")));
                int gryd = Utils.getIntData(cursor.getString(cursor.getColumnIndex("gryd")));
                if (talia > 0) {
                    valsComp1.add(new Entry(counter, talia));
                    if (talia < min) min = talia;
                    if (talia > max) max = talia;
                }
                if (bedra > 0) {
                    valsComp2.add(new Entry(counter, bedra));
                    if (bedra < min) min = bedra;
                    if (bedra > max) max = bedra;
                }
                if (gryd > 0) {
                    valsComp3.add(new Entry(counter, gryd));
                    if (gryd < min) min = gryd;
                    if (gryd > max) max = gryd;
                }
                // A slot, with its date label, is used only when at least one of the three values
                // is positive. Entries take counter before it advances, so each entry's x equals
                // its label's index. A row with talia 80 only, then an empty row, then a row with
                // bedra 100, gives talia (0,80), bedra (1,100) and two labels.
                if (talia > 0 || bedra > 0 || gryd > 0) {
                    counter++;
                    xVals.add(ChartsHelper.getChartDate(Utils.getCalendar(cursor.getString(cursor.getColumnIndex("m_date")))));
                }
                cursor.moveToNext();
            }
        }
        if (cursor != null) cursor.close();
        pdbHelper.close();
        DB.close();
        // Only the empty query result takes this path. Rows with no positive values still reach
        // the code below, with no series added.
        if (!hasRows) {
            stChart.clear();
            showND();
            return;
        }
        MParameters parameters = new MParameters(cont);
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        // Only series that got at least one entry become data sets. Each of the three has its own
        // graph colour and a legend string chosen by parameters.unit.
        if (valsComp1.size() > 0) {
            LineDataSet setComp1 = new LineDataSet(valsComp1, parameters.unit ? cont.getString(R.string.st_talia_leg) : cont.getString(R.string.st_talia_leg2));
            setComp1.setColor(ContextCompat.getColor(cont, R.color.graphColor1));
            setComp1.setLineWidth(2.5f);
            setComp1.setCircleColor(ContextCompat.getColor(cont, R.color.graphColor1));
            setComp1.setDrawFilled(true);
            setComp1.setValueTextSize(11);
            dataSets.add(setComp1);

        }
        if (valsComp2.size() > 0) {
            LineDataSet setComp2 = new LineDataSet(valsComp2, parameters.unit ? cont.getString(R.string.st_bedra_leg) : cont.getString(R.string.st_bedra_leg2));
            setComp2.setColor(ContextCompat.getColor(cont, R.color.graphColor2));
            setComp2.setLineWidth(2.5f);
            setComp2.setCircleColor(ContextCompat.getColor(cont, R.color.graphColor2));
            setComp2.setDrawFilled(true);
            setComp2.setValueTextSize(11);
            dataSets.add(setComp2);

        }
        if (valsComp3.size() > 0) {
            LineDataSet setComp3 = new LineDataSet(valsComp3, parameters.unit ? cont.getString(R.string.st_gryd_leg) : cont.getString(R.string.st_gryd_leg2));
            setComp3.setColor(ContextCompat.getColor(cont, R.color.graphColor3));
            setComp3.setLineWidth(2.5f);
            setComp3.setCircleColor(ContextCompat.getColor(cont, R.color.graphColor3));
            setComp3.setDrawFilled(true);
            setComp3.setValueTextSize(11);
            dataSets.add(setComp3);

        }
        // The visible range is padded by 3 on each side: values 60 to 95 give an axis from 57 to
        // 98. If nothing positive was read, min becomes 997 and max 3, so min < max fails and the
        // zero-based minimum from setGraph stays. It also stays when the smallest value is 3 or
        // less.
        min -= 3;
        max += 3;
        if (min > 0 && min < max) {
            stChart.getAxisLeft().setAxisMinimum(min);
            stChart.getAxisLeft().setAxisMaximum(max);
        }
        LineData data = new LineData(dataSets);
        Converter converter = new Converter(cont, parameters.unit);
        // Point labels and left-axis labels both go through Converter.getValueEmpty with the value
        // cast to int.
        data.setValueFormatter((value, entry, dataSetIndex, viewPortHandler) -> converter.getValueEmpty((int)value, false));
        stChart.getAxisLeft().setValueFormatter((value, axis) -> converter.getValueEmpty((int)value, false));
        stChart.getXAxis().setGranularity(1f);
        stChart.getXAxis().setValueFormatter((value, axis) -> {
            if ((int) value >= 0 && (int) value < xVals.size())
                return xVals.get((int) value);
            else
                return "";
        });
        stChart.setData(data);

    }


    public void setTimeGraph(String dt) {
        ArrayList<Entry> valsComp1 = new ArrayList<>();
        final ArrayList<String> xVals = new ArrayList<>();
        PDBHelper pdbHelper = new PDBHelper(cont);
        SQLiteDatabase DB = pdbHelper.getReadableDatabase();
        // Each day's ldoing values are summed, with nulls treated as 0. The ldoing > 0 filter
        // means only days with a positive total get a point.
        Cursor c = DB.rawQuery("select strftime('%Y-%m-%d',mdate) as m_date, sum(case when ldoing is null then 0 else ldoing end) " +
                "as last from tdcomplex where ldoing>0 " +
                " and m_date>= '" + dt + "' group by strftime('%Y-%m-%d',mdate) order by mdate asc", null);
        boolean hasRows = c != null && c.getCount() > 0;
        if (hasRows) {
            c.moveToFirst();
            showData();
            int counter = 0;
            while (!c.isAfterLast()) {
                // The daily sum is read as an int and placed at consecutive x indexes, so days
                // without data are skipped rather than drawn as zero.
                valsComp1.add(new Entry(counter, c.getInt(c.getColumnIndex("last"))));
                xVals.add(Utils.getDotDateNoYear(Utils.getCalendar(c.getString(c.getColumnIndex("m_date")))));
                c.moveToNext();
                counter++;
            }
        }
        if (c != null) c.close();
        pdbHelper.close();
        DB.close();
        if (!hasRows) {
            stChart.clear();
            showND();
            return;
        }
        LineDataSet setComp1 = new LineDataSet(valsComp1, cont.getString(R.string.st_sport_leg));
        setComp1.setLineWidth(2.5f);
        setComp1.setDrawFilled(true);
        setComp1.setCircleColor(ContextCompat.getColor(cont, R.color.colorAccent));
        setComp1.setColor(ContextCompat.getColor(cont, R.color.colorAccent));
        setComp1.setCircleRadius(5.5f);
        setComp1.setValueTextSize(11);
        LineData data = new LineData(setComp1);
        stChart.getXAxis().setGranularity(1f);
        stChart.getXAxis().setValueFormatter((value, axis) -> {
            if ((int) value >= 0 && (int) value < xVals.size())
                return xVals.get((int) value);
            else
                return "";
        });
        // The value is read as seconds and shown as minutes:seconds, so 754 becomes "12:34".
        // Totals of 6000 or more show three minute digits, as in "100:00".
        IAxisValueFormatter formatter = (value, axis) -> {
            int sec = (int)value;
            return String.format(Locale.US, "%02d:%02d", sec / 60, sec % 60);
        };
        stChart.getAxisLeft().setValueFormatter(formatter);
        // The same minutes:seconds format is applied to the labels above each point, so they match
        // the axis.
        IValueFormatter fformatter = (value, entry, dataSetIndex, viewPortHandler) -> {
            int sec = (int)value;
            return String.format(Locale.US, "%02d:%02d", sec / 60, sec % 60);
        };
        data.setValueFormatter(fformatter);
        stChart.setData(data);
    }

    /**
     * Sums lcalory per day from dt onward. Unlike setTimeGraph there is no ldoing filter, so
     * days whose total is 0 still get a point.
     */
    public void setCaloryGraph(String dt) {
        ArrayList<Entry> valsComp1 = new ArrayList<>();
        final ArrayList<String> xVals = new ArrayList<>();
        PDBHelper pdbHelper = new PDBHelper(cont);
        SQLiteDatabase DB = pdbHelper.getReadableDatabase();
        // Null lcalory values are counted as 0 in each day's sum. The start date is compared as a
        // zero-padded text string, like in the other builders.
        Cursor c = DB.rawQuery("select strftime('%Y-%m-%d',mdate) as m_date, sum(CASE WHEN lcalory IS NULL THEN 0 ELSE lcalory END) as last from tdcomplex where strftime('%Y-%m-%d',mdate) >= '" + dt + "' group by strftime('%Y-%m-%d',mdate) order by mdate asc", null);
        boolean hasRows = c != null && c.getCount() > 0;
        if (hasRows) {
            c.moveToFirst();
            showData();
            int counter = 0;
            while (!c.isAfterLast()) {
                xVals.add(Utils.getDotDateNoYear(Utils.getCalendar(c.getString(c.getColumnIndex("m_date")))));
                // The x index is the row's position in the result, so the label added just above
                // it has the same index.
                valsComp1.add(new Entry(counter, c.getInt(c.getColumnIndex("last"))));
                c.moveToNext();
                counter++;
            }
        }
        if (c != null) c.close();
        pdbHelper.close();
        DB.close();
        if (!hasRows) {
            stChart.clear();
            showND();
            return;
        }
        LineDataSet setComp1 = new LineDataSet(valsComp1, cont.getString(R.string.stat_leg_kal));
        setComp1.setLineWidth(2.5f);
        setComp1.setDrawFilled(true);
        setComp1.setCircleColor(ContextCompat.getColor(cont, R.color.colorAccent));
        setComp1.setColor(ContextCompat.getColor(cont, R.color.colorAccent));
        setComp1.setCircleRadius(5.5f);
        setComp1.setValueTextSize(11);
        LineData data = new LineData(setComp1);
        stChart.getXAxis().setGranularity(1f);
        stChart.getXAxis().setValueFormatter((value, axis) -> {
            if ((int) value >= 0 && (int) value < xVals.size())
                return xVals.get((int) value);
            else
                return "";
        });
        // Axis labels and point labels both drop any fraction and print the whole number, so 312.8
        // shows as "312".
        stChart.getAxisLeft().setValueFormatter((value, axis) -> (int)value+"");
        data.setValueFormatter((value, entry, dataSetIndex, viewPortHandler) -> (int)value+"");
        stChart.setData(data);
    }



}
