// Stand-in for MaterialCalendarView 2.x (com.prolificinteractive.materialcalendarview), which no
// registry here serves: only the members the app calls, done plainly. Not the library's code.
package com.prolificinteractive.materialcalendarview;

/** Stand-in: told which day was tapped. */
public interface OnDateSelectedListener {
    void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected);
}
