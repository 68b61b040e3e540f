/*
 * Reads the screen size in pixels from the current resources' display metrics.
 */
package best.game.global.sdk.kinter;

import android.content.Context;
import android.util.DisplayMetrics;

public final class CommonUtils {

    /**
     * The screen's width and height in pixels.
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Index 0 is the width and index 1 the height, both in the current orientation.
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
