/*
 * Drives the reminder feature under Robolectric: the Notificationz list with its add, edit and
 * delete dialog, the alarms each saved reminder schedules, the notification an alarm's broadcast
 * posts, and the one-time removal of alarms left by MNotific. Alarm state is read from the shadow
 * AlarmManager, and scheduled flattens it into one sorted "code@time " string so a whole expected
 * schedule compares in a single assertion. After each save the tests call idleBackground before
 * reading any alarm.
 */
package taltelin.mlhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import taltelin.mlhome.classes.MNotific;
import taltelin.mlhome.classes.NorificationsSetter;
import taltelin.mlhome.classes.NotificationClass;
import taltelin.mlhome.helpers.Reciever;

@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

    /** NorificationsSetter schedules on AsyncTask's serial executor: wait until it has run. */
    private static void idleBackground() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // AsyncTask.execute(Runnable) queues on the default serial executor, so this countdown
        // runs only after every task queued before it has finished; the 10 s bound makes a stuck
        // task fail the assertion instead of hanging the run.
        AsyncTask.execute(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    private static ShadowAlarmManager alarms(Context context) {
        // The shadow records alarms set through this AlarmManager, so they can be listed, fired
        // and counted without real time passing.
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
    }

    /** "code@time " of every scheduled alarm, by request code. */
    private static String scheduled(Context context) {
        List<String> result = new ArrayList<>();
        // The request code comes from the shadow of each alarm's PendingIntent; the trigger time
        // is the exact millisecond value handed to AlarmManager.
        for (ScheduledAlarm a : alarms(context).getScheduledAlarms())
            result.add(shadowOf(a.operation).getRequestCode() + "@" + a.triggerAtTime + " ");
        // Natural String order makes the result independent of the order the alarms were set in;
        // it equals rising request-code order while all codes have the same number of digits.
        result.sort(null);
        return String.join("", result);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void remindersAreListedAddedEditedDeletedAndPostTheirNotification() throws Exception {
        Notificationz activity = Robolectric.buildActivity(Notificationz.class).setup().get();
        ListView list = activity.findViewById(R.id.fnlList);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fnlND).getVisibility());

        activity.findViewById(R.id.fab).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dntitle1 title and the hidden delete button tell this add dialog apart from the edit
        // dialog opened later, which shows dntitle2.
        assertEquals(activity.getString(R.string.dntitle1), text(dialog.getWindow().getDecorView(), R.id.dnTitle));
        assertEquals(View.GONE, dialog.findViewById(R.id.dnDelete).getVisibility());
        dialog.findViewById(R.id.dnSet).performClick();
        // Set with an empty name only shows a toast; the list later holds a single reminder, so
        // nothing was saved here.
        assertEquals(activity.getString(R.string.dnNameNoToast), ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.dnName)).setText("Morning");
        dialog.findViewById(R.id.dnT2).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dnT2LL).getVisibility());
        int[] days = {R.id.lldof1, R.id.lldof2, R.id.lldof3, R.id.lldof4, R.id.lldof5, R.id.lldof6, R.id.lldof7};
        // Each click flips one day; since lldof1 ends unselected and Set then asks for a day, all
        // seven start selected and none is left after this loop.
        for (int day : days) dialog.findViewById(day).performClick();
        assertFalse(dialog.findViewById(R.id.lldof1).isSelected());
        dialog.findViewById(R.id.dnSet).performClick();
        assertEquals(activity.getString(R.string.dofToastSelect), ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.lldof1).performClick();
        dialog.findViewById(R.id.lldof3).performClick();
        // Re-selecting lldof1 and lldof3 leaves two days, listed later as "Mon Wed", so the row
        // runs Monday first.
        dialog.findViewById(R.id.dnSet).performClick();
        assertFalse(dialog.isShowing());
        // The dialog closes at once, but the alarms are only counted after the background queue
        // has drained.
        idleBackground();

        assertEquals(View.GONE, activity.findViewById(R.id.fnlND).getVisibility());
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Morning", text(row, R.id.lnName));
        assertEquals("Mon Wed", text(row, R.id.lnRepeat));
        assertTrue(text(row, R.id.lnTime).matches("\\d\\d:\\d\\d"));
        // The weekly type sets one alarm per chosen day, two here.
        assertEquals(2, alarms(activity).getScheduledAlarms().size());

        // Edit: every day, three alarms.
        list.performItemClick(row, 0, list.getAdapter().getItemId(0));
        // Clicking the row reopens the dialog in edit mode, filled with the stored name.
        dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.dntitle2), text(dialog.getWindow().getDecorView(), R.id.dnTitle));
        assertEquals("Morning", text(dialog.getWindow().getDecorView(), R.id.dnName));
        dialog.findViewById(R.id.dnT1).performClick();
        // Switching to dnT1 and saving replaces the schedule: the two weekly alarms give way to
        // three, the three days in a row that type 1 sets in the next test.
        dialog.findViewById(R.id.dnSet).performClick();
        idleBackground();
        assertEquals(activity.getString(R.string.dnT1), text(list.getAdapter().getView(0, null, list), R.id.lnRepeat));
        assertEquals(3, alarms(activity).getScheduledAlarms().size());

        // The alarm's broadcast reaches Reciever, which posts a notification opening MainActivity.
        alarms(activity).fireAlarm(alarms(activity).getScheduledAlarms().get(0));
        // fireAlarm sends the alarm's broadcast; idling the main looper lets Reciever handle it
        // before the notifications are read.
        ShadowLooper.idleMainLooper();
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(nm).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals(activity.getString(R.string.rec_title), posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals(MainActivity.class.getName(),
                shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());

        // Delete.
        list.performItemClick(row, 0, list.getAdapter().getItemId(0));
        // row is an old view, but the click is dispatched by position 0, so it still opens the
        // only reminder; Delete acts without Set and without idling.
        ShadowDialog.getLatestDialog().findViewById(R.id.dnDelete).performClick();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fnlND).getVisibility());
        // Deleting the last reminder cancels every one of its alarms and brings the placeholder
        // back.
        assertEquals(0, alarms(activity).getScheduledAlarms().size());
    }

    /** The first alarm time: today at 07:30, or tomorrow once that has passed. */
    private static Calendar firstDay() {
        Calendar now = Calendar.getInstance();
        // Clearing seconds and milliseconds lets getTimeInMillis equal the scheduled trigger times
        // exactly; during the minute 07:30 itself first equals now, is not before it, and so stays
        // today.
        now.clear(Calendar.SECOND);
        now.clear(Calendar.MILLISECOND);
        Calendar first = (Calendar) now.clone();
        first.set(Calendar.HOUR_OF_DAY, 7);
        first.set(Calendar.MINUTE, 30);
        // Example: at 09:15 today's 07:30 has passed, so the first alarm is tomorrow at 07:30; at
        // 06:00 it stays today.
        if (first.before(now)) first.add(Calendar.DAY_OF_MONTH, 1);
        return first;
    }

    private static NotificationClass save(Activity activity, int repeatType, Boolean... dof) throws Exception {
        NotificationClass nc = new NotificationClass(activity);
        nc.name = "r" + repeatType;
        nc.repeatType = repeatType;
        nc.time.set(Calendar.HOUR_OF_DAY, 7);
        nc.time.set(Calendar.MINUTE, 30);
        if (dof.length > 0) nc.dof = new ArrayList<>(Arrays.asList(dof));
        nc.save();
        idleBackground();
        // A new NotificationClass built from getTopID() is returned instead of nc, so dof0 and nid
        // are read as they were stored.
        return new NotificationClass(activity, nc.getTopID());
    }

    @Test
    public void alarmDaysAndWeekdayStringForBothRepeatTypes() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Type 1: three days in a row from the first day, ids base..base+2.
        NotificationClass daily = save(activity, 1);
        assertEquals("", daily.dof0);
        assertEquals(Arrays.asList(true, true, true, true, true, true, true), daily.dof);
        // Each reminder owns a block of 100 request codes from ALRMS_ID_FIRST + nid * 100; the
        // offsets used here stay below 7, so the blocks of different reminders cannot overlap.
        int base = NorificationsSetter.ALRMS_ID_FIRST + daily.nid * 100;
        Calendar day = firstDay();
        List<String> expected = new ArrayList<>();
        // Expected: base at the first day, base+1 a day later, base+2 two days later, all at
        // 07:30.
        for (int i = 0; i < 3; i++, day.add(Calendar.DAY_OF_MONTH, 1))
            expected.add((base + i) + "@" + day.getTimeInMillis() + " ");
        assertEquals(String.join("", expected), scheduled(activity));
        daily.delete();
        assertEquals("", scheduled(activity));

        // Type 2: of the next seven days only Mondays, Wednesdays and Sundays, id base+offset.
        NotificationClass weekly = save(activity, 2, true, false, true, false, false, false, true);
        // dof0 lists the 1-based positions of the true entries: indices 0, 2 and 6 give "137".
        assertEquals("137", weekly.dof0);
        assertEquals(Arrays.asList(true, false, true, false, false, false, true), weekly.dof);
        assertEquals("Mon Wed Sun", weekly.getRepeatName());
        base = NorificationsSetter.ALRMS_ID_FIRST + weekly.nid * 100;
        day = firstDay();
        expected.clear();
        List<Integer> chosen = Arrays.asList(Calendar.MONDAY, Calendar.WEDNESDAY, Calendar.SUNDAY);
        // The offset is the count of days after the first day, not the weekday: if the first day
        // is a Tuesday, Wednesday gets base+1, Sunday base+5 and Monday base+6.
        for (int i = 0; i < 7; i++, day.add(Calendar.DAY_OF_MONTH, 1))
            if (chosen.contains(day.get(Calendar.DAY_OF_WEEK))) expected.add((base + i) + "@" + day.getTimeInMillis() + " ");
        // Seven consecutive days hold each weekday once, so exactly the three chosen days appear.
        assertEquals(3, expected.size());
        assertEquals(String.join("", expected), scheduled(activity));
    }

    /** An alarm as the old weekly reminder (MNotific) set it. */
    private static void oldAlarm(Context app, int code) {
        // PendingIntents match on request code and on the intent's action and component, not on
        // extras, so such an alarm is only cancelled by an intent built alike; the trigger an hour
        // ahead keeps it pending throughout.
        Intent intent = new Intent(app, Reciever.class).setAction(String.valueOf(code)).putExtra("extra", code);
        ((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + 3600_000L, PendingIntent.getBroadcast(app, code, intent, 0));
    }

    @Test
    public void oldWeeklyAlarmsAreClearedOnceOnStart() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The old weekly reminder: Mon, Wed, Fri; in a Sunday-first locale filed as codes 1994, 1996, 1998.
        app.getSharedPreferences("myprefs", Context.MODE_PRIVATE).edit().putString("dofnotif", "135")
                .putBoolean("settedalbefore", true).commit();
        // The preferences mark an old weekly reminder as set, with its days in dofnotif.
        for (int code : new int[]{1994, 1996, 1998}) oldAlarm(app, code);
        assertEquals(3, alarms(app).getScheduledAlarms().size());

        // Starting MainActivity runs the cleanup; both the main looper and the background queue
        // are drained before counting.
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        idleBackground();
        assertEquals(0, alarms(app).getScheduledAlarms().size());

        // Only once: a later start leaves the alarms alone.
        oldAlarm(app, 1994);
        // The cleanup is expected to run only once: calling NotifDeleteAllOld again after that
        // first start leaves the newly set alarm in place.
        MNotific.NotifDeleteAllOld(Robolectric.buildActivity(Activity.class).setup().get());
        assertEquals(1, alarms(app).getScheduledAlarms().size());
    }
}
