/*
 * Finds the package of the app in the foreground and records per-package lock states. Before
 * Lollipop the answer comes from the top running task. From Lollipop on it comes from the last
 * move-to-foreground usage event in the past ten seconds, which needs the usage access that
 * hasUsageStatsAccess probes. Lock changes go through updateLockStates, which loads matching
 * LockModel rows with LitePal and saves them on the FixedPoolRunner pool, so callers return before
 * the write is done.
 */
package best.game.global.joy.bestutils;

import android.app.ActivityManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import best.game.global.joy.executor.FixedPoolRunner;
import best.game.global.joy.model.LockModel;

import java.util.List;

import org.litepal.LitePal;

@SuppressWarnings("deprecation")
public class ForegroundAppUtils {

    /**
     * Only a SecurityException is caught here, and it leaves the result empty. Other exceptions
     * reach the caller.
     */
    public static String getForegroundPackageLegacy(Context mContext) {
        String result = "";
        try {
            ActivityManager mActivityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> mActivityManagerInfo = mActivityManager.getRunningTasks(1);
            ActivityManager.RunningTaskInfo mRunningTask = mActivityManagerInfo.get(0);
            result = mRunningTask.topActivity.getPackageName();
        } catch (SecurityException e) {
            ErrorLog.logException(e);
        }
        return result;
    }

    /**
     * Chooses the source by SDK level and turns any exception into an empty string.
     */
    public static String getForegroundPackage(Context mContext) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                return getRunningTaskPackage(mContext);
            } else {
                return getUsageStatsPackage(mContext);
            }
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
        return "";
    }

    /**
     * Asks for usage stats from the epoch until now, and reads a null or empty list as missing
     * usage access. Below Lollipop it returns true, and an exception gives false.
     */
    public static boolean hasUsageStatsAccess(Context mContext){
        try{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                long time = System.currentTimeMillis();
                UsageStatsManager mUsageStatsManager = (UsageStatsManager) mContext.getSystemService(Context.USAGE_STATS_SERVICE);
                List<UsageStats> stats = mUsageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, 0, time);
                if (stats == null) {
                    return false;
                }
                if(stats.isEmpty()){
                    return false;
                }
            }
            return true;
        }catch (Exception e){
            ErrorLog.logException(e);
        }
        return false;
    }

    private static String getRunningTaskPackage(Context mContext) {
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
        // A null or empty task list gives an empty string.
        if (tasks != null && !tasks.isEmpty()) {
            return tasks.get(0).topActivity.getPackageName();
        }
        return "";
    }

    private static String getUsageStatsPackage(Context mContext) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return "";
        }

        String currentApp = "";
        long time = System.currentTimeMillis();

        UsageStatsManager usm = (UsageStatsManager) mContext.getSystemService(Context.USAGE_STATS_SERVICE);
        // One Event object is reused, and getNextEvent overwrites it on each pass.
        UsageEvents.Event event = new UsageEvents.Event();

        // last package moved to the foreground within the past 10 seconds
        UsageEvents usageEvents = usm.queryEvents(time - 10000, time);

        // The last foreground move read in the loop wins. If no app moved to the foreground within
        // the window, the result is empty even though some app is still in front.
        while (usageEvents.hasNextEvent()) {
            usageEvents.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                currentApp = event.getPackageName();
            }
        }

        if (!TextUtils.isEmpty(currentApp)) {
            return currentApp;
        }
        return "";
    }

    /**
     * Below Lollipop this uses the legacy path; from Lollipop on, usage events.
     */
    public static String getCurrentPackage(Context mContext) {
        // From Lollipop on, getForegroundPackage checks the SDK level again and so reaches
        // getUsageStatsPackage.
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) ? getForegroundPackageLegacy(mContext) : getForegroundPackage(mContext);
    }

    public static void resetAllLockStates() {
        // The package is null because resetAll makes updateLockStates load every row instead of
        // filtering, and each row gets state 0.
        updateLockStates(null, 0, true);
    }

    public static void setLockState(final String pkg, final int locked) {
        updateLockStates(pkg, locked, false);
    }

    /**
     * resetAll selects every LockModel, and otherwise only rows whose pname equals packageName.
     * Nothing is saved when no row matches, and exceptions are logged.
     */
    private static void updateLockStates(final String packageName, final int lockState, final boolean resetAll) {
        FixedPoolRunner.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<LockModel> mLockModelList = null;
                    if (resetAll) {
                        mLockModelList = LitePal.findAll(LockModel.class);
                    } else {
                        mLockModelList = LitePal.where("pname = ? ", packageName).find(LockModel.class);
                    }
                    if (mLockModelList == null || mLockModelList.size() <= 0) {
                        return;
                    }

                    for (int k = 0; k < mLockModelList.size(); k++) {
                        LockModel lockModel = mLockModelList.get(k);
                        // A null entry ends the whole task, so the rows after it keep their old
                        // state.
                        if (lockModel == null) {
                            return;
                        }
                        lockModel.setLockState(lockState);
                        lockModel.save();
                    }
                } catch (Exception e) {
                    ErrorLog.logException(e);
                }
            }
        });
    }
}
