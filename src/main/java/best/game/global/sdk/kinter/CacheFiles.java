/*
 * Maps each image URL to a fixed path in the cache directory and writes downloaded bytes there. A
 * caller takes the path from getFilePath and passes it to writeBytes.
 */
package best.game.global.sdk.kinter;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;

/**
 * Downloaded ad images, one file per URL in the cache directory.
 */
public final class CacheFiles {

    public static String getFilePath(Context context, String url) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            StringBuilder name = new StringBuilder("ad_");
            // The name is "ad_" plus the 32 lowercase hex digits of the URL's MD5, so the same URL
            // always maps to the same file.
            for (byte b : md5.digest(url.getBytes("UTF-8"))) {
                name.append(String.format("%02x", b));
            }
            return new File(context.getCacheDir(), name.toString()).getAbsolutePath();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void writeBytes(String path, byte[] data) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            out.write(data);
        } catch (Exception e) {
            // A failed write is only logged, and the caller is not told.
            Logger.logException(e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }
        }
    }
}
