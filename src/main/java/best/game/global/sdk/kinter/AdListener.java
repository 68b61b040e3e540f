/*
 * Listener base class with an empty body for every ad event, so subclasses override only the
 * events they need and ignore the rest.
 */
package best.game.global.sdk.kinter;

import best.game.global.sdk.ad.AdHolder;
import best.game.global.sdk.ad2.AdItem;
import java.util.List;

public class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClicked(AdItem ad) {
    }

    public void onAdsLoaded(List<AdHolder> ads) {
    }

    public void onAdError() {
    }

    public void onAdImpression(AdItem adItem) {
    }

    public void onAdClosed() {
    }

    public void onAdRewarded() {
    }
}
