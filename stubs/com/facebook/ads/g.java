/* Stand-in for the Facebook Audience Network library (com.facebook.ads), which is not served here:
 * only the classes and members this app calls, under the names it uses, with plain behaviour. */
package com.facebook.ads;

/** Interstitial listener: d(ad) displayed, e(ad) dismissed. */
public interface g extends c {
    void d(a_2 ad);

    void e(a_2 ad);
}
