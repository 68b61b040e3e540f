/* Stand-in for the Facebook Audience Network library (com.facebook.ads), which is not served here:
 * only the classes and members this app calls, under the names it uses, with plain behaviour. */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;

/** A native ad whose texts come from its placement id. */
public class NativeAd extends PlacementAd<NativeAdListener> {

    public NativeAd(Context context, String placementId) {
        super(placementId);
    }

    public void destroy() {
        loaded = false;
        listener = null;
    }

    public String getAdHeadline() {
        return "Ad " + placementId;
    }

    public String getAdBodyText() {
        return "Sponsored content " + placementId;
    }

    public String getAdCallToAction() {
        return "Install";
    }

    public String getAdvertiserName() {
        return "Advertiser " + placementId;
    }

    /** Unregisters the views of an earlier registerViewForInteraction. */
    public void unregisterView() {
    }

    /** A click on any of the views reports onAdClicked; the impression follows on the main looper. */
    public void registerViewForInteraction(View adView, MediaView mediaView, AdIconView iconView, List<View> clickViews) {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked(NativeAd.this);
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
                    listener.onLoggingImpression(NativeAd.this);
                }
            }
        });
    }
}
