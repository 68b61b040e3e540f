package best.game.global.joy.clean;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import best.game.global.joy.bestutils.AppUtils;
import best.game.global.joy.bestutils.ErrorLog;
import best.game.global.joy.bestutils.FileSizeFormatter;
import best.game.global.joy.listener.StringListener;
import best.game.global.joy.model.ProgressInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stops background processes of other apps and reports how much memory that freed. The work runs
 * on one worker thread in call order, so startClean measures after the kills queued before it.
 */
public class MemoryCleaner {
    private static volatile MemoryCleaner instance;

    private Context context;
    private ActivityManager activityManager;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Available memory read when the last kill list was queued.
     */
    private long availableBefore;

    private MemoryCleaner(Context context) {
        this.context = context.getApplicationContext();
        activityManager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    public static MemoryCleaner getInstance(Context context) {
        if (instance == null) {
            synchronized (MemoryCleaner.class) {
                if (instance == null) {
                    instance = new MemoryCleaner(context);
                }
            }
        }
        return instance;
    }

    /**
     * The list is copied first, because AppScanner hands out its live list. This app's own
     * package is skipped.
     */
    public void killProcesses(List<String> pkgs) {
        if (pkgs == null) return;
        final List<String> packages;
        synchronized (pkgs) {
            packages = new ArrayList<>(pkgs);
        }
        availableBefore = AppUtils.getAvailableSize(context);
        worker.execute(new Runnable() {
            @Override
            public void run() {
                String ownPackage = context.getPackageName();
                for (String pkg : packages) {
                    if (pkg == null || pkg.equals(ownPackage)) continue;
                    try {
                        activityManager.killBackgroundProcesses(pkg);
                    } catch (Exception e) {
                        ErrorLog.logException(e);
                    }
                }
            }
        });
    }

    /**
     * Once the queued kills are done, gives the listener the freed memory as text such as
     * "120.0MB", on the main thread. A null listener is allowed.
     */
    public void startClean(final StringListener listener) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                long freed = Math.max(0, AppUtils.getAvailableSize(context) - availableBefore);
                ProgressInfo info = FileSizeFormatter.formatSize(freed);
                final String result = String.valueOf(info.value) + info.unit;
                if (listener == null) return;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResult(result);
                    }
                });
            }
        });
    }
}
