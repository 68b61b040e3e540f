/*
 * Wraps the single private SharedPreferences file "paxr_sh" that the settings classes here read
 * and write through. Writers use apply, so they return before the disk write finishes, and they
 * log and drop any exception. Readers return the stored value, or the caller's default when the
 * key is absent, but on an exception they return a fixed fallback instead: -1, null or false.
 */
package best.game.global.sdk.kinter;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsHelper {

    /**
     * All keys share this one file. A key written as one type and read as another makes the getter
     * throw ClassCastException, which the catch turns into the fallback.
     */
    private static final String STORE_NAME = "paxr_sh";

    public static void putInt(Context context, String key, int value) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE).edit();
            editor.putInt(key, value);
            // apply updates the in-memory map at once, so a get right after sees the value even
            // before it reaches disk.
            editor.apply();
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    public static void putLong(Context context, String key, long value) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE).edit();
            editor.putLong(key, value);
            editor.apply();
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    public static void putString(Context context, String key, String value) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE).edit();
            editor.putString(key, value);
            editor.apply();
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    public static void putBoolean(Context context, String key, boolean value) {
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE).edit();
            editor.putBoolean(key,  value);
            editor.apply();
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    public static int getInt(Context context, String key, int defaultValue) {
        int result;
        try {
            SharedPreferences sp = context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE);
            result = sp.getInt(key, defaultValue);
        } catch (Exception e) {
            Logger.logException(e);
            // On failure the result is -1 rather than the default.
            // AdSettings.getReferLongTimeMillis then returns -1 * 3600000 = -3,600,000 ms.
            result = -1;
        }
        return result;
    }

    /**
     * Like getInt: a failure yields -1L rather than the default.
     */
    public static long getLong(Context context, String key, long defaultValue) {
        long result;
        try {
            SharedPreferences sp = context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE);
            result = sp.getLong(key, defaultValue);
        } catch (Exception e) {
            Logger.logException(e);
            result = -1L;
        }
        return result;
    }

    public static String getString(Context context, String key, String defaultValue) {
        String result;
        try {
            SharedPreferences sp = context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE);
            result = sp.getString(key, defaultValue);
        } catch (Exception e) {
            Logger.logException(e);
            // Callers get null, not the default, on failure. AdSettings.getAdServerData maps that
            // to "", while the AdConfigStore getters pass it on.
            result = null;
        }
        return result;
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        boolean result;
        try {
            SharedPreferences sp = context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE);
            result = sp.getBoolean(key, defaultValue);
        } catch (Exception e) {
            Logger.logException(e);
            // False on failure. For "is_first_launch", which SdkManager reads with default true, a
            // failed read means first-launch handling is skipped.
            result = false;
        }
        return result;
    }
}
