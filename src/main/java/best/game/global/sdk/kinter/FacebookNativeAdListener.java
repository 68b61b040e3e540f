/*
 * Reacts to Facebook Audience Network callbacks for one native ad on behalf of AdManager. On load
 * it wraps the native ad and its AdItem in an AdHolder, caches the holder under the item's unique
 * key and records it and its title in the session. Load and error both call owner.postTask for the
 * session with code 140, and each callback is logged through AdManager.
 */
package best.game.global.sdk.kinter;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;

import best.game.global.sdk.ad.AdHolder;
import best.game.global.sdk.ad2.AdItem;

/**
 * 具体的广告监听器
 */
final class FacebookNativeAdListener extends FbNativeAdAdapter {

    final AdManager owner;
    final AdItem adData;
    final AdSession task;
    final com.facebook.ads.NativeAd nativeAd;

    FacebookNativeAdListener(AdManager owner, AdItem ad, AdSession task, com.facebook.ads.NativeAd nativeAd) {
        this.owner = owner;
        this.adData = ad;
        this.task = task;
        this.nativeAd = nativeAd;
    }

    @Override
    public final void onAdLoaded(Ad ad) {

        try {
            AdHolder ah = new AdHolder(nativeAd, adData);
            ah.setTag(this);
            if (adData != null) {
                owner.adCache.put(adData.getUniqueKey(), ah);
            }
            if (task != null) {
                task.addShownAd(ah);
                task.addShownKey(adData.getTitle());
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        // Kept outside the try so it runs even when building or caching the holder throws.
        owner.postTask(task, 140);
        AdManager.logAdEvent(adData, "Facebook NativeAd onAdLoaded");
    }

    /**
     * 用户点击广告触发。
     */
    @Override
    public final void onAdClicked(Ad ad) {
        if (listener != null) {
            // listener comes from FbNativeAdAdapter and may be unset, so the click is forwarded
            // only when a listener was given.
            listener.onAdClicked(adData);
        }
        AdManager.logAdEvent(adData,"Facebook NativeAd onAdClicked");
    }

    /**
     * 广告加载错误触发。
     */
    @Override
    public final void onError(Ad ad, AdError adError) {
        // A failed load posts the same code as a successful one, so the session gets the post
        // either way.
        owner.postTask(task, 140);
        AdManager.logAdEvent(adData, "Facebook NativeAd onError,Error Msg " + adError.getErrorMessage() + ",Error Code " + adError.getErrorCode());
    }

    @Override
    public final void onLoggingImpression(Ad ad) {
        AdManager.logAdEvent(adData, "Facebook NativeAd onLoggingImpression");
    }
}
