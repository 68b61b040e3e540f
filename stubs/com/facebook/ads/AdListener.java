/* Stand-in for the Facebook Audience Network library (com.facebook.ads), which is not served here:
 * only the classes and members this app calls, under the names it uses, with plain behaviour. */
package com.facebook.ads;

public interface AdListener {
    void onLoggingImpression(Ad ad);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onError(Ad ad, AdError error);
}
