/* Stand-in for the Google Mobile Ads library (com.google.android.gms.ads), which is not served here:
 * only the classes and members this app calls, under the names it uses, with plain behaviour. */
package com.google.android.gms.ads;

import android.content.Context;

/** Initialises the library with the app key; nothing to do here. */
public class h {
    public static void a(Context context, String appKey) {
    }
}
