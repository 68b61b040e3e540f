/* Stand-in for the Facebook Audience Network library (com.facebook.ads), which is not served here:
 * only the classes and members this app calls, under the names it uses, with plain behaviour. */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/** Loader of a native ad: a(listener), j() loads, k() destroys. */
public class i extends NativeAd {

    public i(Context context, String placementId) {
        super(context, placementId);
    }

    public void a(j listener) {
        this.listener = listener;
    }

    /** Reports b(ad) once on the main looper, or a(ad, error) for an empty id. */
    public void j() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(placementId)) {
                    if (listener != null) {
                        listener.a(i.this, new b(1001, "No fill"));
                    }
                    return;
                }
                loaded = true;
                if (listener != null) {
                    listener.b(i.this);
                }
            }
        });
    }

    public void k() {
        loaded = false;
        listener = null;
    }
}
