package best.game.global.sdk.kinter;

import android.content.Context;

import best.game.global.sdk.ad2.AdItem;

/**
 * Log of ad actions ("show", "click"); the ad server here takes no logs, so it is a debug log.
 */
public final class AdLogger {

    public static void log(Context context, AdItem item, String action) {
        if (item == null) {
            return;
        }
        Logger.logDebug("ad log " + action + ", slot = " + item.getSlotId() + ",adID = " + item.getPackageName());
    }
}
