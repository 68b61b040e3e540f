/*
 * Runs on the ad executor to fetch one slot's ad data. It joins the stored ad server base, a fixed
 * endpoint path and the query from AdQueryBuilder, fetches that URL with HttpFetcher and hands a
 * non-null callback a string. The body is decoded as UTF-8, with the platform charset as the
 * fallback if that throws, and any failure or missing body yields an empty string.
 */
package best.game.global.sdk.kinter;

import android.content.Context;

/**
 * Requests ad data for one slot from the ad server's endpoint plus the built query, and reports the
 * response body as text.
 */
final class AdDataFetchTask implements Runnable {

    final Context context;
    final String slotId;
    final String packageName;
    final int mode;
    final ResponseCallback callback;

    AdDataFetchTask(Context context, String slotId, String packageName, ResponseCallback callback) {
        this.context = context;
        this.slotId = slotId;
        this.packageName = packageName;
        // Mode is fixed at 0 by this constructor and is not read in run.
        this.mode = 0;
        this.callback = callback;
    }

    @Override
    public final void run() {

        byte[] result = null;
        String urlStr = null;
        try {
            StringBuffer sb = new StringBuffer();
            String query = AdQueryBuilder.build(this.context, this.slotId, this.packageName);
            sb.append(AdConfigStore.getAdServer(this.context)).append("/RkxfMjAxODA5MTAwOQ.php?");
            sb.append(query);
            urlStr = sb.toString();

            Logger.logDebug("multislot ad data url = " + urlStr);
            HttpFetcher fetcher = new HttpFetcher();
            Object[] params = fetcher.fetch(urlStr);
            if (params != null && params.length > 0) {
                // Element 1 of HttpFetcher's result array is taken as the response body bytes.
                result = (byte[]) params[1];
            }
        } catch (Exception e) {
            Logger.logDebug("net err url = " + urlStr);
            Logger.logException(e);
        } finally {
            if (callback != null) {
                if (result != null) {
                    try {
                        callback.onResult(new String(result, "UTF-8"));
                    } catch (Exception e) {
                        callback.onResult(new String(result));
                    }
                } else {
                    callback.onResult("");
                }
            }
        }
    }
}
