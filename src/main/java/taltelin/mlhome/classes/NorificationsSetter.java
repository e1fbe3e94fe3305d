/*
 * Schedules reminder alarms for rows of tnotif. Each notification key uses alarm ids from
 * ALRMS_ID_FIRST + key × 100 − 1 up to + 6. setNotification cancels that whole range and then arms
 * new one-shot alarms. Repeat type 1 gets three daily alarms; type 2 gets one alarm per selected
 * weekday within the next seven days. Each alarm is a broadcast to Reciever whose action and
 * request code are the alarm id, and deleteSingleAlarm rebuilds the same intent to cancel it. The
 * scheduling runs on AsyncTask's executor, off the caller's thread.
 */
package taltelin.mlhome.classes;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import java.util.Calendar;

import taltelin.mlhome.db.PDBHelper;
import taltelin.mlhome.helpers.Reciever;
import taltelin.mlhome.helpers.Utils;

public class NorificationsSetter {
    private Context cont;
    /**
     * Base id; for key 3 the range cleared is 2291–2298.
     */
    public static Integer ALRMS_ID_FIRST = 1992;

    public NorificationsSetter(Context c) {
        cont = c;
    }

    /**
     * Maps Calendar's Sunday = 1 numbering to Monday = 0 … Sunday = 6, the index order of
     * NotificationClass.dof; any other value gives -1.
     */
    public int getDayOfWeek(Calendar c){
        int result = -1;
        switch (c.get(Calendar.DAY_OF_WEEK)){
            case 1: //Sun
                result = 6;
                break;
            case 2: //Mon
                result = 0;
                break;
            case 3: //Tue
                result = 1;
                break;
            case 4: //Wed
                result = 2;
                break;
            case 5: //Thu
                result = 3;
                break;
            case 6: //Fri
                result = 4;
                break;
            case 7: //Sat
                result = 5;
                break;
        }
        return result;
    }


    /**
     * Re-arms every stored notification; setNotification posts its own task for each id. Any
     * exception is caught and ignored.
     */
    public static void updateAllNotifications(final Activity context){
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    PDBHelper mDBHelper = new PDBHelper(context);
                    SQLiteDatabase mDb = mDBHelper.getReadableDatabase();
                    Cursor c = mDb.rawQuery("select _id from tnotif", null);
                    if (c != null && c.getCount() > 0) {
                        c.moveToFirst();
                        while (!c.isAfterLast()) {
                            setNotification(context, c.getInt(c.getColumnIndex("_id")));
                            c.moveToNext();
                        }
                    }
                    if (c != null) c.close();
                    mDb.close();
                    mDBHelper.close();

                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Runs synchronously over the same id range that setNotification clears.
     */
    public static void deleteNotification(Activity context, int key){
        NorificationsSetter setter = new NorificationsSetter(context);
        for (int i = ALRMS_ID_FIRST + (key * 100)-1; i < ALRMS_ID_FIRST + (key * 100) + 7; i++) {
            setter.deleteSingleAlarm(i);
        }
    }
    public static void setNotification(final Activity context, final int key){
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                NotificationClass notification = new NotificationClass(context, key);
                NorificationsSetter setter = new NorificationsSetter(context);
                // Clears earlier alarms first, so an edited schedule does not keep firing its old
                // days.
                for (int i = ALRMS_ID_FIRST + (key * 100)-1; i < ALRMS_ID_FIRST + (key * 100) + 7; i++) {
                    setter.deleteSingleAlarm(i);
                }
                // SET DATE PART
                Calendar tc = Utils.getCalendarTime("");
                // Keeps the reminder's time of day but moves its date to that of the reference
                // calendar, and a day later if that moment is already past. Example: 07:00 checked
                // at 09:00 moves to the next day at 07:00.
                notification.time.set(tc.get(Calendar.YEAR), tc.get(Calendar.MONTH), tc.get(Calendar.DAY_OF_MONTH));
                if (notification.time.before(tc)){
                    notification.time.add(Calendar.DAY_OF_MONTH, 1);
                }
                int currentkey = ALRMS_ID_FIRST + (key * 100);
                // Three alarms on three consecutive days, with ids base, base + 1 and base + 2.
                if (notification.repeatType == 1) {
                    setter.setAlarm(currentkey, notification.time.getTimeInMillis());
                    notification.time.add(Calendar.DAY_OF_MONTH, 1);
                    currentkey++;
                    setter.setAlarm(currentkey, notification.time.getTimeInMillis());
                    notification.time.add(Calendar.DAY_OF_MONTH, 1);
                    currentkey++;
                    setter.setAlarm(currentkey, notification.time.getTimeInMillis());
                } else if (notification.repeatType == 2) {
                    // Walks seven days from the first date. Day offset i uses id base + i, so each
                    // weekday keeps its own slot.
                    for (int i = 0; i <= 6; i++) { //+7 day
                    if (setter.getDayOfWeek(notification.time) >= 0 && setter.getDayOfWeek(notification.time) <= 6 && notification.dof.get(setter.getDayOfWeek(notification.time))) {
                            setter.setAlarm(currentkey + i, notification.time.getTimeInMillis());
                        }
                        notification.time.add(Calendar.DAY_OF_MONTH, 1);
                    }
                }
            }
        });
    }

    private void setAlarm(int id, long timeInMillis) {
        AlarmManager am = (AlarmManager) cont.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(cont, Reciever.class);
        intent.setAction(String.valueOf(id));
        intent.putExtra("extra", id);
        // The id as request code and action keeps PendingIntents for different ids distinct
        // instead of replacing one another.
        PendingIntent contentIntent = PendingIntent.getBroadcast(cont, id, intent, 0);
        am.set(AlarmManager.RTC_WAKEUP, timeInMillis, contentIntent);
    }

    private void deleteSingleAlarm(int id) {
        Intent alarmIntent = new Intent(cont, Reciever.class);
        // The action must match the one used in setAlarm for the PendingIntent to be found
        alarmIntent.setAction(String.valueOf(id));
        PendingIntent pendingIntent = PendingIntent.getBroadcast(cont, id, alarmIntent, 0);
        AlarmManager alarmManager = (AlarmManager) cont.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) cont.getSystemService(Context.NOTIFICATION_SERVICE);
        // Also removes a displayed notification posted under the same id.
        notificationManager.cancel(id);
    }
}
