/*
 * Process-wide singleton that ties the SDK together on the main thread. Building it keeps the
 * application context, creates SdkHandler on the main looper, asks GoogleAdIdHelper for the ad id
 * and queues DebugInitTask. Callers then use onAppStart to refresh and record the first launch,
 * sendAdsDelayed to schedule an ad load through the handler, and initReceiver to register a
 * receiver for package installs and user-present broadcasts. The static getHandler and getContext
 * also work before an instance exists, falling back to a new main-looper handler and null.
 */
package best.game.global.sdk.kinter;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;

import best.game.global.sdk.callback.ResultCallback;

@SuppressLint("HandlerLeak")
public final class SdkManager {

    private static SdkManager instance;
    Context context;
    /**
     * These message codes must match SdkHandler's switch, so changing one here needs the same
     * change there.
     */
    private final int msgAdsLoad = 110;
    private final int msgDebugInfo = 111;
    private final int msgCallback = 120;
    public Handler handler;
    private boolean receiverRegistered;
    private BroadcastReceiver receiver = null;
    public ResultCallback callback;

    /**
     * Synchronized so two threads calling it first cannot build two instances. The context passed
     * on later calls is ignored.
     */
    public static synchronized SdkManager getInstance(Context context) {
        if (instance == null) {
            instance = new SdkManager(context);
        }
        return instance;
    }

    public static Handler getHandler() {
        if (instance != null) {
            return instance.handler;
        } else {
            // A fresh main-looper Handler has none of SdkHandler's logic, so messages sent to it
            // before the instance exists do nothing.
            return new Handler(Looper.getMainLooper());
        }
    }

    public static Context getContext() {
        if (instance != null) {
            return instance.context;
        } else {
            return null;
        }
    }

    private SdkManager(Context context) {
        // Created before the try, so the handler exists even if reading the context or starting
        // the tasks throws.
        this.handler = new SdkHandler(this, Looper.getMainLooper());
        try {
            this.context = context.getApplicationContext();
            GoogleAdIdHelper.getAdId(this.context);
            AdExecutor.execute(new DebugInitTask(this));
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    private boolean registerReceivers() {
        try {

            IntentFilter addIntent = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
            addIntent.addDataScheme("package");
            // The "package" data scheme is needed for ACTION_PACKAGE_ADDED to match, since that
            // broadcast carries a package: URI.
            this.context.getApplicationContext().registerReceiver(this.receiver, addIntent);

            IntentFilter screenOnIntent = new IntentFilter(Intent.ACTION_USER_PRESENT);
            this.context.getApplicationContext().registerReceiver(this.receiver, screenOnIntent);

            return true;
        } catch (Exception e) {
            // Any failure, including one after the first registration succeeded, reports false and
            // leaves receiverRegistered unset, so a later initReceiver call tries again.
            return false;
        }
    }

    public final void onAppStart() {
        // getInstance returns this same singleton, so this step calls startRefresh on it.
        getInstance(this.context).startRefresh();
        // With default true, a missing key counts as the first launch. The flag is then cleared,
        // so first_launch_time is written only once.
        if (PrefsHelper.getBoolean(this.context,
                "is_first_launch", true)) {
            PrefsHelper.putBoolean(this.context,
                    "is_first_launch", false);
            PrefsHelper.putLong(this.context,
                    "first_launch_time", AppUtils.currentTimeMillis());
        }
    }

    /**
     * 发消息，延迟请求广告数据
     * @param adCode 广告code
     * @param packages 包名列表
     * @param delayMs 延迟时间，单位是毫秒
     */
    public final void sendAdsDelayed(String adCode, List<String> packages, int delayMs) {
        try {
            Message msg = new Message();
            msg.what = msgAdsLoad;
            Object[] param = {adCode, packages};
            msg.obj = param;
            // Example: a delayMs of 3000 delivers code 110 to SdkHandler three seconds later,
            // which calls KinterClient.loadAds with the same adCode and packages.
            handler.sendMessageDelayed(msg, delayMs);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    public final void startRefresh() {
        VersionManager.getInstance(context).reportIfNeeded();
    }

    /**
     * 初始化广播接收器
     */
    public final void initReceiver() {
        try {
            boolean oreoOrLater = DeviceInfo.isOreoOrLater();
            // Registration is skipped only in the main process before Oreo. Other processes, and
            // any process on Oreo or later, go on to register.
            if (AppUtils.isMainProcess(context) && !oreoOrLater) {
                return;
            }
            Logger.logDebug("check init receiver " + this.receiverRegistered);
            // Once a call has succeeded, this stops the same receiver from being registered twice.
            if (this.receiverRegistered) {
                return;
            }
            if (receiver != null) {
                // A receiver whose registration failed was never registered: going on registers it.
                try {
                    this.context.unregisterReceiver(receiver);
                } catch (IllegalArgumentException e) {
                    Logger.logException(e);
                }
            }
            if (receiver == null) {
                Context ctx = this.context;
                // The receiver is created once and reused on later attempts.
                receiver = AppUtils.createReceiver();
            }
            if (this.registerReceivers()) {
                this.receiverRegistered = true;
                Logger.logDebug("init receiver success");
            } else {
                Logger.logDebug("init receiver error");
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }
}
