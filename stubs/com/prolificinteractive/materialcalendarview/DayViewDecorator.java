// Stand-in for MaterialCalendarView 2.x (com.prolificinteractive.materialcalendarview), which no
// registry here serves: only the members the app calls, done plainly. Not the library's code.
package com.prolificinteractive.materialcalendarview;

/** Stand-in: picks days and decorates them. */
public interface DayViewDecorator {
    boolean shouldDecorate(CalendarDay day);

    void decorate(DayViewFacade view);
}
