package best.game.global.sdk.kinter;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;

/**
 * Callbacks from the Facebook SDK interface land here; none of them reads the listener.
 */
public class FbRewardedAdAdapter implements com.facebook.ads.RewardedVideoAdListener {

    public AdListener listener;

    /**
     * The listener is stored only; this class does not call it.
     */
    public final void setListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(Ad ad, AdError error) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {
    }

    @Override
    public void onAdLoaded(Ad ad) {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    @Override
    public void onRewardedVideoClosed() {

    }

    @Override
    public void onAdClicked(Ad ad) {

    }
}
