/* Stand-in for the Google Mobile Ads library (com.google.android.gms.ads), which is not served here:
 * only the classes and members this app calls, under the names it uses, with plain behaviour. */
package com.google.android.gms.ads.formats;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.VideoController;

import java.util.ArrayList;
import java.util.List;

/** The native ad the loader delivers; its texts and images come from its ad unit id. */
public class UnifiedNativeAd {
    private final String adUnitId;
    final AdListener listener;

    public UnifiedNativeAd(String adUnitId, AdListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    private NativeAd.Image image(final int color) {
        return new NativeAd.Image() {
            @Override
            public Drawable getDrawable() {
                return new ColorDrawable(color);
            }
        };
    }

    public String getHeadline() {
        return "Ad " + adUnitId;
    }

    public List<NativeAd.Image> getImages() {
        List<NativeAd.Image> images = new ArrayList<>();
        images.add(image(Color.rgb(80, 120, 200)));
        return images;
    }

    public String getBody() {
        return "Sponsored content " + adUnitId;
    }

    public NativeAd.Image getIcon() {
        return image(Color.rgb(60, 160, 90));
    }

    public String getCallToAction() {
        return "Install";
    }

    public String getAdvertiser() {
        return "Advertiser " + adUnitId;
    }

    public Double getStarRating() {
        return null;
    }

    public VideoController getVideoController() {
        return new VideoController();
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
