/* Stand-in for the Google Mobile Ads library (com.google.android.gms.ads), which is not served here:
 * only the classes and members this app calls, under the names it uses, with plain behaviour. */
package com.google.android.gms.ads.reward;

import android.content.Context;

/** Rewarded video base: a() is loaded, a(Context) destroys. */
public abstract class b {
    boolean loaded;

    public boolean a() {
        return loaded;
    }

    public void a(Context context) {
        loaded = false;
    }
}
