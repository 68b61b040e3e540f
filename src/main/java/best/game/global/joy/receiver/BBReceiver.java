/*
 * Reacts to package install and removal, device unlock, power connection and connectivity
 * broadcasts, several of which open a full-screen activity. Install and removal update AppStore
 * and, when the matching setting allows, open the install or uninstall screen. The static
 * removedTimestamps map links the two cases, so a package removed and added again within 5 seconds
 * counts as an update. Unlock restarts the keep service, the scanner and the lock monitor, while
 * the power and network screens depend on AdSdk switches. Except for the power branch and this
 * app's own package, each broadcast ends with CleanScheduler.runScheduled; errors are logged and
 * swallowed.
 */
package best.game.global.joy.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import best.game.global.joy.activity.BBChargeActivity;
import best.game.global.joy.activity.BBPkgAddActivity;
import best.game.global.joy.activity.BBUnInsPkgActivity;
import best.game.global.joy.activity.BBUnlockCleanActivity;
import best.game.global.joy.bbconstant.AppConstants;
import best.game.global.joy.bestutils.AppUtils;
import best.game.global.joy.bestutils.ErrorLog;
import best.game.global.joy.bestutils.ForegroundAppUtils;
import best.game.global.joy.bestutils.KeepServiceStarter;
import best.game.global.joy.bestutils.NetworkUtil;
import best.game.global.joy.bestutils.PrefsStore;
import best.game.global.joy.bestutils.UiUtils;
import best.game.global.joy.clean.AppLockMonitor;
import best.game.global.joy.clean.AppScanner;
import best.game.global.joy.clean.CleanScheduler;
import best.game.global.joy.db.AppStore;
import best.game.global.joy.exad.BBWifiActivity;
import best.game.global.sdk.api.AdSdk;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BBReceiver extends BroadcastReceiver {

    /**
     * Static, so it is shared across receiver instances in the process. Entries are added on
     * removal and taken out only in launchPkgAddActivity, which reaches them only when a re-added
     * package passes all install checks.
     */
    private static Map<String, Long> removedTimestamps = new HashMap<>();
    /**
     * 60 * 1000 = 60,000 ms, the least gap between two network screens.
     */
    private final int minIntervalMs = 60 * 1000;
    /**
     * Static and starting at 0, so the first network event that passes the other checks is never
     * throttled.
     */
    private static long lastWifiPromptTime = 0;
    private static long connectivityEvents = 0;

    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
                String pkg = intent.getData().getSchemeSpecificPart();
                // This app's own install is ignored, so it neither prompts nor stores a record of
                // itself.
                if (pkg.equals(context.getPackageName())) {
                    return;
                }
                // Must run before saveApp, because it uses AppStore.hasApp to tell an update from
                // a new install; saving first would make every install look like an update.
                checkInstalledPkg(context, pkg);
                AppStore.saveApp(context, pkg);

            } else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
                String pkg = intent.getData().getSchemeSpecificPart();
                AppStore.deleteApp(pkg);
                if (pkg.equals(context.getPackageName())) {
                    return;
                }
                // The removal time lets launchPkgAddActivity treat a quick re-add, as during an
                // update, as no new install.
                removedTimestamps.put(pkg, System.currentTimeMillis());
                // Runs after the record and timestamp are handled, and returns at once when the
                // uninstall setting is off.
                scheduleUninstallPrompt(context, pkg);

            } else if (action.equals(Intent.ACTION_USER_PRESENT)) {
                ErrorLog.logError("BB Unlock");
                KeepServiceStarter.startKeepService(context);
                AppScanner.getInstance(context).refresh();
                ForegroundAppUtils.resetAllLockStates();
                AppLockMonitor.getInstance(context).startMonitoring();
                launchUnlockClean(context);
            } else if (Intent.ACTION_POWER_CONNECTED.equals(action)) {
                ErrorLog.logError("ACTION_POWER_CONNECTED");
                boolean canCharge = AdSdk.isChargingOn(context);
                if (canCharge) {
                    Intent ins = new Intent(context, BBChargeActivity.class);
                    ins.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(ins);
                }
                // Returns here, so a power connection does not run the cleaning schedule.
                return;

            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {

                handleConnectivityChange(context);
            }
            // Reached by unlock, connectivity, other actions and package events for other apps.
            CleanScheduler.getInstance(context).runScheduled();
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    /**
     * Opens the unlock-clean screen only when AdSdk's screen-unlock switch is on; the null check
     * comes after the context has already been passed to that switch.
     */
    private void launchUnlockClean(Context context) {
        try {
            boolean can = AdSdk.isScreenUnlockOn(context);
            if (can) {
                if (context == null) {
                    return;
                }
                Intent in = new Intent(context, BBUnlockCleanActivity.class);
                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(in);
                return;
            }
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    /**
     * Builds an underscore-separated list of permission-group indexes. For example, if the package
     * requests permissions from groups 0 and 3 only, pg becomes "0_3". The inner loop stops at the
     * first match, so each group index is added once.
     */
    private void checkInstalledPkg(final Context context, final String pkg) {
        try {
            boolean notification = PrefsStore.getBoolean(context, "sha_install_app", true);
            if (!notification) {
                return;
            }
            // A package already in AppStore is taken as an update and gets no screen.
            if (AppStore.hasApp(pkg)) {
                ErrorLog.logError("Pkg add.Is App Update,return.");
                return;
            }
            List<String> permission = AppUtils.getRequestedPermissions(context, pkg);
            StringBuilder pg = new StringBuilder();
            if (permission != null && permission.size() > 0) {
                // collect the indexes of permission groups the package requests
                for (int i = 0; i < AppConstants.permissionGroups.length; i++) {
                    String[] plist = AppConstants.permissionGroups[i];
                    for (int j = 0; j < plist.length; j++) {
                        String pit = plist[j];
                        if (permission.contains(pit)) {
                            if (pg.length() == 0) {
                                pg.append(i);
                            } else {
                                pg.append("_").append(i);
                            }
                            break;
                        }
                    }
                }
            }
            // A package that requests nothing from any group, or whose permission list is null or
            // empty, gets no screen.
            if (pg.length() > 0) {
                launchPkgAddActivity(context, pkg, pg.toString());
            }
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    private void launchPkgAddActivity(Context context, final String pkg, final String dangerousIndex) {

        try {
            // The entry is removed whenever it is found, so each removal suppresses at most one
            // install screen. Example: removed at time t and re-added at t+3000 gives 3000 < 5000,
            // so no screen; re-added at t+8000, the screen opens.
            if (removedTimestamps != null && removedTimestamps.containsKey(pkg)) {
                long start = removedTimestamps.get(pkg);
                removedTimestamps.remove(pkg);
                long end = System.currentTimeMillis();
                if (end - start < 5000) {
                    ErrorLog.logError("pkg add,update apk,return.");
                    return;
                }
            }
            Intent intent = new Intent(context, BBPkgAddActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Used together with NEW_TASK, so the screen starts in a fresh task that replaces any
            // existing task of that activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("uninstall_pkg", pkg);
            intent.putExtra("dangerous_index", dangerousIndex);
            context.startActivity(intent);
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    /**
     * Waits 5 seconds on the main looper. If the package is installed again by then, the removal
     * was part of an update and no screen opens.
     */
    private void scheduleUninstallPrompt(final Context context, final String pkg) {

        try {
            boolean notification = PrefsStore.getBoolean(context, "sha_uninstall_app", true);
            if (!notification) {
                return;
            }
            final Handler handler = new Handler(Looper.getMainLooper());
            final Runnable r = new Runnable() {
                public void run() {

                    // Checked when the delay runs, not at removal time, so a re-install within the
                    // 5 seconds is seen.
                    if (UiUtils.isPackageInstalled(context, pkg)) {
                        ErrorLog.logError("pkg remove,update apk,return.");
                        return;
                    }
                    Intent intent = new Intent(context, BBUnInsPkgActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("uninstall_pkg", pkg);
                    context.startActivity(intent);
                }
            };
            handler.postDelayed(r, 5000);
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    /**
     * The check is a post-increment on a static counter, so only the first call in the process
     * sees 0 and returns. The gates then run in order: AdSdk switch, network type, then the
     * 60-second throttle, and only a call that passes all three sets the new prompt time.
     */
    private void handleConnectivityChange(Context context) {
        try {
            // the first connectivity event is skipped
            if (connectivityEvents++ == 0) return;
            boolean canWifi = AdSdk.isNetworkStateOn(context);
            if (!canWifi) {
                return;
            }
            int state = NetworkUtil.getNetworkType(context);
            // A network type of -1 stops here, before the throttle time is touched.
            if (state == -1) {
                return;
            }
            // Example: last prompt at 100,000 ms and an event at 130,000 gives 30,000 < 60,000, so
            // it is skipped. An event at 170,000 opens the screen and becomes the new prompt time.
            if (System.currentTimeMillis() - lastWifiPromptTime < minIntervalMs) {
                return;
            }
            lastWifiPromptTime = System.currentTimeMillis();
            ErrorLog.logError("enable network state:" + state);
            Intent wintent = new Intent(context, BBWifiActivity.class);
            wintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // SINGLE_TOP stops a second copy being stacked when the screen is already on top of
            // its task.
            wintent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(wintent);
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }
}
