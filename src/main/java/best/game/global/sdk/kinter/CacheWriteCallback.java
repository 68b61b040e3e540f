/*
 * Turns a byte download into a file path. A non-empty body is written to the URL's cache path and
 * that path is reported, while a null or empty body reports an empty string.
 */
package best.game.global.sdk.kinter;

final class CacheWriteCallback implements ResponseCallback {

    final AdFileCache cache;
    final String url;
    final FilePathCallback callback;

    CacheWriteCallback(AdFileCache cache, String url, FilePathCallback callback) {
        this.cache = cache;
        this.url = url;
        this.callback = callback;
    }

    /**
     * String results are ignored; only the byte overload acts.
     */
    @Override
    public final void onResult(String result) {

    }

    @Override
    public final void onResult(byte[] result) {
        String str = "";
        if (result != null && result.length > 0) {
            str = CacheFiles.getFilePath(this.cache.context, url);
            CacheFiles.writeBytes(str, result);
        }

        if (callback != null) {
            callback.onResult(str);
        }
    }
}
