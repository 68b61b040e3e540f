/* Stand-in for the Facebook Audience Network library (com.facebook.ads), which is not served here:
 * only the classes and members this app calls, under the names it uses, with plain behaviour. */
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdIconView extends FrameLayout {
    public AdIconView(Context context) {
        super(context);
    }
}
