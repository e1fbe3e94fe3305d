// Stand-in for MaterialCalendarView 2.x (com.prolificinteractive.materialcalendarview), which no
// registry here serves: only the members the app calls, done plainly. Not the library's code.
package com.prolificinteractive.materialcalendarview;

/** Stand-in: one date, month 1..12; equal dates are equal keys. */
public final class CalendarDay {
    private final int year, month, day;

    private CalendarDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public static CalendarDay from(int year, int month, int day) {
        return new CalendarDay(year, month, day);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CalendarDay)) return false;
        CalendarDay other = (CalendarDay) o;
        return year == other.year && month == other.month && day == other.day;
    }

    @Override
    public int hashCode() {
        return (year * 100 + month) * 100 + day;
    }
}
