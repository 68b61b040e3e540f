/*
 * Each AdListener event except impressions becomes a message to the owner's handler, so the owner
 * and AdCallback react on the main looper. Impressions are recorded directly on the calling
 * thread.
 */
package best.game.global.sdk.api;

import best.game.global.sdk.ad.AdHolder;
import best.game.global.sdk.ad2.AdItem;
import best.game.global.sdk.kinter.AdListener;
import best.game.global.sdk.kinter.AdLogger;
import best.game.global.sdk.kinter.DisplayLimiter;
import best.game.global.sdk.kinter.SlotLogStore;

import java.util.List;

/**
 * Bridges AdListener events of a native view to its main-looper handler.
 */
class UnionAdCallback extends AdListener {
    final UnionNativeBase owner;

    UnionAdCallback(UnionNativeBase owner) {
        this.owner = owner;
    }

    @Override
    public void onAdsLoaded(List<AdHolder> ads) {
        // The ads are stored before the message is sent, so the handler's onLoaded step finds the
        // list already set.
        owner.setAds(ads);
        owner.sendMessage(UnionNativeBase.MESSAGE_ADS_LOADED, null);
    }

    @Override
    public void onAdLoaded() {
        // An empty result.
        owner.sendMessage(UnionNativeBase.MESSAGE_AD_LOADED, null);
    }

    @Override
    public void onAdClicked(AdItem ad) {
        owner.sendMessage(UnionNativeBase.MESSAGE_AD_CLICKED, ad);
    }

    @Override
    public void onAdError() {
        owner.sendMessage(UnionNativeBase.MESSAGE_AD_ERROR, null);
    }

    @Override
    public void onAdClosed() {
        owner.sendMessage(UnionNativeBase.MESSAGE_AD_CLOSED, null);
    }

    @Override
    public void onAdImpression(AdItem item) {
        // A null item records nothing. Otherwise the impression is logged as "show", counted per
        // package and slot for DisplayLimiter, and counted per slot for SlotLogStore.
        if (item != null) {
            AdLogger.log(owner.getBaseContext(), item, "show");
            DisplayLimiter.addShowRecord(owner.getBaseContext(), item.getPackageName(), item.getSlotId());
            SlotLogStore.addShowRecord(owner.getBaseContext(), item.getSlotId());
        }
    }
}
