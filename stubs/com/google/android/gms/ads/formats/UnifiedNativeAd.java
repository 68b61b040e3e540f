/* Stand-in for the Google Mobile Ads library (com.google.android.gms.ads), which is not served here:
 * only the classes and members this app calls, under the names it uses, with plain behaviour. */
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoController;

import java.util.List;

/** a() headline, b() images, c() body, d() icon, e() call to action, f() advertiser, g() stars,
 * j() video controller. */
public abstract class UnifiedNativeAd {
    public abstract String a();

    public abstract List<NativeAd.Image> b();

    public abstract String c();

    public abstract NativeAd.Image d();

    public abstract String e();

    public abstract String f();

    public abstract Double g();

    public abstract VideoController j();

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
