/* Stand-in for the Facebook Audience Network library (com.facebook.ads), which is not served here:
 * only the classes and members this app calls, under the names it uses, with plain behaviour. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdChoicesView extends View {
    public AdChoicesView(Context context, NativeAd ad, boolean expandable) {
        super(context);
    }
}
