// Stand-in for MaterialCalendarView 2.x (com.prolificinteractive.materialcalendarview), which no
// registry here serves: only the members the app calls, done plainly. Not the library's code.
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Stand-in: one month of day cells (arrows step the month). Decorated days get their decorators'
 * spans; a tap on a day of the month tells the date listener.
 */
public class MaterialCalendarView extends LinearLayout {
    private final List<DayViewDecorator> decorators = new ArrayList<>();
    private OnDateSelectedListener listener = null;
    private final Calendar month = Calendar.getInstance();
    private final TextView title;
    private final LinearLayout grid;

    public MaterialCalendarView(Context context) {
        this(context, null);
    }

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        month.set(Calendar.DAY_OF_MONTH, 1);
        LinearLayout header = new LinearLayout(context);
        TextView prev = cell("\u2039", 20);
        prev.setOnClickListener(v -> step(-1));
        TextView next = cell("\u203a", 20);
        next.setOnClickListener(v -> step(1));
        title = cell("", 16);
        header.addView(prev, new LayoutParams(0, dp(40), 1));
        header.addView(title, new LayoutParams(0, dp(40), 5));
        header.addView(next, new LayoutParams(0, dp(40), 1));
        addView(header);
        LinearLayout names = new LinearLayout(context);
        String[] shortNames = new DateFormatSymbols().getShortWeekdays();
        for (int i = 0; i < 7; i++) {
            int dayOfWeek = (month.getFirstDayOfWeek() - 1 + i) % 7 + 1;
            TextView name = cell(shortNames[dayOfWeek], 12);
            name.setTextColor(Color.GRAY);
            names.addView(name, new LayoutParams(0, dp(24), 1));
        }
        addView(names);
        grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        addView(grid);
        showMonth();
    }

    public void addDecorator(DayViewDecorator decorator) {
        decorators.add(decorator);
        showMonth();
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    private void step(int months) {
        month.add(Calendar.MONTH, months);
        showMonth();
    }

    private void showMonth() {
        title.setText(String.format("%s %d", new DateFormatSymbols().getMonths()[month.get(Calendar.MONTH)], month.get(Calendar.YEAR)));
        grid.removeAllViews();
        int blanks = (month.get(Calendar.DAY_OF_WEEK) - month.getFirstDayOfWeek() + 7) % 7;
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        LinearLayout row = null;
        for (int i = 0; i < 42; i++) {
            if (i % 7 == 0) {
                row = new LinearLayout(getContext());
                grid.addView(row);
            }
            int day = i - blanks + 1;
            TextView cell = cell("", 14);
            cell.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
            cell.setPadding(0, dp(6), 0, 0);
            if (day >= 1 && day <= days) {
                CalendarDay date = CalendarDay.from(month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1, day);
                SpannableString text = new SpannableString(String.valueOf(day));
                for (DayViewDecorator decorator : decorators) {
                    if (decorator.shouldDecorate(date)) {
                        DayViewFacade facade = new DayViewFacade();
                        decorator.decorate(facade);
                        for (Object span : facade.spans)
                            text.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                cell.setText(text);
                // A tap here only calls the listener, always with true as the selected flag, and
                // no day is ever drawn as selected; the library instead keeps and highlights the
                // selected day, and its listener can get false when a day is deselected.
                cell.setOnClickListener(v -> {
                    if (listener != null) listener.onDateSelected(this, date, true);
                });
            }
            row.addView(cell, new LayoutParams(0, dp(44), 1));
        }
    }

    private TextView cell(String text, int sp) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(Color.rgb(33, 33, 33));
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
