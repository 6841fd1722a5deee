/*
 * Shows and removes one ongoing notification that uses a custom layout and opens MainActivity when
 * tapped. Both methods use id 1001. cancelNotification removes what showNotification posted, and
 * calling showNotification again replaces the posted notification instead of adding a second one.
 */
package solmenia.app.translatez.helpers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import solmenia.app.translatez.R;
import solmenia.app.translatez.activity.MainActivity;

public class NotificationHelper {
    public static void cancelNotification(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1001);
    }

    public static void showNotification(Context context) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26. Creating the channel on every call is
        // allowed, and an existing channel keeps the settings the user changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("CHANNEL_ID", "translatez_channel", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("Show input on notification bar");
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.setShowBadge(false);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }

        RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.notification_content);
        view.setImageViewResource(R.id.ivAppIcon, R.drawable.icon_transparent_no_bg);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context, "CHANNEL_ID");
        mBuilder.setSmallIcon(R.drawable.icon_transparent_no_bg);
        mBuilder.setContent(view);
        mBuilder.setColor(Color.WHITE);
        mBuilder.setAutoCancel(false);
        // Ongoing, and not removed by a tap; cancelNotification takes it down.
        mBuilder.setOngoing(true);
        Intent resultIntent = new Intent(context, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses a running MainActivity at the top of the task and
        // delivers the intent to onNewIntent, instead of starting a new instance.
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        resultIntent.putExtra("from_notification", true);
        // FLAG_UPDATE_CURRENT with request code 0 rewrites the extras of any earlier PendingIntent
        // for this same intent.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(
                context,
                0,
                resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
        );
        mBuilder.setContentIntent(resultPendingIntent);
        if (notificationManager != null) {
            notificationManager.notify(1001, mBuilder.build());
        }
    }
}
