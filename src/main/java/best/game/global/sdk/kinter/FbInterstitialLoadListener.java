package best.game.global.sdk.kinter;

import com.facebook.ads.a_2;

import best.game.global.sdk.ad2.AdItem;

/**
 * Facebook interstitial callbacks for one session item. Load results move the session on;
 * display events go to the caller's listener.
 */
final class FbInterstitialLoadListener extends AdListenerAdapter {
    final AdManager owner;
    final AdItem item;
    final AdSession task;
    final com.facebook.ads.e interstitialAd;

    FbInterstitialLoadListener(AdManager owner, AdItem item, AdSession task, com.facebook.ads.e interstitialAd) {
        this.owner = owner;
        this.item = item;
        this.task = task;
        this.interstitialAd = interstitialAd;
    }

    @Override
    public void b(a_2 loadedAd) {
        owner.onAdReady(interstitialAd, this, item, task, "Facebook InterstitialAd onAdLoaded");
    }

    @Override
    public void a(a_2 loadedAd, com.facebook.ads.b error) {
        owner.postTask(task, 140);
        AdManager.logAdEvent(item, "Facebook InterstitialAd onError,Error Msg " + error.b());
    }

    @Override
    public void c(a_2 loadedAd) {
        if (ad != null) {
            ad.onAdClicked(item);
        }
    }

    @Override
    public void a(a_2 loadedAd) {
        if (ad != null) {
            ad.onAdImpression(item);
        }
    }

    @Override
    public void e(a_2 loadedAd) {
        if (ad != null) {
            ad.onAdClosed();
        }
    }
}
