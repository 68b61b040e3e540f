/*
 * Full-screen ad loader of type 1002. load() asks AdManager for ads on this slot, the first holder
 * returned is kept, and isReady and show work on whichever network object that holder wraps.
 * Google and Facebook interstitials are told apart by type; any other object is never ready and
 * show ignores it. The expected order is load, then isReady, then show, and show without a loaded
 * ad returns quietly.
 */
package best.game.global.sdk.api;

import android.content.Context;

import best.game.global.sdk.ad.AdHolder;
import best.game.global.sdk.kinter.AdManager;
import best.game.global.sdk.kinter.AppUtils;
import best.game.global.sdk.kinter.Logger;

import java.util.List;

public class InterstitialAd extends AdLoaderBase {

    private AdHolder loadedAd;

    public InterstitialAd(Context context, String adId, String appId) {
        super(context, adId, appId, 1002);
    }

    /**
     * 广告加载完成之后回调
     */
    @Override
    public void onAdsLoaded(List<AdHolder> res) {
        // An empty result keeps whatever ad was loaded before.
        if (AppUtils.isEmpty(res))
            return;
        // Only the first holder is used; the rest of the list is dropped.
        loadedAd = res.get(0);
    }

    //加载广告
    public void load() {
        // Results come back through getAdListener and end in onAdsLoaded above.
        AdManager.getInstance(getContext()).requestAds(getSlotId(), getAppId(), getAdListener(), 1002);
    }

    //广告是否准备好了
    public boolean isReady() {
        if (loadedAd == null)
            return false;
        Object ad = loadedAd.getAd();
        if (ad == null)
            return false;
        try {
            if (ad instanceof com.google.android.gms.ads.InterstitialAd) {
                com.google.android.gms.ads.InterstitialAd interstitialAd = (com.google.android.gms.ads.InterstitialAd) ad;
                // A Google ad that is not loaded yet falls through to the final return false.
                if (interstitialAd.isLoaded())
                    return true;
            } else if (ad instanceof com.facebook.ads.InterstitialAd) {
                com.facebook.ads.InterstitialAd interstitialAd = (com.facebook.ads.InterstitialAd) ad;

                return interstitialAd.isAdLoaded();
            }
        } catch (Exception e1) {
            // Any network SDK exception is logged and the ad is reported as not ready.
            Logger.logException(e1);
        }

        return false;
    }

    //显示广告
    public void show() {
        if (loadedAd == null)
            return;
        Object ad = loadedAd.getAd();
        if (ad == null)
            return;
        try {
            if (ad instanceof com.google.android.gms.ads.InterstitialAd) {
                com.google.android.gms.ads.InterstitialAd interstitialAd = (com.google.android.gms.ads.InterstitialAd) ad;
                // The loaded check is repeated, so show does nothing whenever isReady would be
                // false.
                if (interstitialAd.isLoaded())
                    interstitialAd.show();
            } else if (ad instanceof com.facebook.ads.InterstitialAd) {
                com.facebook.ads.InterstitialAd interstitialAd = (com.facebook.ads.InterstitialAd) ad;
                if (interstitialAd.isAdLoaded())
                    interstitialAd.show();
            }
        } catch (Exception e1) {
            Logger.logException(e1);
        }
    }
}
