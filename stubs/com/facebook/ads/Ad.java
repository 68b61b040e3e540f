/* Stand-in for the Facebook Audience Network library (com.facebook.ads), which is not served here:
 * only the classes and members this app calls, under the names it uses, with plain behaviour. */
package com.facebook.ads;

/** An ad, passed to every listener call. */
public interface Ad {
}
