package best.game.global.joy.bestutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Small thumbnails of image files for list rows.
 */
public class FileIconLoader {

    /**
     * Longest side the thumbnail is sampled down to, in pixels.
     */
    private static final int ICON_SIZE = 60;

    /**
     * Decodes the image at path with a power-of-two sample size, so its longer side ends near
     * 60 px. Returns null when the file is not a decodable image.
     */
    public static Bitmap loadIcon(Context context, String path) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int longest = Math.max(options.outWidth, options.outHeight);
            if (longest <= 0) return null;
            int sampleSize = 1;
            while (longest / (sampleSize * 2) >= ICON_SIZE) {
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            return BitmapFactory.decodeFile(path, options);
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
        return null;
    }
}
