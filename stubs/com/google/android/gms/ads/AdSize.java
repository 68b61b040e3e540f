/* Stand-in for the Google Mobile Ads library (com.google.android.gms.ads), which is not served here:
 * only the classes and members this app calls, under the names it uses, with plain behaviour. */
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
}
