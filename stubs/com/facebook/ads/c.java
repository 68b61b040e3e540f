/* Stand-in for the Facebook Audience Network library (com.facebook.ads), which is not served here:
 * only the classes and members this app calls, under the names it uses, with plain behaviour. */
package com.facebook.ads;

/** Ad listener: a(ad) impression, b(ad) loaded, c(ad) clicked, a(ad, error) failed. */
public interface c {
    void a(a_2 ad);

    void b(a_2 ad);

    void c(a_2 ad);

    void a(a_2 ad, b error);
}
