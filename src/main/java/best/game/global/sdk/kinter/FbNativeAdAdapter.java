package best.game.global.sdk.kinter;

import com.facebook.ads.a_2;

/**
 * Callbacks from the Facebook SDK interface land here; none of them reads the listener.
 */
public class FbNativeAdAdapter implements com.facebook.ads.j {

    public AdListener listener;

    /**
     * The listener is stored only; this class does not call it.
     */
    public final void setListener(AdListener listener) {
        this.listener = listener;
    }


    @Override
    public void a(a_2 ad, com.facebook.ads.b error) {

    }

    @Override
    public void a(a_2 ad) {

    }

    @Override
    public void b(a_2 ad) {

    }

    @Override
    public void c(a_2 ad) {

    }

    @Override
    public void d(a_2 ad) {

    }
}
