/* Stand-in for the Facebook Audience Network library (com.facebook.ads), which is not served here:
 * only the classes and members this app calls, under the names it uses, with plain behaviour. */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;

/** A native ad whose texts come from its placement id. */
public class NativeAd implements a_2 {
    final Context context;
    final String placementId;
    j listener;
    boolean loaded;

    NativeAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    /** Loaded. */
    public boolean l() {
        return loaded;
    }

    /** Headline. */
    public String p() {
        return "Ad " + placementId;
    }

    /** Body. */
    public String q() {
        return "Sponsored content " + placementId;
    }

    /** Call to action. */
    public String r() {
        return "Install";
    }

    /** Advertiser. */
    public String s() {
        return "Advertiser " + placementId;
    }

    /** Unregisters the views of an earlier a(...). */
    public void x() {
    }

    /** Registers the views: a click on any of them reports c(ad). */
    public void a(View adView, MediaView mediaView, AdIconView iconView, List<View> clickViews) {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.c(NativeAd.this);
                }
            }
        };
        if (clickViews != null) {
            for (View v : clickViews) {
                v.setOnClickListener(click);
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.a(NativeAd.this);
                }
            }
        });
    }
}
