/*
 * Converts a byte count into a ProgressInfo that holds a unit label and a value in that unit,
 * using binary multiples of 1024 and half-up rounding to three decimals.
 */
package best.game.global.joy.bestutils;

import java.math.BigDecimal;

import best.game.global.joy.model.ProgressInfo;

public class FileSizeFormatter {

    /**
     * Units are tried from largest to smallest. With isGB false the GB step is skipped, so large
     * sizes stay in MB. Example: 1536 gives 1.5 KB, and 3221225472 with isGB false gives 3072.0
     * MB.
     */
    public static ProgressInfo formatSize(long value, boolean isGB) {
        ProgressInfo progressInfo = new ProgressInfo();
        //>= GB
        if (value >= 1073741824 && isGB) {
            progressInfo.unit = "GB";
            progressInfo.value = roundFloat3(value * 1f / 1073741824);
        }
        //>= MB
        else if (value >= 1048576) {
            progressInfo.unit = "MB";
            progressInfo.value = roundFloat3(value * 1f / 1048576);
        }
        //>= KB
        else if (value >= 1024) {
            progressInfo.unit = "KB";
            progressInfo.value = roundFloat3(value * 1f / 1024);
        }
        //.< 1kb
        else {
            progressInfo.unit = "B";
            progressInfo.value = roundToLong(value);
        }
        return progressInfo;
    }

    public static ProgressInfo formatSize(long value) {
        return formatSize(value, true);
    }

    /**
     * Setting scale 2 on a whole number does not change it, so the byte count comes back as given.
     */
    public static long roundToLong(long d) {
        BigDecimal bd = new BigDecimal(d);
        bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
        return bd.longValue();
    }

    /**
     * BigDecimal is built from the float's exact binary value, then rounded half-up at the third
     * decimal.
     */
    public static float roundFloat3(float d) {
        BigDecimal bd = new BigDecimal(d);
        bd = bd.setScale(3, BigDecimal.ROUND_HALF_UP);
        return bd.floatValue();
    }

    public static float roundFloat(float d, int newScale) {
        BigDecimal bd = new BigDecimal(d);
        bd = bd.setScale(newScale, BigDecimal.ROUND_HALF_UP);
        return bd.floatValue();
    }
}
