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
public class g extends UnifiedNativeAd {
    private final String adUnitId;
    final AdListener listener;

    public g(String adUnitId, AdListener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    private NativeAd.Image image(final int color) {
        return new NativeAd.Image() {
            @Override
            public Drawable a() {
                return new ColorDrawable(color);
            }
        };
    }

    @Override
    public String a() {
        return "Ad " + adUnitId;
    }

    @Override
    public List<NativeAd.Image> b() {
        List<NativeAd.Image> images = new ArrayList<>();
        images.add(image(Color.rgb(80, 120, 200)));
        return images;
    }

    @Override
    public String c() {
        return "Sponsored content " + adUnitId;
    }

    @Override
    public NativeAd.Image d() {
        return image(Color.rgb(60, 160, 90));
    }

    @Override
    public String e() {
        return "Install";
    }

    @Override
    public String f() {
        return "Advertiser " + adUnitId;
    }

    @Override
    public Double g() {
        return null;
    }

    @Override
    public VideoController j() {
        return new VideoController();
    }
}
