/* Stand-in for the Facebook Audience Network library (com.facebook.ads), which is not served here:
 * only the classes and members this app calls, under the names it uses, with plain behaviour. */
package com.facebook.ads;

/** Rewarded video listener: a() completed, b() closed. */
public interface p extends c {
    void a();

    void b();
}
