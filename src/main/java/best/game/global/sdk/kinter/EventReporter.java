/*
 * A process-wide singleton that holds the application context. report passes each event to
 * AdExecutor, which sends it to EventTracker as "ad_click" for type 3 and "ad_show" for any other
 * type, with the slot id and package name.
 */
package best.game.global.sdk.kinter;

import android.content.Context;

import best.game.global.sdk.ad2.AdItem;

/**
 * Reports ad events (2 shown, 3 clicked) to the host app through EventTracker, off the caller's
 * thread.
 */
public final class EventReporter {

    private static EventReporter instance;

    private final Context context;

    private EventReporter(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized EventReporter getInstance(Context context) {
        if (instance == null) {
            instance = new EventReporter(context);
        }
        return instance;
    }

    public void report(final AdItem item, final int type) {
        if (item == null) {
            return;
        }
        // report returns before tracking runs. A null item is dropped before any task is queued.
        AdExecutor.execute(new Runnable() {
            @Override
            public void run() {
                EventTracker.trackEvent(context, type == 3 ? "ad_click" : "ad_show",
                        new String[]{item.getSlotId(), item.getPackageName()});
            }
        });
    }
}
