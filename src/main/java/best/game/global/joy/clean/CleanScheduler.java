package best.game.global.joy.clean;

import android.content.Context;

import best.game.global.joy.bestutils.AppUtils;
import best.game.global.joy.bestutils.ErrorLog;
import best.game.global.joy.bestutils.PrefsStore;
import best.game.global.joy.notification.CommonNotification;
import best.game.global.joy.notification.CpuNotification;

public class CleanScheduler {
    private static final byte[]        lock     = new byte[0];
    private static       CleanScheduler instance = null;
    private CleanScheduler(Context context) {
        this.context=context;
    }
    public static CleanScheduler getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new CleanScheduler(context);
                }
            }
        }
        return instance;
    }

    private Context context;

    public void runScheduled() {
        scheduleRubbishClean();
        scheduleMemoryClean();
        scheduleCpuClean();
    }

    /**
     * The CPU notification ignores recent use and fires at most every 3 hours (10,800,000 ms). It
     * has no catch, but since it runs last in runScheduled the other two have already run.
     */
    private void scheduleCpuClean() {
        long lastTime = PrefsStore.getLong(context,"last_clear_cpu_notifi_time");
        long now = System.currentTimeMillis();
        if(now-lastTime>=3*60*60*1000){
            PrefsStore.putLong(context,"last_clear_cpu_notifi_time",now);
            CpuNotification cpuNotification=CpuNotification.getInstance(context);
            cpuNotification.show();
        }
    }

    /**
     * True when the app was last used more than one hour (3,600,000 ms) ago. Both clean
     * notifications stay quiet until then.
     */
    private boolean isUsageStale() {
        long        lastTime = AppUtils.getLastUsedTime(context);
        long        now      = System.currentTimeMillis();

        //距离上次使用大于 1 小时
        return (now - lastTime > 1 * 60 * 60 * 1000);
    }

    private void scheduleRubbishClean() {
        try {
            if (!isUsageStale()) return;

            long lastTime = PrefsStore.getLong(context,"last_clear_rubbish_notifi_time");
            long now = System.currentTimeMillis();
            // At most every 12 hours (43,200,000 ms). The time is stored before showing, so a
            // failure while showing is not retried until the next window.
            if(now-lastTime>=12*60*60*1000){
                PrefsStore.putLong(context,"last_clear_rubbish_notifi_time",now);
                CommonNotification notification = new CommonNotification(context);
                notification.showNotification(20);
            }
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    private void scheduleMemoryClean() {
        try {
            if (!isUsageStale()) return;

            long lastTime = PrefsStore.getLong(context,"clean_memory_last_time");
            long now = System.currentTimeMillis();
            // At most every 4 hours (14,400,000 ms). If the clock moves backwards, the difference
            // is negative and nothing shows until it catches up.
            if(now-lastTime>=4*60*60*1000){
                PrefsStore.putLong(context,"clean_memory_last_time",now);
                CommonNotification notification = new CommonNotification(context);
                notification.showNotification(10);
            }

        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

}
