/* Stand-in for the Google Mobile Ads library (com.google.android.gms.ads), which is not served here:
 * only the classes and members this app calls, under the names it uses, with plain behaviour. */
package com.google.android.gms.ads;

/** No-op callbacks. */
public abstract class AdListener {
    public void onAdOpened() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClicked() {
    }

    public void onAdImpression() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }
}
