/*
 * Relays Facebook banner callbacks for one AdSession item to AdManager. A load passes the AdView
 * and this listener to onAdReady, and an error posts the session with code 140 and logs Facebook's
 * error message.
 */
package best.game.global.sdk.kinter;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;

import best.game.global.sdk.ad2.AdItem;

/**
 * Facebook banner callbacks for one session item.
 */
final class FbBannerLoadListener extends FacebookAdListenerAdapter {
    final AdManager owner;
    final AdItem item;
    final AdSession task;
    final com.facebook.ads.AdView adView;

    FbBannerLoadListener(AdManager owner, AdItem item, AdSession task, int index, com.facebook.ads.AdView adView) {
        this.owner = owner;
        this.item = item;
        this.task = task;
        this.adView = adView;
    }

    @Override
    public void onAdLoaded(Ad loadedAd) {
        owner.onAdReady(adView, this, item, task, "Facebook Banner onAdLoaded");
    }

    @Override
    public void onError(Ad loadedAd, AdError error) {
        owner.postTask(task, 140);
        AdManager.logAdEvent(item, "Facebook Banner onError,Error Msg " + error.getErrorMessage());
    }

    @Override
    public void onAdClicked(Ad loadedAd) {
        // Clicks are dropped while no SDK listener is set, and a listener set later receives only
        // later clicks.
        if (listener != null) {
            listener.onAdClicked(item);
        }
    }
}
