/*
 * Handles an AdMob unified native ad load for one ad item: it wraps the loaded ad in an AdHolder
 * tagged with the AdMobAdapter, caches it in AdManager under the item's unique key, and records it
 * in the session. After that, it calls AdManager.runTask with the session and logs the event.
 */
package best.game.global.sdk.kinter;

import best.game.global.sdk.ad.AdHolder;
import best.game.global.sdk.ad2.AdItem;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

final class UnifiedNativeAdListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    final AdManager outer;
    final AdItem adModel;
    final AdMobAdapter listener;
    final AdSession session;

    UnifiedNativeAdListener(AdManager outer, AdItem adModel, AdMobAdapter listener, AdSession session) {
        this.outer = outer;
        this.adModel = adModel;
        this.listener = listener;
        this.session = session;
    }

    @Override
    public final void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        try {
            AdHolder holder = new AdHolder(unifiedNativeAd, this.adModel);
            holder.setTag(this.listener);
            if (adModel != null) {
                outer.adCache.put(this.adModel.getUniqueKey(), holder);
            }


            // The title is stored as a shown key so that the session's nextAd later skips items
            // with the same title.
            if (session != null) {
                session.addShownAd(holder);
                session.addShownKey(this.adModel.getTitle());
            }
        }
        catch (Exception e) {
            Logger.logException(e);
        }

        // Sits outside the try, so it runs even when building or storing the holder threw.
        outer.runTask(this.session);
        AdManager.logAdEvent(this.adModel, "ADmob NativeAd onUnifiedNativeAdLoaded");
    }
}
