package best.game.global.sdk.kinter;

import android.content.Context;

import best.game.global.sdk.ad2.AdItem;

/**
 * Daily display count of each ad in each slot, against the ad's max_shows.
 */
public final class DisplayLimiter {

    private static String key(String packageName, String slotId) {
        return "show_" + slotId + "_" + packageName + "_" + (AppUtils.currentTimeMillis() / 86400000L);
    }

    /**
     * 1: may be shown; 2: may be shown and is counted now, since showing does not count it
     * (show_count 0); 3: the day's limit is reached.
     */
    public static int getDisplayState(Context context, AdItem item) {
        if (item.getMaxShows() > 0
                && PrefsHelper.getInt(context, key(item.getPackageName(), item.getSlotId()), 0) >= item.getMaxShows()) {
            return 3;
        }
        return item.getShowCount() == 0 ? 2 : 1;
    }

    public static synchronized void addShowRecord(Context context, String packageName, String slotId) {
        String key = key(packageName, slotId);
        PrefsHelper.putInt(context, key, PrefsHelper.getInt(context, key, 0) + 1);
    }
}
