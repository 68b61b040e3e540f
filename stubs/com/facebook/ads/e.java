/* Stand-in for the Facebook Audience Network library (com.facebook.ads), which is not served here:
 * only the classes and members this app calls, under the names it uses, with plain behaviour. */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/** Interstitial: a(listener), a() loads, c() is loaded, d() shows, b() destroys. */
public class e implements a_2 {
    private final String placementId;
    private g listener;
    private boolean loaded;

    public e(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void a(g listener) {
        this.listener = listener;
    }

    public void a() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(placementId)) {
                    if (listener != null) {
                        listener.a(e.this, new b(1001, "No fill"));
                    }
                    return;
                }
                loaded = true;
                if (listener != null) {
                    listener.b(e.this);
                }
            }
        });
    }

    public boolean c() {
        return loaded;
    }

    /** Shows once: displayed, impression, then dismissed; afterwards c() is false. */
    public void d() {
        if (!loaded) {
            return;
        }
        loaded = false;
        if (listener != null) {
            listener.d(this);
            listener.a(this);
            listener.e(this);
        }
    }

    public void b() {
        loaded = false;
        listener = null;
    }
}
