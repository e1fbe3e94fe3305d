/*
 * Schedules one-shot reminder alarms with AlarmManager, one per selected weekday, each a broadcast
 * to Reciever whose request code and action are ALRMS_ID_FIRST plus a calendar day number. Hour,
 * minute and the selected days come from "myprefs", with the days stored as a string of digits 1
 * to 7. The constructor is private and cancels all seven alarms whenever the settedalbefore flag
 * is set; NotifDeleteAllOld is the outside entry point and performs that cancellation only the
 * first time, guarded by its own flag in the same file. save schedules alarms for the selected
 * days and then writes the settings back.
 */
package taltelin.mlhome.classes;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import taltelin.mlhome.helpers.Reciever;

public class MNotific {
    Context cont;
    /**
     * Eight entries: index 0 is a filler true so that dof.get(day) lines up with days 1 to 7.
     */
    private List<Boolean> dof;
    private Integer mHour, mMinute;
    private Boolean settedAlarmSingleBefore, hasnotif;
    /**
     * Request codes built from this base run from 1993 to 1999.
     */
    private static Integer ALRMS_ID_FIRST = 1992;

    public static void NotifDeleteAllOld(Activity cont) {
        if (!cont.getSharedPreferences("myprefs", Context.MODE_PRIVATE).getBoolean("NotifDeleteAllOld", false)) {
            new MNotific(cont).deleteAlarms();
            cont.getSharedPreferences("myprefs", Context.MODE_PRIVATE).edit().putBoolean("NotifDeleteAllOld", true).apply();
        }
    }

    private MNotific(Context cont) {
        this.cont = cont;
        dof = new ArrayList<>();
        SharedPreferences sp = this.cont.getSharedPreferences("myprefs", Context.MODE_PRIVATE);
        mHour = sp.getInt("dotnotifhour", 19);
        mMinute = sp.getInt("dotnotifMinute", 0);
        hasnotif = sp.getBoolean("hasehoif", false);
        settedAlarmSingleBefore=sp.getBoolean("settedalbefore", false);
        String s = sp.getString("dofnotif", "");

        dof.add(true);
        // contains() ignores order and repeats, so "531" and "135" both enable days 1, 3 and 5; an
        // empty string enables none.
        if (s.contains("1")) dof.add(true);
        else dof.add(false);
        if (s.contains("2")) dof.add(true);
        else dof.add(false);
        if (s.contains("3")) dof.add(true);
        else dof.add(false);
        if (s.contains("4")) dof.add(true);
        else dof.add(false);
        if (s.contains("5")) dof.add(true);
        else dof.add(false);
        if (s.contains("6")) dof.add(true);
        else dof.add(false);
        if (s.contains("7")) dof.add(true);
        else dof.add(false);
        // Any alarms set before are cancelled as soon as an instance exists.
        if (settedAlarmSingleBefore)deleteAlarms();
    }

    private void deleteAlarms() {
        // All seven codes are cancelled: setSingleAlarm files a day under its shifted number.
        for (int i = 1; i <= 7; i++)
            deleteSingleAlarm((ALRMS_ID_FIRST + i));
    }


    private void deleteSingleAlarm(int id) {
        Intent intent = new Intent(cont, Reciever.class);
        // The action must match the one setAlarm used, or the PendingIntent is not found.
        intent.setAction(String.valueOf(id));
        PendingIntent pendingIntent = PendingIntent.getBroadcast(cont, id, intent, 0);
        AlarmManager alarmManager = (AlarmManager) cont.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);
        }

    }

    /**
     * The alarms are scheduled first, so the settedalbefore flag saved below is already set. The
     * day string is rebuilt in ascending order, for example "246".
     */
    public void save() {
        setAlarms();
        SharedPreferences.Editor spe = cont.getSharedPreferences("myprefs", Context.MODE_PRIVATE).edit();
        spe.putBoolean("hasehoif", hasnotif);
        spe.putBoolean("settedalbefore", settedAlarmSingleBefore);
        spe.putInt("dotnotifMinute", mMinute);
        spe.putInt("dotnotifhour", mHour);
        String s = "";
        if (dof.get(1)) s = s + "1";
        if (dof.get(2)) s = s + "2";
        if (dof.get(3)) s = s + "3";
        if (dof.get(4)) s = s + "4";
        if (dof.get(5)) s = s + "5";
        if (dof.get(6)) s = s + "6";
        if (dof.get(7)) s = s + "7";
        spe.putString("dofnotif", s);
        spe.apply();
    }

    private void setAlarms() {
        for (int i = 1; i <= 7; i++) {
            if (dof.get(i)) setSingleAlarm(i);
        }
    }

    private void setSingleAlarm(int i) {
        int calen = i;
        Calendar cal0 = Calendar.getInstance();
        cal0.setTime(new Date());
        // With a Sunday-first week (Calendar.SUNDAY is 1) the day is shifted into DAY_OF_WEEK
        // numbering: 1 becomes 2 (MONDAY), 3 becomes 4 (WEDNESDAY), and 7 wraps to 1 (SUNDAY).
        // Otherwise i is used unchanged.
        if (cal0.getFirstDayOfWeek() == 1) {
            if (calen == 7) calen = 1;
            else calen++;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        cal.set(Calendar.HOUR_OF_DAY, mHour);
        cal.set(Calendar.MINUTE, mMinute);
        // When today is not the target day the loop steps forward one day at a time; six steps
        // cover every other weekday, so it always stops on calen.
        if (cal.get(Calendar.DAY_OF_WEEK) != calen) {
            for (int j = 1; j <= 6; j++) {
                cal.add(Calendar.DAY_OF_MONTH, 1);
                if (cal.get(Calendar.DAY_OF_WEEK) == calen) break;
            }
        } else {
            // On the target day itself, a time already past pushes the alarm a week ahead: at
            // 20:00 with mHour 19 it fires next week, while before 19:00 it fires today.
            if ((cal0.get(Calendar.DAY_OF_WEEK) == calen) && (cal.before(cal0))) cal.add(Calendar.DAY_OF_MONTH, 7);
        }
        // The request code uses the shifted calen, not i.
        setAlarm((ALRMS_ID_FIRST + calen), cal.getTimeInMillis());
        // save stores this as settedalbefore, which makes the next constructor cancel these
        // alarms.
        settedAlarmSingleBefore = true;
    }

    private void setAlarm(int idn, long timems) {
        AlarmManager am = (AlarmManager) cont.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(cont, Reciever.class);
        intent.setAction(String.valueOf(idn));
        intent.putExtra("extra", idn);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(cont, idn, intent, 0);
        if (am != null) {
            // set schedules a single firing; nothing here re-arms it for the following week.
            am.set(AlarmManager.RTC_WAKEUP, timems, pendingIntent);
        }
    }
}
