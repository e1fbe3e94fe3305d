/*
 * Adds the Statistics fragment to a bare AppCompatActivity and checks what the tab draws from
 * workouts and measures seeded through HistoryTest.workout and MeasuresTest.measure: the line
 * chart for each graph and range, the empty-data view, the week's ticks and totals, and the
 * calendar that opens a finished workout. pick sets both spinners and returns the chart data, find
 * looks a view up by its text, and the last test checks MDay directly.
 */
package taltelin.mlhome;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

import taltelin.mlhome.classes.MDay;
import taltelin.mlhome.helpers.Utils;

/** The statistics tab and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private AppCompatActivity host;

    private static String daysAgo(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -days);
        // Dates count back from now, so every expectation here is relative to the day the test
        // runs.
        return Utils.getDateLine(c, "--");
    }

    private View show() {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment synchronously; the idle after it runs any work the
        // fragment posted while loading.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, Statistics.init()).commitNow();
        ShadowLooper.idleMainLooper();
        // The root view lets pick and find reach the spinners and the calendar wherever the layout
        // places them.
        return host.findViewById(R.id.stChart).getRootView();
    }

    /** Picks graph and range in the spinners; returns the chart's data (null: none drawn). */
    private LineData pick(View root, int graph, int range) {
        ((Spinner) root.findViewById(R.id.spinner0)).setSelection(graph);
        ((Spinner) root.findViewById(R.id.spinner1)).setSelection(range);
        // Spinner selections report through posted callbacks, so the chart is only redrawn once
        // the looper is idled.
        ShadowLooper.idleMainLooper();
        return ((LineChart) root.findViewById(R.id.stChart)).getData();
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        // Depth-first: the first matching TextView wins, and the loop ends at once for views that
        // are not groups.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void statisticsTabShowsGraphsWeekTotalsAndCalendar() {
        int today = HistoryTest.workout(app, daysAgo(0), 600, 50, -1, "1 2 3");
        HistoryTest.workout(app, daysAgo(40), 125, 10, -1, "1");
        View root = show();

        // Graph 0 over range 0 holds only today's 600; the workout 40 days back falls outside that
        // range.
        LineData time = pick(root, 0, 0);
        assertEquals(View.VISIBLE, root.findViewById(R.id.stChart).getVisibility());
        assertEquals(1, time.getDataSets().get(0).getEntryCount());
        assertEquals(600f, time.getDataSets().get(0).getValues().get(0).getY(), 0);
        pick(root, 2, 1);
        assertEquals(View.VISIBLE, root.findViewById(R.id.stND).getVisibility());
        // Graph 2 over range 1 has nothing to draw, so the chart hides and stND shows.
        assertEquals(View.GONE, root.findViewById(R.id.stChart).getVisibility());

        // DAY_OF_WEEK runs from Sunday 1 to Saturday 7; adding 5 modulo 7 makes Monday 0 and
        // Sunday 6.
        int index = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
        int[] ticks = {R.id.sti1, R.id.sti2, R.id.sti3, R.id.sti4, R.id.sti5, R.id.sti6, R.id.sti7};
        for (int i = 0; i < 7; i++)
            assertEquals(i == index ? R.drawable.ic_check_yes : R.drawable.ic_check_no,
                    shadowOf(((ImageView) root.findViewById(ticks[i])).getDrawable()).getCreatedFromResId());
        assertEquals("1", ((TextView) root.findViewById(R.id.stw11)).getText().toString());
        // stw11 and stw12 hold one workout of 600 s, 10:00; stw31 and stw32 count both workouts,
        // 600 + 125 = 725 s, 12:05.
        assertEquals("10:00", ((TextView) root.findViewById(R.id.stw12)).getText().toString());
        assertEquals("2", ((TextView) root.findViewById(R.id.stw31)).getText().toString());
        assertEquals("12:05", ((TextView) root.findViewById(R.id.stw32)).getText().toString());

        View calendar = root.findViewById(R.id.fsCal);
        // Clicking today's number in the calendar opens ViewTrainDone for the workout saved today.
        find(calendar, String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH))).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(ViewTrainDone.class.getName(), open.getComponent().getClassName());
        assertEquals(today, open.getIntExtra(ViewTrainDone.TRAIN_ID, -1));
    }

    @Test
    public void allRangeStartsAtEachGraphsEarliestData() {
        HistoryTest.workout(app, "2015-06-01 10:00", 300, 30, -1, "1");
        HistoryTest.workout(app, daysAgo(0), 600, 50, -1, "1 2");
        MeasuresTest.measure(app, "2015-03-01 08:00", -1f, 85);
        MeasuresTest.measure(app, "2015-05-01 08:00", 82f, -1);
        MeasuresTest.measure(app, daysAgo(0), 80f, 80);
        View root = show();
        assertEquals(2, pick(root, 0, 2).getDataSets().get(0).getEntryCount());
        assertEquals(2, pick(root, 2, 2).getDataSets().get(0).getEntryCount());
        // Range 2 reaches back to each graph's own earliest row, so both workouts show; the three
        // measures rows give one dataset of two entries.
        LineData measures = pick(root, 3, 2);
        assertEquals(1, measures.getDataSetCount());
        assertEquals(2, measures.getDataSets().get(0).getEntryCount());
        // The measures' raised axis minimum does not clip the next graph.
        pick(root, 0, 2);
        // After the measures graph has raised the left axis minimum, drawing graph 0 must reset it
        // to 0.
        assertEquals(0f, ((LineChart) root.findViewById(R.id.stChart)).getAxisLeft().getAxisMinimum(), 0);
    }

    @Test
    public void weekDaysRunMondayFirstAndTotalsCountFromTheDate() {
        HistoryTest.workout(app, daysAgo(0), 600, 50, -1, "1");
        HistoryTest.workout(app, daysAgo(7), 125, 10, -1, "1");
        HistoryTest.workout(app, daysAgo(30), 60, 10, -1, "1");
        int index = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
        String[] names = {"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};
        for (int i = 0; i < 7; i++) {
            MDay day = new MDay(app, i);
            assertEquals(names[i], day.dt);
            // Only today is complete, although a workout lies exactly one week back on the same
            // weekday.
            assertEquals(i == index, day.compl);
        }
        // Counting from 7 days ago takes that workout and today's: two of them, 725 s shown as
        // 12:05.
        String[] week = MDay.getLengthTime(app, Utils.getDateLine(Utils.getCalendar(daysAgo(7)), "-"));
        assertEquals("2", week[0]);
        assertEquals("12:05", week[1]);
        // An early date counts all three; a future one finds none and gives 00:00.
        assertEquals("3", MDay.getLengthTime(app, "2016-01-01")[0]);
        assertEquals("00:00", MDay.getLengthTime(app, "2099-01-01")[1]);
    }
}
