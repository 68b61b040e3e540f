/*
 * Owns one shared pool of ten threads on which the SDK's ad-data requests, raw URL downloads and
 * other background tasks run. When all ten threads are busy, further submissions wait in the
 * queue.
 */
package best.game.global.sdk.kinter;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AdExecutor {

    private static ExecutorService executor = Executors.newFixedThreadPool(10);

    public static void fetchAdData(Context context, String slotId, String packageName, ResponseCallback callback) {
        AdDataFetchTask task = new AdDataFetchTask(context, slotId, packageName, callback);
        executor.execute(task);
    }

    public static void execute(Runnable command) {
        executor.execute(command);
    }

    public static void fetchBytes(String url, ResponseCallback callback) {
        UrlFetchTask task = new UrlFetchTask(url, callback);
        executor.execute(task);
    }
}
