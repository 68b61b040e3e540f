/* Stand-in for the Facebook Audience Network library (com.facebook.ads), which is not served here:
 * only the classes and members this app calls, under the names it uses, with plain behaviour. */
package com.facebook.ads;

/** Base of the rewarded video: c() is loaded, b() destroys. */
public class n implements a_2 {
    boolean loaded;

    public boolean c() {
        return loaded;
    }

    public void b() {
        loaded = false;
    }
}
