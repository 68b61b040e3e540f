package best.game.global.sdk.kinter;

import com.facebook.ads.a_2;

/**
 * Base adapter class for Facebook Audience Network ad events.
 *
 * Provides empty implementations of all callback methods.
 */
public class AdListenerAdapter implements com.facebook.ads.g {

    // Reference to the AdListener that receives ad events
    public AdListener ad;

    /**
     * Sets the ad callback receiver.
     *
     * @param ad AdListener to notify of ad events
     */
    public final void setAd(AdListener ad) {
        this.ad = ad;
    }

    /**
     * Every callback is a no-op, so subclasses override only the ones they need. The ad field is
     * not read here.
     */
    @Override
    public void a(a_2 ad) {
        // Default implementation does nothing
    }

    @Override
    public void a(a_2 ad, com.facebook.ads.b error) {
        // Default implementation does nothing
    }

    @Override
    public void b(a_2 ad) {
        // Default implementation does nothing
    }

    @Override
    public void c(a_2 ad) {
        // Default implementation does nothing
    }

    @Override
    public void d(a_2 ad) {
        // Default implementation does nothing
    }

    @Override
    public void e(a_2 ad) {
        // Default implementation does nothing
    }
}
