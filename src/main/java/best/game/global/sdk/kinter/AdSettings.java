/*
 * Keeps per-ad-code settings in the preference store, each key being the ad code followed by a
 * fixed suffix. Numeric getters supply defaults. The eCPM bounds are stored as strings and parsed
 * to floats, falling back to 0.0 and 1.0 when they are unset or unparsable.
 */
package best.game.global.sdk.kinter;

import android.content.Context;
import android.text.TextUtils;

public final class AdSettings {

    public static String getAdServerData(Context context, String adCode) {
        // The key is adCode + "ad_server_data" with no separator, so code "x" reads
        // "xad_server_data". A null from a failed read becomes an empty string below.
        String result = PrefsHelper.getString(context, adCode + "ad_server_data", "");
        if (!TextUtils.isEmpty(result)) {
            return result;
        }
        return "";
    }

    public static void setReferTime(Context context, int time, String adCode) {
        // Stored as given under adCode + "refer_time", with no unit conversion.
        PrefsHelper.putInt(context, adCode + "refer_time", time);
    }

    /**
     * Stored in hours, default 24: 24 * 3600000 = 86,400,000 ms. The product is taken in long.
     */
    public static long getReferLongTimeMillis(Context context, String adCode) {
        int defReferLongTime = 24;
        return PrefsHelper.getInt(context, adCode + "refer_long_time",
                defReferLongTime) * 3600000L;
    }

    public static void setReferLongTime(Context context, int time, String adCode) {
        PrefsHelper.putInt(context, adCode + "refer_long_time", time);
    }

    public static int getShareLoadAdNum(Context context, String adCode) {
        // Defaults to 1 when unset. A failed read yields -1 from PrefsHelper instead.
        return PrefsHelper.getInt(context, adCode + "share_load_ad_num", 1);
    }

    public static float getEcpmRateMin(Context context, String adCode) {
        try {
            String ecpmRate = PrefsHelper.getString(context,
                    adCode + "ecpm_rate_min", "");
            if (!TextUtils.isEmpty(ecpmRate)) {
                // A value such as "0.35" parses to 0.35f. Text like "abc" throws
                // NumberFormatException, which is caught below and gives 0.0.
                return Float.parseFloat(ecpmRate);
            }
        } catch (Exception e) {
            Logger.logDebug("Parser Ecpm Rate Min Error.");
        }
        return 0.0F;
    }

    public static float getEcpmRateMax(Context context, String adCode) {
        try {
            String ecpmRate = PrefsHelper.getString(context,
                    adCode + "ecpm_rate_max", "");
            if (!TextUtils.isEmpty(ecpmRate)) {
                // Parsed the same way as the minimum, but the fallback is 1.0 rather than 0.0.
                return Float.parseFloat(ecpmRate);
            }
        } catch (Exception e) {
            Logger.logDebug("Parser Ecpm Rate Max Error.");
        }
        return 1.0F;
    }
}
