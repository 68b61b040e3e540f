/*
 * Runs tasks on one static pool of ten threads shared by all callers, so at most ten run at once
 * and the rest queue; null tasks are ignored and submit failures logged.
 */
package best.game.global.joy.executor;

import best.game.global.joy.bestutils.ErrorLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 固定线程池，用于管理线程，复用线程并控制线程的最大并发数
 */

public class FixedPoolRunner {
    private static ExecutorService pool = Executors.newFixedThreadPool(10);

    public static void execute(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        try {
            pool.execute(runnable);
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }
}
