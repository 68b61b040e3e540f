package best.game.global.sdk.kinter;

import best.game.global.sdk.ad2.AdItem;

/**
 * Receives native ad callbacks for one load task and logs each event against the ad info it was
 * created with.
 */
final class NativeAdListener extends AdAdapter {
    final AdManager loader;
    final AdSession slot;
    final AdItem listener2;

    NativeAdListener(AdManager paramAdMobAdLoader1, AdSession paramAdManagerCell, AdItem paramAdRequestListener) {
        super();
        this.loader = paramAdMobAdLoader1;
        this.slot = paramAdManagerCell;
        this.listener2 = paramAdRequestListener;
    }


    @Override
    public final void onAdOpened() {
        // Nothing is forwarded or logged when no listener is set.
        if (this.listener != null) {
            this.listener.onAdClicked(this.listener2);
            AdManager.logAdEvent(this.listener2, "ADmob NativeAd onAdOpened");
        }
    }

    @Override
    public final void onAdFailedToLoad(int paramInt) {
        // Load failure goes to the manager with this slot and is logged whether or not a listener
        // is set.
        this.loader.postTask(slot, 140);
        AdManager.logAdEvent(this.listener2, "ADmob NativeAd onAdFailedToLoad,errorCode = " + paramInt);
    }

    @Override
    public final void onAdClicked() {
        super.onAdClicked();
        AdManager.logAdEvent(this.listener2, "ADmob NativeAd onAdClicked");
    }

    @Override
    public final void onAdImpression() {
        super.onAdImpression();
        AdManager.logAdEvent(this.listener2, "ADmob NativeAd onAdImpression");
    }

    @Override
    public final void onAdClosed() {
        super.onAdClosed();
        AdManager.logAdEvent(this.listener2, "ADmob NativeAd onAdClosed");
    }

    @Override
    public final void onAdLeftApplication() {
        super.onAdLeftApplication();
        AdManager.logAdEvent(this.listener2, "ADmob NativeAd onAdLeftApplication");
    }
}
