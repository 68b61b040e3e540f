/*
 * Reads and writes single long, boolean and string values in one private SharedPreferences file
 * named BESTBOOST, so all keys share one namespace across the three types. Each call looks the
 * file up again. Writes use apply, which updates memory at once and saves to disk in the
 * background.
 */
package best.game.global.joy.bestutils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {

    public static void putLong(Context mContext, String item, long value) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("BESTBOOST", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(item, value);
        // apply returns before the disk write. Reads in this process see the new value at once,
        // but a crash right after may lose it.
        editor.apply();
    }

    public static long getLong(Context mContext, String item) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("BESTBOOST", Context.MODE_PRIVATE);
        // A missing key reads as 0. A key stored as another type throws ClassCastException.
        return sharedPreferences.getLong(item, 0L);
    }

    public static void putBoolean(Context mContext, String item, boolean value) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("BESTBOOST", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(item, value);
        editor.apply();
    }

    public static boolean getBoolean(Context mContext, String item, boolean def) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("BESTBOOST", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(item, def);
    }

    public static void putString(Context mContext, String item, String value) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("BESTBOOST", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(item, value);
        editor.apply();
    }

    public static String getString(Context mContext, String item, String def) {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("BESTBOOST", Context.MODE_PRIVATE);
        return sharedPreferences.getString(item, def);
    }
}
