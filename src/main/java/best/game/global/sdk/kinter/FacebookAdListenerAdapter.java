package best.game.global.sdk.kinter;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;

/**
 * No-op base for the ad callbacks; subclasses override only what they need and read the listener
 * set here.
 */
public class FacebookAdListenerAdapter implements com.facebook.ads.AdListener {

    public AdListener listener;

    /**
     * 广告展示被记录时触发
     */
    @Override
    public void onLoggingImpression(Ad ad) {
        // This method is left empty on purpose. Please overwrite in subclasses.
    }

    /**
     * 广告加载正常结束时触发
     */
    @Override
    public void onAdLoaded(Ad ad) {
        // This method is left empty on purpose. Please overwrite in subclasses.
    }

    /**
     * 用户点击广告触发
     */
    @Override
    public void onAdClicked(Ad ad) {
        // This method is left empty on purpose. Please overwrite in subclasses.
    }

    /**
     * 广告加载错误时触发
     */
    @Override
    public void onError(Ad ad, AdError error) {
        // This method is left empty on purpose. Please overwrite in subclasses.
    }

    /**
     * Replaces any earlier listener; null stops forwarding in subclasses that check for it.
     */
    public final void setListener(AdListener listener) {
        this.listener = listener;
    }
}
