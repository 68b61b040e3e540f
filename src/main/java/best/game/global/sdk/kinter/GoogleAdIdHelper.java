/*
 * Reads the cached advertising ID from preferences and, when none is cached, starts a background
 * fetch that saves it for later calls.
 */
package best.game.global.sdk.kinter;

import android.content.Context;

public final class GoogleAdIdHelper {

    /**
     * Returns at once: any call made before a fetch has saved an ID gets the default value and
     * starts another fetch thread.
     */
    public static String getAdId(Context context) {
        String adId = "";

        try {
            adId = PrefsHelper.getString(context,"gp_adid", "");

            if (adId.equals("")) {
                (new Thread(new AdIdFetchTask(context))).start();
            }
        } catch (Exception e) {
            Logger.logDebug("get gp_ad_id failed");
        }

        return adId;
    }

    /**
     * Runs AdIdClient on the calling thread; any failure is logged and returns an empty string,
     * leaving the stored value unchanged.
     */
    public static String fetchAdId(final Context context) {

        try {
            String adId = AdIdClient.getAdInfo(context).name;
            PrefsHelper.putString(context, "gp_adid", adId);
            return adId;
        } catch (Exception e) {
            Logger.logDebug("Gp connect failed");
            return "";
        }
    }
}
