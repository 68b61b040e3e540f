/*
 * Static entry points: store the Google Mobile Ads app key and initialize that SDK, start an
 * asynchronous config save on the SDK executor, and read feature switches from preferences. Each
 * switch is on only when its stored int equals 1; a missing value reads as 0, so off.
 */
package best.game.global.sdk.api;

import android.content.Context;

import best.game.global.sdk.kinter.AdExecutor;
import best.game.global.sdk.kinter.NativeConfigSaver;
import best.game.global.sdk.kinter.PrefsHelper;
import best.game.global.sdk.kinter.SdkConfig;

public class AdSdk {

    /**
     * 初始化admob appId
     *
     * @param context 上下文
     * @param appKey  admob appId
     */
    public static void initAdSdk(Context context, String appKey) {
        SdkConfig settings = new SdkConfig();
        // Persisted before initialize is called, so the key is stored even if initialization
        // throws.
        PrefsHelper.putString(context, "admob_app_key", appKey);

        com.google.android.gms.ads.MobileAds.initialize(context, appKey);
    }

    public static void initAdSdkAsync(Context context, String appId, String key) {
        SdkConfig config = new SdkConfig();
        // Runs on AdExecutor, so this method returns before the config is saved.
        AdExecutor.execute(new NativeConfigSaver(config, context, appId, key));
    }

    public static boolean isScreenUnlockOn(Context context) {
        SdkConfig config = new SdkConfig();
        return PrefsHelper.getInt(context, "sc_unlock", 0) == 1;
    }

    public static boolean isNetworkStateOn(Context context) {
        SdkConfig config = new SdkConfig();
        return PrefsHelper.getInt(context, "sc_net_state", 0) == 1;
    }

    public static boolean isChargingOn(Context context) {
        SdkConfig config = new SdkConfig();
        return PrefsHelper.getInt(context, "sc_charge", 0) == 1;
    }

    /**
     * Reads the same sc_unlock preference as isScreenUnlockOn, so both return the same value.
     */
    public static boolean isUnlockEnabled(Context context) {
        SdkConfig config = new SdkConfig();
        return PrefsHelper.getInt(context, "sc_unlock", 0) == 1;
    }
}
