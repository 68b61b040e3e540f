/*
 * Process-wide singleton that handles a tap on an ad item: it logs and tracks the click on the
 * calling thread, then hands the rest of the work to a new ClickTrackThread. The Context from the
 * first getInstance call is kept for the life of the instance, and later calls get the same object
 * whatever context they pass.
 */
package best.game.global.sdk.kinter;

import android.content.Context;
import best.game.global.sdk.ad2.AdItem;

public class AdClickHandler {
    private static volatile AdClickHandler instance = null;

    Context context;

    private AdClickHandler(Context context) {
        this.context = context;
    }

    /**
     * Double-checked locking; the volatile field lets other threads see the instance only after it
     * is fully built.
     */
    public static AdClickHandler getInstance(Context context) {
        if (instance == null) {
            synchronized (AdClickHandler.class) {
                if (instance == null) {
                    instance = new AdClickHandler(context);
                }
            }
        }

        return instance;
    }

    public final void handleClick(AdItem adModel) {
        if (adModel == null) {
            return;
        }

        // If logging or tracking throws, the method returns without starting the click thread.
        try {
            adModel.getPlacement();
            AdLogger.log(this.context, adModel, "click");
            EventTracker.track(this.context, adModel);
        } catch (Exception e) {
            Logger.logException(e);
            return;
        }

        try {
            (new ClickTrackThread(this, adModel)).start();
        } catch (Exception e) {
            try {
                Logger.logException(e);
            } catch (Exception logError) {
                Logger.logException(logError);
            }
        }

    }
}
