/*
 * Ties one Facebook interstitial to its AdSession item. A load gives the ad and this listener to
 * AdManager.onAdReady, and an error posts the session with code 140 and logs Facebook's message.
 * Click, impression and dismissal reach the SDK listener only once setListener has given it a
 * value.
 */
package best.game.global.sdk.kinter;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;

import best.game.global.sdk.ad2.AdItem;

/**
 * Facebook interstitial callbacks for one session item. Load results move the session on;
 * display events go to the caller's listener.
 */
final class FbInterstitialLoadListener extends FbInterstitialAdapter {
    final AdManager owner;
    final AdItem item;
    final AdSession task;
    final com.facebook.ads.InterstitialAd interstitialAd;

    FbInterstitialLoadListener(AdManager owner, AdItem item, AdSession task, com.facebook.ads.InterstitialAd interstitialAd) {
        this.owner = owner;
        this.item = item;
        this.task = task;
        this.interstitialAd = interstitialAd;
    }

    @Override
    public void onAdLoaded(Ad loadedAd) {
        owner.onAdReady(interstitialAd, this, item, task, "Facebook InterstitialAd onAdLoaded");
    }

    @Override
    public void onError(Ad loadedAd, AdError error) {
        owner.postTask(task, 140);
        AdManager.logAdEvent(item, "Facebook InterstitialAd onError,Error Msg " + error.getErrorMessage());
    }

    @Override
    public void onAdClicked(Ad loadedAd) {
        if (listener != null) {
            listener.onAdClicked(item);
        }
    }

    @Override
    public void onLoggingImpression(Ad loadedAd) {
        // Facebook's impression log becomes onAdImpression with this item, matching what the AdMob
        // interstitial listener sends.
        if (listener != null) {
            listener.onAdImpression(item);
        }
    }

    @Override
    public void onInterstitialDismissed(Ad loadedAd) {
        // Dismissal maps to onAdClosed, which takes no item.
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
