/*
 * Fetches one URL with HttpFetcher on the ad executor and hands the body to the callback as bytes.
 * Because binary is fixed true, the string branch is never taken, and a failed fetch reports null
 * bytes.
 */
package best.game.global.sdk.kinter;

final class UrlFetchTask implements Runnable {

    final String url;
    final ResponseCallback callback;
    final boolean binary = true;

    UrlFetchTask(String url, ResponseCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    public final void run() {

        byte[] result = null;
        try {
            HttpFetcher fetcher = new HttpFetcher();
            Object[] params = fetcher.fetch(this.url);
            if (params != null && params.length > 0) {
                // Element 1 of the fetch result is the body. An exception leaves result null.
                result = (byte[]) params[1];
            }
        } catch (Exception e) {
            Logger.logDebug("net err url = " + this.url);
            Logger.logException(e);
        } finally {
            // Reporting in finally gives a non-null callback exactly one call per run, on success
            // or failure.
            if (callback != null) {
                if (binary) {
                    callback.onResult(result);
                } else {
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
}
