package best.game.global.joy;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import best.game.global.joy.executor.FixedPoolRunner;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.locks.LockSupport;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Waits for work the app hands to its thread pool (FixedPoolRunner), running the main looper
 * meanwhile so posted results are handled.
 */
public final class MainTestWait {
    private MainTestWait() {
    }

    public static void until(Callable<Boolean> condition) throws Exception {
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.call()) {
            if (System.nanoTime() > end) fail("condition not met in 10 s");
            // A real wait: Robolectric's clock does not move.
            LockSupport.parkNanos(20_000_000L);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Until the pool has nothing running or queued, e.g. the start-up work of the application,
     * so a package a test installs afterwards is new to the app.
     */
    public static void poolIdle() throws Exception {
        final ThreadPoolExecutor pool = pool();
        until(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
    }

    /**
     * The same wait with the main looper left alone, so what the pool posted to the main thread
     * is still waiting there.
     */
    public static void poolIdleMainPaused() throws Exception {
        ThreadPoolExecutor pool = pool();
        long end = System.nanoTime() + 10_000_000_000L;
        while (pool.getActiveCount() != 0 || !pool.getQueue().isEmpty()) {
            if (System.nanoTime() > end) fail("pool busy for 10 s");
            LockSupport.parkNanos(20_000_000L);
        }
    }

    /**
     * Starts a page while every pool thread is kept busy, so the tasks it hands to the pool wait
     * in the queue; then lets them run, and returns once they are done, with the main looper
     * paused: what they posted to the main thread is still waiting there.
     */
    public static <T extends Activity> ActivityController<T> startWithPoolHeld(Class<T> page) throws Exception {
        final CountDownLatch latch = new CountDownLatch(1);
        for (int i = 0; i < pool().getCorePoolSize(); i++) {
            FixedPoolRunner.execute(() -> {
                try {
                    latch.await();
                } catch (InterruptedException ignored) {
                }
            });
        }
        try {
            return Robolectric.buildActivity(page).setup();
        } finally {
            latch.countDown();
            poolIdleMainPaused();
        }
    }

    private static ThreadPoolExecutor pool() throws Exception {
        Field field = FixedPoolRunner.class.getDeclaredField("pool");
        field.setAccessible(true);
        return (ThreadPoolExecutor) field.get(null);
    }
}
