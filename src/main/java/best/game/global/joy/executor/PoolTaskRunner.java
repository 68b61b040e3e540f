/*
 * Submits tasks to its own static ten-thread pool, separate from FixedPoolRunner's, so they queue
 * beyond ten; null tasks are dropped and submit exceptions logged.
 */
package best.game.global.joy.executor;

import best.game.global.joy.bestutils.ErrorLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池，用于管理线程，并简化线程服务的开销
 */
public class PoolTaskRunner {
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
