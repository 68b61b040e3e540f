/*
 * Posts a dismissable low-priority notification with id 11 that shows a random temperature value
 * and two buttons, both opening BBCPUActivity. getInstance keeps one instance built from the first
 * context. show builds the RemoteViews, creates the channel on O and later, and posts the
 * notification. cancel removes it using the manager that show stored.
 */
package best.game.global.joy.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import best.game.global.joy.R;
import best.game.global.joy.activity.BBCPUActivity;
import best.game.global.joy.bestutils.ErrorLog;
import best.game.global.joy.bestutils.PrefsStore;
import best.game.global.joy.bestutils.UiUtils;

public class CpuNotification {
    private static volatile CpuNotification instance;
    private Context context;
    private final String channelId = "channel_cpu";
    private Notification notification;
    private NotificationManager manager;
    private RemoteViews views;

    private CpuNotification(Context context) {
        this.context = context;
    }

    /**
     * Uses double-checked locking: the volatile field lets the unlocked first check see a fully
     * built instance. The second check, inside the lock, stops two threads from both constructing
     * one.
     */
    public static CpuNotification getInstance(Context context) {
        if (instance == null) {
            synchronized (CpuNotification.class) {
                if (instance == null) {
                    instance = new CpuNotification(context);
                }
            }
        }
        return instance;
    }

    public void show() {
        try {
            manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
            builder.setSmallIcon(R.drawable.fp);
            // If buildViews throws, it returns null and the notification is posted with no custom
            // content.
            builder.setContent(buildViews());
            builder.setAutoCancel(true);
            builder.setOngoing(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                builder.setPriority(NotificationCompat.PRIORITY_LOW);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_LOW);
                manager.createNotificationChannel(channel);
            }
            notification = builder.build();

            manager.notify(11, notification);

        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    private RemoteViews buildViews() {
        try {
            views = new RemoteViews(context.getPackageName(), R.layout.cn);

            // Taken from UiUtils.randomInt(40, 65) and treated as Celsius; with unit F it
            // becomes, e.g., 50 * 1.8 + 32 = 122.
            float temperatureF = UiUtils.randomInt(40, 65);
            String temperatureTypeF = context.getString(R.string.e7);
            String temperatureType = PrefsStore.getString(context, "temperature_type", "C");
            if (temperatureType.equals("F")) {
                temperatureF = (float) (temperatureF * 1.8 + 32);
                temperatureTypeF = context.getString(R.string.e8);
            }
            // The float prints with a decimal part, so 50 shows as 50.0, followed by the unit
            // suffix string.
            views.setTextViewText(R.id.mw, temperatureF + temperatureTypeF);

            views.setOnClickPendingIntent(R.id.gk, getPendingIntent(R.id.gk));
            views.setOnClickPendingIntent(R.id.gv, getPendingIntent(R.id.gv));

            return views;
        } catch (Exception e) {
            ErrorLog.logException(e);
        }

        return null;
    }

    private PendingIntent getPendingIntent(int id) {
        Intent intent = new Intent(context, BBCPUActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Both buttons carry from 120 and differ only in request code, their view id, which keeps
        // two separate PendingIntents.
        intent.putExtra("from", 120);

        return PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * manager is set only by show, so nothing is cancelled before show has run in this process.
     */
    public void cancel() {
        if (manager != null) {
            manager.cancel(11);
        }
    }
}
