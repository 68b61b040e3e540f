/*
 * Ties one AdMob interstitial to the AdSession item that requested it. onAdLoaded gives the ad and
 * this listener to AdManager.onAdReady. onAdFailedToLoad posts the session back with code 140 and
 * logs the error code.
 */
package best.game.global.sdk.kinter;

import best.game.global.sdk.ad2.AdItem;

/**
 * AdMob interstitial callbacks for one session item. Load results move the session on; display
 * events go to the caller's listener.
 */
final class AdMobInterstitialLoadListener extends AdMobAdapter {
    final AdManager owner;
    final com.google.android.gms.ads.InterstitialAd interstitialAd;
    final AdItem item;
    final AdSession task;

    AdMobInterstitialLoadListener(AdManager owner, com.google.android.gms.ads.InterstitialAd interstitialAd,
                                  AdItem item, AdSession task) {
        this.owner = owner;
        this.interstitialAd = interstitialAd;
        this.item = item;
        this.task = task;
    }

    @Override
    public void onAdLoaded() {
        // This listener goes to onAdReady along with the ad, so a later setListener decides who
        // receives click, impression and close.
        owner.onAdReady(interstitialAd, this, item, task, "ADmob InterstitialAd onAdLoaded");
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        owner.postTask(task, 140);
        AdManager.logAdEvent(item, "ADmob InterstitialAd onAdFailedToLoad,errorCode = " + errorCode);
    }

    @Override
    public void onAdClicked() {
        // The display callbacks read the listener field and do nothing while it is null, so events
        // that come before setListener are lost.
        if (listener != null) {
            listener.onAdClicked(item);
        }
    }

    @Override
    public void onAdImpression() {
        if (listener != null) {
            listener.onAdImpression(item);
        }
    }

    @Override
    public void onAdClosed() {
        // Close carries no item, unlike click and impression.
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
