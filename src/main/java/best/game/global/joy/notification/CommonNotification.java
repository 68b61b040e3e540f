/*
 * Posts one of two dismissable notifications: type 20 gives the rubbish notice and any other type
 * gives the boost notice. showNotification picks the title, text, target activity and notification
 * id from the type. The cancel methods remove the matching id, 100 for rubbish and 101 for boost.
 */
package best.game.global.joy.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import best.game.global.joy.R;
import best.game.global.joy.activity.BBRubbishActivity;
import best.game.global.joy.activity.BBoostActivity;
import best.game.global.joy.bestutils.ErrorLog;

public class CommonNotification {
    private final String channelId = "channel";

    private Context context;

    public CommonNotification(Context context) {
        this.context = context;
    }

    public void showNotification(int type) {
        try {
            String title = context.getString(R.string.b3);
            String content = context.getString(R.string.ak);

            // The PendingIntent is made before the text switch below; both depend only on type.
            PendingIntent pendingIntent = createPendingIntent(type);

            // Only type 20 switches the strings; every other value keeps the b3 and ak texts.
            if (type == 20) {
                title = context.getString(R.string.es);
                content = context.getString(R.string.ao);
            }

            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.fp);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
            builder.setContentTitle(title)
                    .setContentText(content)
                    .setContentIntent(pendingIntent)
                    .setTicker(title).setWhen(System.currentTimeMillis())
                    .setAutoCancel(true)
                    .setOngoing(false)
                    .setDefaults(Notification.DEFAULT_VIBRATE)
                    .setLargeIcon(bitmap)
                    .setSmallIcon(R.drawable.fp);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                builder.setPriority(Notification.PRIORITY_DEFAULT);
            }

            // On O and later the channel is created on every call, before posting.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT);
                manager.createNotificationChannel(channel);
            }

            Notification notification = builder.build();

            // Each kind has one id, so showing the same kind again replaces the earlier notice
            // instead of adding a second one.
            if (type == 20) {
                manager.notify(100, notification);
            } else {
                manager.notify(101, notification);
            }
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    private PendingIntent createPendingIntent(int type) {
        PendingIntent pendingIntent = null;

        try {
            Class<?> classX = BBoostActivity.class;
            // Boost opens BBoostActivity with from 110, and type 20 opens BBRubbishActivity with
            // from 100.
            int from = 110;
            if (type == 20) {
                classX = BBRubbishActivity.class;
                from = 100;
            }
            Intent intent = new Intent(context, classX);
            intent.putExtra("from", from);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Together with NEW_TASK, this clears the task the activity lands in before starting
            // it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // The type doubles as the request code, and FLAG_CANCEL_CURRENT replaces an earlier
            // PendingIntent made for the same type.
            pendingIntent = PendingIntent.getActivity(context, type, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        } catch (Exception e) {
            ErrorLog.logException(e);
        }

        return pendingIntent;
    }

    public void cancelBoostNotification() {
        cancelNotification(101);
    }

    public void cancelRubbishNotification() {
        cancelNotification(100);
    }

    /**
     * Fetches the manager on each call, so cancelling works without a prior showNotification.
     */
    private void cancelNotification(int id) {
        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(id);
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }
}
