/*
 * Posts one auto-cancelling notification with a fixed title and text that opens MainActivity when
 * tapped. The int extra "extra" (0 when absent) serves as both the PendingIntent request code and
 * the notification id. Different ids therefore give separate notifications, and a repeated id
 * replaces the one already shown.
 */
package taltelin.mlhome.helpers;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import taltelin.mlhome.MainActivity;
import taltelin.mlhome.R;

public class Reciever extends BroadcastReceiver {
    /**
     * Fixed id shared by the channel created below and by the builder, so both must stay equal.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "45651";

    @Override
    public void onReceive(Context context, Intent intent) {
        int notifId=intent.getIntExtra("extra",0);
        PendingIntent contentIntent = PendingIntent.getActivity(context, notifId,
                new Intent(context, MainActivity.class), 0);
        // From Android O, the channel is created on every broadcast; creating an id that already
        // exists leaves the user's settings for it in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String appName = context.getString(R.string.app_name);
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, appName, NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }
        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(R.drawable.notif_icon)
                .setContentTitle(context.getString(R.string.rec_title))
                .setContentText(context.getString(R.string.rec_summary));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(NOTIFICATION_CHANNEL_ID);
        }
        builder.setContentIntent(contentIntent);
        builder.setDefaults(Notification.DEFAULT_SOUND);
        builder.setAutoCancel(true);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(notifId, builder.build());
    }
}
