package best.game.global.joy.clean;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import best.game.global.joy.bbconstant.BBAdValues;
import best.game.global.joy.bestutils.ErrorLog;
import best.game.global.joy.bestutils.NativeAdFactory;
import best.game.global.sdk.ad.AdConfig;
import best.game.global.sdk.api.AdCallback;
import best.game.global.sdk.api.InterstitialAd;
import best.game.global.sdk.api.UnionNativeAd;

/**
 * A page's ads: its native ad, reported to the page's handler with 6000 when loaded (7000 when
 * none came), and its interstitial. A slot with no ad id gives no ad, and the calls on it do
 * nothing.
 */
public class AdController {
    private Context context;
    private BBAdValues.PAGES page;
    private Handler handler;
    private UnionNativeAd nativeAd;
    private InterstitialAd interstitial;
    private boolean loaded;

    public AdController(Context context, BBAdValues.PAGES page) {
        this.context = context;
        this.page = page;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void loadNativeAd(int index) {
        try {
            nativeAd = NativeAdFactory.createNativeAd(context, page, index);
            if (nativeAd == null) return;
            nativeAd.setAdListener(new AdCallback() {
                @Override
                public void onAdLoaded() {
                    loaded = true;
                    if (handler != null) handler.sendEmptyMessage(6000);
                }

                @Override
                public void onAdClicked(AdConfig ad) {
                }

                @Override
                public void onAdFailed() {
                    if (handler != null) handler.sendEmptyMessage(7000);
                }
            });
            nativeAd.load();
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    public void loadInterstitial(int index) {
        try {
            interstitial = NativeAdFactory.createAdLoader(context, page, index);
            if (interstitial == null) return;
            interstitial.load();
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    public InterstitialAd getInterstitial() {
        return interstitial;
    }

    /**
     * The native ad's view, taken out of any layout it was added to before.
     */
    public View getNativeAd() {
        if (nativeAd != null && nativeAd.getParent() instanceof ViewGroup) {
            ((ViewGroup) nativeAd.getParent()).removeView(nativeAd);
        }
        return nativeAd;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * Asks for the native ad again.
     */
    public void showNativeAd() {
        if (nativeAd != null) nativeAd.load();
    }

    public void release() {
        if (nativeAd != null) nativeAd.destroy();
        nativeAd = null;
        interstitial = null;
        handler = null;
        loaded = false;
    }
}
