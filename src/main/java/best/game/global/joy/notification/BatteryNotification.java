/*
 * Keeps an ongoing low-priority notification that shows the battery temperature, a used-space
 * percentage and four shortcut buttons. A single instance is made through getInstance, and its
 * constructor registers TemperatureReceiver for battery-changed broadcasts. The receiver converts
 * and stores the latest temperature and, when the value changes, posts message 10 to a main-thread
 * Handler. That handler restarts KeepService if one was handed in through setKeepService.
 * buildNotification reads the stored temperature fields each time it rebuilds the RemoteViews.
 */
package best.game.global.joy.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import best.game.global.joy.R;
import best.game.global.joy.activity.BBCPUActivity;
import best.game.global.joy.activity.BBRubbishActivity;
import best.game.global.joy.activity.BBatteryActivity;
import best.game.global.joy.activity.BBoostActivity;
import best.game.global.joy.bestutils.AppUtils;
import best.game.global.joy.bestutils.BBitmaps;
import best.game.global.joy.bestutils.ErrorLog;
import best.game.global.joy.bestutils.FileSizeFormatter;
import best.game.global.joy.bestutils.PrefsStore;
import best.game.global.joy.service.KeepService;

public class BatteryNotification {
    /**
     * Guards creation of the single instance in getInstance.
     */
    final private static Object lock = new Object();

    private static volatile BatteryNotification instance;

    private Context context;

    private final String channelId = "bb_channel";

    /**
     * Holds the last notification that was built successfully. buildNotification returns it again
     * if a rebuild throws, or null if no build has ever succeeded.
     */
    private Notification notification;

    private NotificationManager manager;

    /**
     * Recreated by each buildViews call, then filled in by updateTemperatureIcon and
     * updateBatteryPercent, which write to this field rather than taking the views as a parameter.
     */
    private RemoteViews views;

    private Handler handler;

    private KeepService keepService;

    /**
     * Holds the latest reading in the user's chosen unit, already rounded. buildViews compares it
     * with thresholds converted to the same unit.
     */
    private float temperature;

    /**
     * Starts at 0, so the first nonzero reading counts as a change.
     */
    private float lastTemperature;

    private String temperatureText;

    /**
     * Holds "C" or "F" as read from the temperature_type preference at the last broadcast, and
     * stays null until the first broadcast arrives.
     */
    private String temperatureUnit;

    private TemperatureReceiver receiver;

    private BatteryNotification(Context context) {
        // Restarts the keep service whenever the temperature changes
        handler = new Handler(Looper.getMainLooper()) {
            // Runs on the main thread for every message, whatever its what value, and does nothing
            // until setKeepService has supplied a service.
            @Override
            public void handleMessage(Message msg) {
                try {
                    if (keepService != null) {
                        // Calls the service's onDestroy directly, then asks the system to start
                        // KeepService again as a foreground service.
                        keepService.onDestroy();
                        Intent intent = new Intent(BatteryNotification.this.context, KeepService.class);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            BatteryNotification.this.context.startForegroundService(intent);
                        } else {
                            ContextCompat.startForegroundService(BatteryNotification.this.context, intent);
                        }
                    }
                } catch (Exception e) {
                    ErrorLog.logException(e);
                }
            }
        };

        // Assigned after the handler is built but before the receiver is registered, so both the
        // handler and the receiver find it already set.
        this.context = context;

        receiver = new TemperatureReceiver();
        this.context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    public static BatteryNotification getInstance(Context context) {
        synchronized (lock) {
            if (instance == null) {
                // Later calls ignore their context argument and return this first instance, whose
                // receiver is registered on the first context.
                instance = new BatteryNotification(context);
            }
        }
        return instance;
    }

    public Notification buildNotification() {
        try {
            // The manager must be fetched before createChannel runs, because createChannel uses
            // it.
            manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
            builder.setSmallIcon(R.drawable.fp);
            builder.setContent(buildViews());
            builder.setAutoCancel(false);
            builder.setOngoing(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                builder.setPriority(NotificationCompat.PRIORITY_LOW);
            }

            // On Android O and later the notification needs its channel, so the channel is created
            // again on every build.
            createChannel();

            notification = builder.build();
        } catch (Exception e) {
            ErrorLog.logException(e);
        }

        return notification;
    }

