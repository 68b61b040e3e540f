package best.game.global.sdk.kinter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.DisplayMetrics;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * 이미지 반환 하는 클래스
 * ( SDK ver < 11 이면 화면 크기에 맞춰 샘플 사이즈를 계산하여 디코드 한다. )
 *
 */
public final class BitmapLoader {

    public static Bitmap loadBitmap(Context context, String filePath) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return decodeSampled(context, filePath);

        } else {
            return loadFromUrl(filePath);
        }
    }

    private static Bitmap loadFromUrl(String filePath) {
        InputStream is = null;
        BufferedInputStream bis;
        ByteArrayOutputStream baos;
        BufferedOutputStream bos;
        try {
            is = new URL("file://" + filePath).openStream();
            bis = new BufferedInputStream(is, 3072);
            baos = new ByteArrayOutputStream();
            bos = new BufferedOutputStream(baos, 3072);
            // The file is copied in 3072-byte chunks into a growing in-memory buffer, so the whole
            // encoded file is held in memory before decoding.
            byte[] buf = new byte[3072];

            int read;
            while ((read = bis.read(buf)) != -1) {
                bos.write(buf, 0, read);
            }
            // The buffered stream must be flushed before toByteArray; otherwise the last buffered
            // chunk would be missing from baos.
            bos.flush();
            is.close();
            bis.close();
            bos.close();
            byte[] media = baos.toByteArray();
            // decodeByteArray returns null for data it can't decode, which then flows back to the
            // caller as no bitmap.
            return BitmapFactory.decodeByteArray(media, 0, media.length);

        } catch (Exception e) {
            Logger.logException(e);
            // A failure part way still closes the file.
            try {
                if (is != null) is.close();
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    /**
     * @return 디코드 된 비트 맵 또는 널
     */
    private static Bitmap decodeSampled(Context context, String filePath) {
        try {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();

            int reqWidth = 480; // 디폴트 값
            int reqHeight = 800; // 디폴트 값

            // The target size is the screen size in pixels from the display metrics.
            int[] wh = new int[] { metrics.widthPixels, metrics.heightPixels };

            if (wh != null && wh.length > 1) {
                reqWidth = wh[0];
                reqHeight = wh[1];
            }

            final BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the image dimensions into outWidth and outHeight and
            // allocates no pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);

            // 샘플 사이즈 값 설정
            int inSampleSize = 1;

            if (reqHeight > 0 && reqHeight > 0) {
                final int height = options.outHeight;
                final int width = options.outWidth;

                if (height > reqHeight || width > reqWidth) {
                    final int heightRatio = Math.round((float) height / (float) reqHeight);
                    final int widthRatio = Math.round((float) width / (float) reqWidth);

                    // The smaller rounded ratio wins. For example, a 2000x1000 image on a 480x800
                    // screen gives a width ratio of round(4.17)=4 and a height ratio of
                    // round(1.25)=1, so inSampleSize is 1. BitmapFactory rounds other values down
                    // to a power of two.
                    inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
                }
            }
            options.inSampleSize = inSampleSize;
            // The second pass decodes the pixels with the computed sample size.
            options.inJustDecodeBounds = false;

            return BitmapFactory.decodeFile(filePath, options);

        } catch (Exception e) {
            Logger.logException(e);
        }
        return null;
    }
}
