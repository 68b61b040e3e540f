package best.game.global.joy.clean;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import best.game.global.joy.activity.BBLockerActivity;
import best.game.global.joy.bestutils.ErrorLog;
import best.game.global.joy.bestutils.ForegroundAppUtils;
import best.game.global.joy.bestutils.PrefsStore;
import best.game.global.joy.model.AppModel;
import best.game.global.joy.model.LockModel;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.litepal.LitePal;

/**
 * Process-wide app lock watcher. While a lock password is set and monitoring runs, it polls the
 * foreground package on the main looper every 500 ms. When a locked package comes to the front
 * and its LockModel lockState is not 1 (1 = unlocked since the screen came on, see
 * ForegroundAppUtils.setLockState / resetAllLockStates), it opens BBLockerActivity for it.
 * The locked set is loaded from the AppModel rows marked locked, so it survives a process restart.
 */
public class AppLockMonitor {
    private static AppLockMonitor instance;

    private final long pollInterval = 500;
    private final Context context;
    private final Set<String> lockedPackages = Collections.synchronizedSet(new HashSet<String>());
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean monitoring;
    /**
     * The last foreground package acted on. A package is only checked when the front changes, so
     * the app just unlocked (whose state is saved in the background) is not locked again while it
     * stays in front, nor while the lock screen itself is being opened. "" and this app's own
     * package leave it as it is.
     */
    private String lastPackage;

    public static synchronized AppLockMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new AppLockMonitor(context.getApplicationContext());
        }
        return instance;
    }

    private AppLockMonitor(Context context) {
        this.context = context;
        try {
            List<AppModel> apps = LitePal.findAll(AppModel.class);
            if (apps != null) {
                for (AppModel app : apps) {
                    if (app.isLocked() && !TextUtils.isEmpty(app.getPname())) {
                        lockedPackages.add(app.getPname());
                    }
                }
            }
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    public void addLockedPackage(String pkg) {
        if (!TextUtils.isEmpty(pkg)) {
            lockedPackages.add(pkg);
        }
    }

    public void removeLockedPackage(String pkg) {
        if (!TextUtils.isEmpty(pkg)) {
            lockedPackages.remove(pkg);
        }
    }

    /**
     * Does nothing while no lock password is set or when already running.
     */
    public synchronized void startMonitoring() {
        if (TextUtils.isEmpty(PrefsStore.getString(context, "sha_app_lock_pwd", ""))) {
            return;
        }
        if (monitoring) {
            return;
        }
        monitoring = true;
        handler.post(pollTask);
    }

    public synchronized void stopMonitoring() {
        monitoring = false;
        lastPackage = null;
        handler.removeCallbacks(pollTask);
    }

    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            checkForeground();
            synchronized (AppLockMonitor.this) {
                if (monitoring) {
                    handler.postDelayed(this, pollInterval);
                }
            }
        }
    };

    private void checkForeground() {
        try {
            String pkg = ForegroundAppUtils.getCurrentPackage(context);
            if (TextUtils.isEmpty(pkg) || pkg.equals(context.getPackageName())
                    || pkg.equals(lastPackage)) {
                return;
            }
            lastPackage = pkg;
            if (!lockedPackages.contains(pkg) || isUnlocked(pkg)) {
                return;
            }
            Intent intent = new Intent(context, BBLockerActivity.class);
            // The lock page has a task of its own (taskAffinity); clearing it first leaves one lock
            // page, for this package, instead of stacking one per start.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("intent_lock_pname", pkg);
            context.startActivity(intent);
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    private boolean isUnlocked(String pkg) {
        List<LockModel> models = LitePal.where("pname = ? ", pkg).find(LockModel.class);
        return models != null && models.size() > 0 && models.get(0).getLockState() == 1;
    }
}
