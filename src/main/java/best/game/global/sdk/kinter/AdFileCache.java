/*
 * Resolves a URL to a local cache file path and downloads on the ad executor only when no
 * non-empty file exists. An existing non-empty file is reported at once. Otherwise
 * CacheWriteCallback writes the bytes and reports the path later.
 */
package best.game.global.sdk.kinter;

import android.content.Context;

import java.io.File;

/**
 * 广告的文件缓存器，如果文件已经存在，则会马上回调。
 */
public final class AdFileCache {

    Context context;

    public AdFileCache(Context context) {
        this.context = context;
    }

    public final void getOrDownloadFile(final String url, FilePathCallback callback) {
        CacheWriteCallback writeCallback = null;
        // 在开始下载之前出错时，也会回调当前路径
        boolean directly = true;
        String filePath = null;
        try {
            filePath = CacheFiles.getFilePath(this.context, url);
            File cacheFile = new File(filePath);
            if (cacheFile.exists()) {
                if (cacheFile.length() != 0) {
                    // Returning here still runs finally, which passes the cached path to the
                    // callback because directly is still true.
                    return;
                } else {
                    // An empty file counts as a failed download and is removed before fetching
                    // again.
                    cacheFile.delete();
                }
            }
            directly = false;
            writeCallback = new CacheWriteCallback(this, url, callback);
            AdExecutor.fetchBytes(url, writeCallback);
        } catch (Exception e) {
            Logger.logException(e);
        } finally {
            if (directly &&  callback != null) {
                callback.onResult(filePath);
            }
        }
    }
}
