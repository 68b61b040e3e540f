package best.game.global.sdk.kinter;

/**
 * AdMob listener that also carries the SDK listener its events go to.
 */
public class AdMobAdapter extends com.google.android.gms.ads.AdListener {

    public AdListener listener;

    /**
     * Replaces any earlier listener, so a cached ad reports to its new caller.
     */
    public final void setListener(AdListener listener) {
        this.listener = listener;
    }
}
