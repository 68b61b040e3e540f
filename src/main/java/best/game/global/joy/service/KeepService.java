package best.game.global.joy.service;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import best.game.global.joy.bestutils.ErrorLog;
import best.game.global.joy.clean.AppLockMonitor;
import best.game.global.joy.executor.FixedPoolRunner;
import best.game.global.joy.model.BBClipBoardModel;
import best.game.global.joy.notification.BatteryNotification;
import best.game.global.joy.receiver.BBReceiver;
import best.game.global.joy.receiver.BBScrReceiver;

import java.util.List;

import org.litepal.LitePal;

/**
 * Keep-alive foreground service showing the battery notification. It hosts the receivers the
 * manifest cannot deliver and records the clipboard. BatteryNotification calls onDestroy directly
 * and then starts the service again to refresh the notification, so onDestroy only undoes what
 * onStartCommand set up and both may run many times on one instance.
 */
public class KeepService extends Service {
    private static final int NOTIFICATION_ID = 10;

    private BBReceiver systemReceiver;
    private BBReceiver packageReceiver;
    private BBScrReceiver screenReceiver;
    private ClipboardManager clipboardManager;
    private boolean registered;

    private ClipboardManager.OnPrimaryClipChangedListener clipListener = new ClipboardManager.OnPrimaryClipChangedListener() {
        @Override
        public void onPrimaryClipChanged() {
            try {
                ClipData clip = clipboardManager.getPrimaryClip();
                if (clip == null || clip.getItemCount() == 0) return;
                CharSequence text = clip.getItemAt(0).getText();
                if (TextUtils.isEmpty(text)) return;
                saveClip(text.toString(), System.currentTimeMillis());
            } catch (Exception e) {
                ErrorLog.logException(e);
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            BatteryNotification batteryNotification = BatteryNotification.getInstance(getApplicationContext());
            batteryNotification.setKeepService(this);
            Notification notification = batteryNotification.buildNotification();
            if (notification != null) {
                startForeground(NOTIFICATION_ID, notification);
            }
            register();
            AppLockMonitor.getInstance(this).startMonitoring();
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
        return START_STICKY;
    }

    /**
     * Screen on/off reach only receivers registered at run time. BBReceiver's manifest filters
     * stop delivering connectivity changes from Android N and its other broadcasts from O, so
     * those are registered here from then on only; earlier, a second registration would prompt
     * twice.
     */
    private void register() {
        if (registered) return;
        registered = true;

        screenReceiver = new BBScrReceiver();
        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenReceiver, screenFilter);

        IntentFilter systemFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            systemFilter.addAction(Intent.ACTION_USER_PRESENT);
            systemFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            systemReceiver = new BBReceiver();
            registerReceiver(systemReceiver, systemFilter);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Package broadcasts carry a package: URI, so they only match a filter with that scheme.
            packageReceiver = new BBReceiver();
            IntentFilter packageFilter = new IntentFilter();
            packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
            packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            packageFilter.addDataScheme("package");
            registerReceiver(packageReceiver, packageFilter);
        }

        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            clipboardManager.addPrimaryClipChangedListener(clipListener);
        }
    }

    /**
     * Content is unique: a text copied again only gets the new time.
     */
    private void saveClip(final String content, final long time) {
        FixedPoolRunner.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<BBClipBoardModel> found = LitePal.where("clipBoardContent=?", content).find(BBClipBoardModel.class);
                    BBClipBoardModel model = found != null && found.size() > 0 ? found.get(0) : new BBClipBoardModel();
                    model.setClipBoardContent(content);
                    model.setClipBoardTime(time);
                    model.save();
                } catch (Exception e) {
                    ErrorLog.logException(e);
                }
            }
        });
    }

    private void unregister(BroadcastReceiver receiver) {
        try {
            if (receiver != null) unregisterReceiver(receiver);
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    @Override
    public void onDestroy() {
        if (registered) {
            registered = false;
            unregister(screenReceiver);
            unregister(systemReceiver);
            unregister(packageReceiver);
            screenReceiver = null;
            systemReceiver = null;
            packageReceiver = null;
            if (clipboardManager != null) {
                clipboardManager.removePrimaryClipChangedListener(clipListener);
            }
        }
        try {
            stopForeground(true);
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
        super.onDestroy();
    }
}
