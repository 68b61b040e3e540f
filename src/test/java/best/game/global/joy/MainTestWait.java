package best.game.global.joy;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import best.game.global.joy.executor.FixedPoolRunner;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.locks.LockSupport;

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
        Field field = FixedPoolRunner.class.getDeclaredField("pool");
        field.setAccessible(true);
        final ThreadPoolExecutor pool = (ThreadPoolExecutor) field.get(null);
        until(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
    }
}
