/*
 * Posts an ongoing low-priority summary with id 12 for a list of BBNotifiInterModel entries. It
 * shows their count, a formatted message with that count, and the icons of up to three apps they
 * came from. show keeps the list in notifiList, which buildViews and updateIcons read, then
 * creates the channel on O and later and posts the summary. cancel removes it, and both buttons
 * open BBNotifiActivity.
 */
package best.game.global.joy.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import best.game.global.joy.R;
import best.game.global.joy.activity.BBNotifiActivity;
import best.game.global.joy.bestutils.AppUtils;
import best.game.global.joy.bestutils.ErrorLog;
import best.game.global.joy.model.BBNotifiInterModel;

import java.util.ArrayList;
import java.util.List;

public class HiddenNotification {
    private static volatile HiddenNotification instance;
    private Context context;
    private final String channelId = "channel_hide";
    private Notification notification;
    private NotificationManager manager;
    private RemoteViews views;

    /**
     * Set by each show call and read by buildViews and updateIcons during that same call.
     */
    private List<BBNotifiInterModel> notifiList;

    private HiddenNotification(Context context) {
        this.context = context;
    }

    /**
     * Only the first context passed in is kept; later arguments are ignored.
     */
    public static HiddenNotification getInstance(Context context) {
        if (instance == null) {
            synchronized (HiddenNotification.class) {
                if (instance == null) {
                    instance = new HiddenNotification(context);
                }
            }
        }
        return instance;
    }

    public void show(List<BBNotifiInterModel> models) {
        try {
            this.notifiList = models;
            // A null or empty list returns before anything is posted, and any summary already
            // showing stays as it was.
            if (notifiList == null || notifiList.size() == 0) {
                return;
            }
            manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
            builder.setSmallIcon(R.drawable.fp);
            builder.setContent(buildViews());
            builder.setAutoCancel(false);
            // Ongoing and not auto-cancelled, so the summary stays until cancel is called.
            builder.setOngoing(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                builder.setPriority(NotificationCompat.PRIORITY_LOW);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_LOW);
                manager.createNotificationChannel(channel);
            }
            notification = builder.build();

            // Posting again with id 12 replaces the earlier summary with the new count.
            manager.notify(12, notification);

        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    private RemoteViews buildViews() {
        try {
            views = new RemoteViews(context.getPackageName(), R.layout.co);
            // The count appears twice, once as plain text and once as the argument to the fm
            // format string.
            String size = String.valueOf(notifiList.size());
            views.setTextViewText(R.id.mn, size);
            views.setTextViewText(R.id.mx, context.getString(R.string.fm, size));
            views.setOnClickPendingIntent(R.id.gl, getPendingIntent(R.id.gl));
            views.setOnClickPendingIntent(R.id.gm, getPendingIntent(R.id.gm));

            // updateIcons needs notifiList to hold at least one entry, which the empty check in
            // show guarantees.
            updateIcons(views);

            return views;
        } catch (Exception e) {
            ErrorLog.logException(e);
        }

        return null;
    }

    private PendingIntent getPendingIntent(int id) {
        try {
            Intent intent = new Intent(context, BBNotifiActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Both buttons send from 1 and differ only in request code, their view id.
            intent.putExtra("from", 1);
            return PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_UPDATE_CURRENT);
        } catch (Exception e) {
            ErrorLog.logException(e);
        }

        return null;
    }

    public void cancel() {
        // The manager is fetched here too, so a summary posted before a process restart is also
        // removed.
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(12);
        }
    }

    // Shows the icons of up to three distinct packages from the list.
    private void updateIcons(RemoteViews views) {
        // Keeps first-seen order while dropping repeats, so pnames a, b, a, c give a, b, c.
        // Because of contains, the cost grows with the square of the list length.
        List<String> packages = new ArrayList<>();
        for (int i = 0; i < notifiList.size(); i++) {
            BBNotifiInterModel model = notifiList.get(i);
            String pname = model.getPname();
            if (!packages.contains(pname)) {
                packages.add(pname);
            }
        }

        // With more than three packages, only the first three fill the slots ev, ew and ex. Slots
        // left unfilled keep the layout's defaults.
        if (packages.size() >= 3) {
            String pname = packages.get(0);
            Bitmap bitmap = AppUtils.getAppIcon(context, pname);
            views.setImageViewBitmap(R.id.ev, bitmap);

            pname = packages.get(1);
            bitmap = AppUtils.getAppIcon(context, pname);
            views.setImageViewBitmap(R.id.ew, bitmap);

            pname = packages.get(2);
            bitmap = AppUtils.getAppIcon(context, pname);
            views.setImageViewBitmap(R.id.ex, bitmap);
        } else if (packages.size() == 2) {
            String pname = packages.get(0);
            Bitmap bitmap = AppUtils.getAppIcon(context, pname);
            views.setImageViewBitmap(R.id.ev, bitmap);

            pname = packages.get(1);
            bitmap = AppUtils.getAppIcon(context, pname);
            views.setImageViewBitmap(R.id.ew, bitmap);
        } else {
            // Reached with exactly one package, since show never gets this far with an empty list.
            String pname = packages.get(0);
            Bitmap bitmap = AppUtils.getAppIcon(context, pname);
            views.setImageViewBitmap(R.id.ev, bitmap);
        }
    }
}
