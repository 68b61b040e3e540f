package best.game.global.sdk.kinter;

import android.content.Context;

/**
 * Daily display count of each slot, against the slot's slot_max_show.
 */
public final class SlotLogStore {

    private static String key(String slotId) {
        return "slot_show_" + slotId + "_" + (AppUtils.currentTimeMillis() / 86400000L);
    }

    public static synchronized void addShowRecord(Context context, String slotId) {
        String key = key(slotId);
        PrefsHelper.putInt(context, key, PrefsHelper.getInt(context, key, 0) + 1);
    }

    /**
     * 2: the slot has reached its cap for the day; 1 otherwise.
     */
    public static int getSlotState(Context context, String slotId) {
        int cap = PrefsHelper.getInt(context, slotId + "slot_max_show", 0);
        if (cap > 0 && PrefsHelper.getInt(context, key(slotId), 0) >= cap) {
            return 2;
        }
        return 1;
    }
}
