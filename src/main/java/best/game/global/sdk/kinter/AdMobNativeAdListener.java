/*
 * Relays AdMob native ad callbacks for one ad item, logging each through AdManager; an open is
 * passed to the inherited listener as a click, and a load failure hands the slot back to the
 * loader with code 140.
 */
package best.game.global.sdk.kinter;

import best.game.global.sdk.ad2.AdItem;

final class AdMobNativeAdListener extends AdMobAdapter {
    final AdManager loader;
    final AdSession slot;
    final AdItem item;

    AdMobNativeAdListener(AdManager loader, AdSession slot, AdItem item) {
        super();
        this.loader = loader;
        this.slot = slot;
        this.item = item;
    }


    @Override
    public final void onAdOpened() {
        // With no listener set, the open is neither reported nor logged.
        if (this.listener != null) {
            this.listener.onAdClicked(this.item);
            AdManager.logAdEvent(this.item, "ADmob NativeAd onAdOpened");
        }
    }

    @Override
    public final void onAdFailedToLoad(int errorCode) {
        // The slot is handed back to the loader before the error code is logged.
        this.loader.postTask(slot, 140);
        AdManager.logAdEvent(this.item, "ADmob NativeAd onAdFailedToLoad,errorCode = " + errorCode);
    }

    @Override
    public final void onAdClicked() {
        // The inherited handler runs first; this override only adds the log line.
        super.onAdClicked();
        AdManager.logAdEvent(this.item, "ADmob NativeAd onAdClicked");
    }

    @Override
    public final void onAdImpression() {
        super.onAdImpression();
        AdManager.logAdEvent(this.item, "ADmob NativeAd onAdImpression");
    }

    @Override
    public final void onAdClosed() {
        super.onAdClosed();
        AdManager.logAdEvent(this.item, "ADmob NativeAd onAdClosed");
    }

    @Override
    public final void onAdLeftApplication() {
        super.onAdLeftApplication();
        AdManager.logAdEvent(this.item, "ADmob NativeAd onAdLeftApplication");
    }
}
