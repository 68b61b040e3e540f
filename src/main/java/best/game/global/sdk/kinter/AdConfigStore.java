/*
 * Reads and writes ad settings in the shared preference store through PrefsHelper, each under a
 * fixed key or one built from an ad code or slot type. Getters fall back to an empty string when a
 * key is unset, except the ad server, which has its own default.
 */
package best.game.global.sdk.kinter;

import android.content.Context;

public final class AdConfigStore {

    public static String getNatSlotId(Context context) {
        return PrefsHelper.getString(context, "nat_slot_id", "");
    }

    public static String getPpOnlyData(Context context, String adCode) {
        // The key is the ad code plus "_pp_only", so code "a1" reads "a1_pp_only", the same key
        // savePpOnlyData writes.
        return PrefsHelper.getString(context, adCode + "_pp_only", "");
    }

    public static void saveDefAdsData(Context context, int slotType, String json) {
        // Slot type 3 is stored under "def_ads_data_3", and a later save for the same slot
        // replaces it.
        PrefsHelper.putString(context, "def_ads_data_" + slotType, json);
    }

    public static void savePpOnlyData(Context context, String adCode, String ppOnly) {
        PrefsHelper.putString(context, adCode + "_pp_only", ppOnly);
    }

    public static String getNatAppId(Context context) {
        return PrefsHelper.getString(context, "nat_app_id", "");
    }

    public static String getUserAgent(Context ctx) {
        return PrefsHelper.getString(ctx, "paxr_uagent", "");
    }

    /**
     * Base URL of the ad server (pref "ad_server", e.g. "http://10.0.2.2:8765" for the stand-in
     * server of stubs/adserver on the emulator's host).
     */
    public static String getAdServer(Context context) {
        return PrefsHelper.getString(context, "ad_server", "http://api.adserver.example");
    }

    public static String getDebugFlag(Context context) {
        return PrefsHelper.getString(context, "debug_na", "");
    }
}
