package best.game.global.sdk.kinter;

import com.facebook.ads.a_2;

/**
 * No-op base for the ad callbacks; subclasses override only what they need and read the listener
 * set here.
 */
public class FacebookAdListenerAdapter implements com.facebook.ads.c {

    public AdListener listener;

    /**
     * 广告展示被记录时触发
     */
    @Override
    public void a(a_2 ad) {
        // This method is left empty on purpose. Please overwrite in subclasses.
    }

    /**
     * 广告加载正常结束时触发
     */
    @Override
    public void b(a_2 ad) {
        // This method is left empty on purpose. Please overwrite in subclasses.
    }

    /**
     * 用户点击广告触发
     */
    @Override
    public void c(a_2 ad) {
        // This method is left empty on purpose. Please overwrite in subclasses.
    }

    /**
     * 广告加载错误时触发
     */
    @Override
    public void a(a_2 ad, com.facebook.ads.b error) {
        // This method is left empty on purpose. Please overwrite in subclasses.
    }

    /**
     * Replaces any earlier listener; null stops forwarding in subclasses that check for it.
     */
    public final void setListener(AdListener listener) {
        this.listener = listener;
    }
}
