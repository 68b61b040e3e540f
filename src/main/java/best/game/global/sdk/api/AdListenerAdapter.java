/*
 * Bridges the SDK's internal AdListener events to an AdLoaderBase. Load, error, close and click
 * events become messages posted to the loader's handler, so the app's callback fires on the main
 * thread. Clicks are also logged, and impressions are logged and recorded against package and slot
 * for display counting.
 */
package best.game.global.sdk.api;

import best.game.global.sdk.ad2.AdItem;
import best.game.global.sdk.ad.AdHolder;
import best.game.global.sdk.kinter.AdListener;
import best.game.global.sdk.kinter.AdLogger;
import best.game.global.sdk.kinter.DisplayLimiter;
import best.game.global.sdk.kinter.SlotLogStore;

import java.util.List;

class AdListenerAdapter extends AdListener {
    final AdLoaderBase owner;

    AdListenerAdapter(AdLoaderBase owner) {
        this.owner = owner;
    }

    @Override
    public void onAdLoaded() {
        owner.sendEmptyMessage(UnionNativeBase.MESSAGE_AD_LOADED);
    }

    @Override
    public void onAdClicked(AdItem settings) {
        owner.sendMessage(UnionNativeBase.MESSAGE_AD_CLICKED, settings);
        AdLogger.log(owner.context, settings, "click");
    }

    @Override
    public void onAdsLoaded(List<AdHolder> res) {
        owner.sendEmptyMessage(UnionNativeBase.MESSAGE_ADS_LOADED);
        // Only the app callback goes through the handler; the loaded list reaches the subclass
        // directly, on the thread that reported it.
        owner.onAdsLoaded(res);
    }

    @Override
    public void onAdError() {
        owner.sendEmptyMessage(UnionNativeBase.MESSAGE_AD_ERROR);
    }

    @Override
    public void onAdImpression(AdItem settings) {
        // A null item skips logging and show counting altogether.
        if (settings != null) {
            AdLogger.log(owner.context, settings, "show");
            DisplayLimiter.addShowRecord(
                    owner.context, settings.getPackageName(), settings.getSlotId());
            SlotLogStore.addShowRecord(owner.context, settings.getSlotId());
        }
    }

    @Override
    public void onAdClosed() {
        owner.sendEmptyMessage(UnionNativeBase.MESSAGE_AD_CLOSED);
    }
}
