package best.game.global.sdk.kinter;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;

/**
 * Base adapter class for Facebook Audience Network ad events.
 *
 * Provides empty implementations of all callback methods.
 */
public class FbInterstitialAdapter implements com.facebook.ads.InterstitialAdListener {

    // Reference to the AdListener that receives ad events
    public AdListener listener;

    /**
     * Sets the ad callback receiver.
     *
     * @param listener AdListener to notify of ad events
     */
    public final void setListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Every callback is a no-op, so subclasses override only the ones they need. The listener
     * field is not read here.
     */
    @Override
    public void onLoggingImpression(Ad ad) {
        // Default implementation does nothing
    }

    @Override
    public void onError(Ad ad, AdError error) {
        // Default implementation does nothing
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Default implementation does nothing
    }

    @Override
    public void onAdClicked(Ad ad) {
        // Default implementation does nothing
    }

    @Override
    public void onInterstitialDisplayed(Ad ad) {
        // Default implementation does nothing
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // Default implementation does nothing
    }
}
