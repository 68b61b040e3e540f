/*
 * Rounds a bitmap's corners on a new ARGB_8888 copy, then can cut off one edge strip whose width
 * equals the corner radius.
 */
package best.game.global.joy.bestutils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

public class BBitmaps {

    /**
     * 圆角图片
     * @param bitmap 图片源
     * @param pixels 圆角的弧度
     */
    public static Bitmap roundCorners(Bitmap bitmap, int pixels, HalfType halfType) {
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, width, height);
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        // The rounded rectangle is drawn first to act as the mask. SRC_IN then keeps bitmap pixels
        // only where this shape is opaque, so the corners become transparent.
        canvas.drawRoundRect(rectF, pixels, pixels, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // A null source rect draws the whole bitmap into rect, which has the same size as the
        // bitmap, so no scaling takes place.
        canvas.drawBitmap(bitmap, null, rect, paint);

        return cropHalf(pixels, halfType, width, height, output);
    }

    /**
     * Example: with width 200 and pixels 20, LEFT keeps columns 0 to 179 and RIGHT starts at
     * column 20, each dropping a 20-pixel strip. If width or height minus pixels is zero or less,
     * createBitmap throws, the error is logged and the uncropped output is returned. A null
     * halfType also ends there, since the switch throws inside the try.
     */
    private static Bitmap cropHalf(int pixels, HalfType halfType, int width, int height, Bitmap output) {
        try {
            switch (halfType) {
                case LEFT:
                    return Bitmap.createBitmap(output, 0, 0, width - pixels, height);
                case RIGHT:
                    return Bitmap.createBitmap(output, pixels, 0, width - pixels, height);
                case TOP:
                    return Bitmap.createBitmap(output, 0, 0, width, height - pixels);
                case BOTTOM:
                    return Bitmap.createBitmap(output, 0, pixels, width, height - pixels);
                case ALL:
                    return output;
                default:
                    return output;
            }
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
        return output;
    }

    public enum HalfType {
        LEFT, RIGHT, TOP, BOTTOM, ALL
    }

}
