package best.game.global.sdk.ad;

import android.content.Context;
import android.util.Log;

import best.game.global.sdk.kinter.Logger;
import best.game.global.sdk.ad2.AdItem;

import com.facebook.ads.e;
import com.facebook.ads.i;
import com.facebook.ads.n;
import com.google.android.gms.ads.g;

public class AdHolder {
    private Object ad;
    private long loadTime;
    /**
     * The default of 600 seconds is kept only if reading settings fails.
     */
    private int timeoutSeconds = 10 * 60;
    private AdItem settings;
    private boolean enabled = true;
    private Object tag;

    public AdHolder(Object ad, AdItem settings) {
        try {
            // Fields are set before getIntervalSeconds. Then a null settings still leaves loadTime
            // and ad set, with the timeout at its default.
            loadTime = System.currentTimeMillis();
            this.ad = ad;
            this.settings = settings;
            timeoutSeconds = settings.getIntervalSeconds();
        } catch (Exception e) {
            Logger.logException(e);
        }

    }

    private boolean isAdLoaded() {
        try {
            // With no ad or no settings, the holder is never loaded.
            if (ad == null) {
                return false;
            }
            if (settings == null) {
                return false;
            }
            if (ad instanceof g) {
                return ((g) ad).a();
            }

            if (ad instanceof com.google.android.gms.ads.reward.b) {
                com.google.android.gms.ads.reward.b an = (com.google.android.gms.ads.reward.b) ad;
                Log.d("paxr.log", an.toString() + " isLoaded:" + an.a());
                return an.a();
            }

            if (ad instanceof e) {
                e interstitialAd = (e) ad;
                return interstitialAd.c();
            }
            if (ad instanceof n) {
                n rewardedVideoAd = (n) ad;
                return rewardedVideoAd.c();
            }
            // Other types fall through and count as loaded.
            if (ad instanceof i) {
                 setEnabled(true);
            }


            return true;
        } catch (Exception e) {
            Logger.logException(e);
        }
        // Any exception while checking counts as not loaded.
        return false;
    }


    public void close(Context context) {
        try {
            if (ad != null) {
                if (ad instanceof i) {
                    i ad1 = (i) ad;
                    ad1.k();
                }
                if (ad instanceof com.google.android.gms.ads.reward.b) {
                    com.google.android.gms.ads.reward.b an = (com.google.android.gms.ads.reward.b) ad;
                    an.a(context);
                }
                if (ad instanceof n) {
                    n rewardedVideoAd = (n) ad;
                    rewardedVideoAd.b();
                }
                if (ad instanceof e) {
                    e interstitialAd = (e) ad;
                    interstitialAd.b();
                }


            }
            // Clearing both makes every later isReady return false.
            ad = null;
            settings = null;
        } catch (Exception e) {
            Logger.logException(e);
        }
    }


    public Object getAd() {
        return ad;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }


    public boolean isReady() {
        long cur = System.currentTimeMillis();
        long gap = cur - loadTime;
        // The timeout is multiplied as an int, so it must stay at or below 2147483 seconds.
        // Example: 600 seconds gives 600000 ms.
        if (gap > timeoutSeconds * 1000) {
            return false;
        }

        return isAdLoaded();
    }

    public AdItem getSettings() {
        return settings;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public Object getTag() {
        return tag;
    }


}
