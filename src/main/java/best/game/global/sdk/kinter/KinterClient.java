/*
 * Builds one client per process, holding the application context; loadAds asks AdManager to
 * preload for the slot code, then reports the preload to EventTracker with the packages as an
 * array, or null when none are given.
 */
package best.game.global.sdk.kinter;

import android.content.Context;

import java.util.List;

/**
 * Preloads the ads of a slot code for a list of packages.
 */
public final class KinterClient {

    private static KinterClient instance;

    private final Context context;

    private KinterClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized KinterClient getInstance(Context context) {
        if (instance == null) {
            instance = new KinterClient(context);
        }
        return instance;
    }

    public void loadAds(String code, List<String> packages) {
        AdManager.getInstance(context).preloadAds(1000, code, null);
        EventTracker.trackPreload(context, 12, packages == null ? null : packages.toArray(new String[0]));
    }
}
