/*
 * Builds the URL-encoded query string of an ad config request from the slot id, the app key and
 * device details taken from DeviceInfo, DeviceScreen, SystemInfo and GoogleAdIdHelper.
 */
package best.game.global.sdk.kinter;

import android.content.Context;

import java.net.URLEncoder;

/**
 * The query of an ad config request: the slot, the app key and what the server may want to know
 * of the device.
 */
final class AdQueryBuilder {

    /**
     * Pairs go out in the listed order, as slot=...&key=.... Any getter or the encoder may throw,
     * and the exception reaches the caller.
     */
    static String build(Context context, String slotId, String appKey) throws Exception {
        DeviceInfo info = new DeviceInfo(context);
        String[][] params = {
                {"slot", slotId},
                {"key", appKey},
                {"sdk", DeviceInfo.getSdkVersion(false)},
                {"model", DeviceInfo.getModel()},
                {"os", DeviceInfo.getOsVersion()},
                {"lang", DeviceInfo.getLanguage()},
                {"country", DeviceInfo.getCountry()},
                {"sim", info.getSimCountry(false)},
                {"aid", info.getAndroidId()},
                {"dt", String.valueOf(new DeviceScreen(context).getDeviceTypeCode())},
                {"ua", SystemInfo.getSystemInfo(context)},
                {"gaid", GoogleAdIdHelper.getAdId(context)},
        };
        StringBuilder sb = new StringBuilder();
        for (String[] param : params) {
            // The separator goes only between pairs, so the result has no leading '&'.
            if (sb.length() > 0) {
                sb.append('&');
            }
            // A null value is sent empty, e.g. a null advertising id gives "gaid=".
            sb.append(param[0]).append('=').append(URLEncoder.encode(param[1] == null ? "" : param[1], "UTF-8"));
        }
        return sb.toString();
    }
}
