/*
 * Relays AdMob banner callbacks for one AdSession item to AdManager. A load hands the view and
 * this listener to onAdReady, and a failure posts the session with code 140 and logs the error
 * code. A click goes to the SDK listener set last, and is dropped while that listener is null.
 */
package best.game.global.sdk.kinter;

import best.game.global.sdk.ad2.AdItem;

/**
 * AdMob banner callbacks for one session item.
 */
final class AdMobBannerListener extends AdMobAdapter {
    final AdManager owner;
    final com.google.android.gms.ads.AdView adView;
    final AdItem item;
    final AdSession task;

    AdMobBannerListener(AdManager owner, com.google.android.gms.ads.AdView adView, AdItem item, AdSession task, int index) {
        this.owner = owner;
        this.adView = adView;
        this.item = item;
        this.task = task;
    }

    @Override
    public void onAdLoaded() {
        owner.onAdReady(adView, this, item, task, "ADmob Banner onAdLoaded");
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        owner.postTask(task, 140);
        AdManager.logAdEvent(item, "ADmob Banner onAdFailedToLoad,errorCode = " + errorCode);
    }

    @Override
    public void onAdClicked() {
        if (listener != null) {
            listener.onAdClicked(item);
        }
    }
}