    private void createChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_LOW);
            manager.createNotificationChannel(channel);
        }
    }

    public void setKeepService(KeepService service) {
        this.keepService = service;
    }

    private RemoteViews buildViews() {
        try {
            views = new RemoteViews(context.getPackageName(), R.layout.cm);
            Bitmap bitmap = BBitmaps.roundCorners(BitmapFactory.decodeResource(context.getResources(), R.drawable.fp), 30, BBitmaps.HalfType.ALL);

            int goodTemperature = 35;
            int normalTemperature = 40;
            // With unit F the thresholds of 35 and 40 become 95 and 104, which matches the unit of
            // the stored temperature.
            if (!TextUtils.isEmpty(temperatureUnit) && temperatureUnit.equals("F")) {
                goodTemperature = (int) (goodTemperature * 1.8 + 32);
                normalTemperature = (int) (normalTemperature * 1.8 + 32);
            }

            updateTemperatureIcon(goodTemperature, normalTemperature);
            views.setTextViewText(R.id.mh, temperatureText);
            updateBatteryPercent();
            views.setImageViewBitmap(R.id.f5, bitmap);

            // Each button's request code is its own view id, so the four PendingIntents stay
            // separate.
            views.setOnClickPendingIntent(R.id.gi, getPendingIntent(R.id.gi));
            views.setOnClickPendingIntent(R.id.go, getPendingIntent(R.id.go));
            views.setOnClickPendingIntent(R.id.gq, getPendingIntent(R.id.gq));
            views.setOnClickPendingIntent(R.id.gj, getPendingIntent(R.id.gj));

            return views;
        } catch (Exception e) {
            ErrorLog.logException(e);
        }

        return null;
    }

    private PendingIntent getPendingIntent(int id) {
        return createPendingIntent(id);
    }

    private PendingIntent createPendingIntent(int id) {
        PendingIntent pendingIntent = null;

        try {
            // These defaults cover R.id.gq and any other id not named in the switch:
            // BBRubbishActivity with from 2.
            Class<?> className = BBRubbishActivity.class;
            int from = 2;
            switch (id) {
                case R.id.go:
                    className = BBoostActivity.class;
                    from = 3;
                    break;
                case R.id.gi:
                    className = BBatteryActivity.class;
                    from = 5;
                    break;
                case R.id.gj:
                    className = BBCPUActivity.class;
                    from = 4;
                    break;
            }
            Intent intent = new Intent(context, className);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("from", from);
            // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with the same request code
            // before making the new one.
            pendingIntent = PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        } catch (Exception e) {
            ErrorLog.logException(e);
        }

        return pendingIntent;
    }

    private void updateBatteryPercent() {
        try {
            long available = AppUtils.getAvailableSize(context);
            long total = AppUtils.getTotalSize(context);
            // Takes the share of total that is not available and truncates it. For example, total
            // 64 and available 16 give 48 / 64 = 0.75, which shows as 75%.
            int value = (int) (((total - available) / (double) total) * 100);
            views.setTextViewText(R.id.mi, value + "%");
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    private void updateTemperatureIcon(int goodTemperature, int normalTemperature) {
        try {
            // A reading strictly between the two thresholds shows drawable w, and one at or above
            // the upper threshold shows v. At or below the lower threshold no image is set, so the
            // layout's own image stays. In C: 37.5 gives w, 40.0 gives v, and 35.0 changes
            // nothing.
            if (temperature > goodTemperature && temperature < normalTemperature) {
                views.setImageViewResource(R.id.f2, R.drawable.w);
            } else if (temperature >= normalTemperature) {
                views.setImageViewResource(R.id.f2, R.drawable.v);
            }
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    class TemperatureReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                // A broadcast without an action throws here, and the exception is only logged.
                if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
                    // A missing extra reads as 0.
                    temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f;
                    ErrorLog.logError("notifi receiver temperature " + temperature);
                    // The suffix and the unit are read again on every broadcast, so a unit change
                    // shows on the next battery update.
                    String temperatureTypeF = BatteryNotification.this.context.getString(R.string.e7);
                    temperatureUnit = PrefsStore.getString(BatteryNotification.this.context, "temperature_type", "C");
                    if (temperatureUnit.equals("F")) {
                        // E.g. 35.6 C becomes 96.08 F.
                        temperature = (float) (temperature * 1.8 + 32);
                        temperatureTypeF = BatteryNotification.this.context.getString(R.string.e8);
                    }
                    // Rounding comes after unit conversion, so the change check below compares the
                    // values as displayed.
                    temperature = FileSizeFormatter.roundFloat(temperature, 2);
                    temperatureText = temperature + temperatureTypeF;
                    // Only a changed value posts message 10. Switching the unit also counts as a
                    // change, because the stored value is converted.
                    if (lastTemperature != temperature) {
                        handler.sendEmptyMessage(10);
                    }
                    lastTemperature = temperature;
                }
            } catch (Exception e) {
                ErrorLog.logException(e);
            }
        }
    }
}
