/*
 * Wraps one ad object from either Google Mobile Ads or the Facebook Audience Network SDK, together
 * with its AdItem settings and the time it was wrapped. isReady is the check callers use: it fails
 * once the settings' interval has passed since load, and otherwise asks the ad itself through
 * isAdLoaded. close destroys the ad according to its type and clears ad and settings, after which
 * isReady returns false.
 */
package best.game.global.sdk.ad;

import android.content.Context;
import android.util.Log;

import best.game.global.sdk.kinter.Logger;
import best.game.global.sdk.ad2.AdItem;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.facebook.ads.RewardedVideoAd;

public class AdHolder {
    private Object ad;
    private long loadTime;
    /**
     * The 600-second default stays only if reading the interval from settings fails in the
     * constructor.
     */
    private int timeoutSeconds = 10 * 60;
    private AdItem settings;
    private boolean enabled = true;
    private Object tag;

    public AdHolder(Object ad, AdItem settings) {
        try {
            // loadTime, ad and settings are assigned before the interval is read, so a null
            // settings throws only after them, is logged, and the default timeout stays.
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
            if (ad == null) {
                return false;
            }
            if (settings == null) {
                return false;
            }
            // Google types are checked first; the unqualified InterstitialAd, RewardedVideoAd and
            // NativeAd are the Facebook classes imported above.
            if (ad instanceof com.google.android.gms.ads.InterstitialAd) {
                return ((com.google.android.gms.ads.InterstitialAd) ad).isLoaded();
            }

            if (ad instanceof com.google.android.gms.ads.reward.RewardedVideoAd) {
                com.google.android.gms.ads.reward.RewardedVideoAd rewardedAd = (com.google.android.gms.ads.reward.RewardedVideoAd) ad;
                Log.d("paxr.log", rewardedAd.toString() + " isLoaded:" + rewardedAd.isLoaded());
                return rewardedAd.isLoaded();
            }

            if (ad instanceof InterstitialAd) {
                InterstitialAd interstitialAd = (InterstitialAd) ad;
                return interstitialAd.isAdLoaded();
            }
            if (ad instanceof RewardedVideoAd) {
                RewardedVideoAd rewardedVideoAd = (RewardedVideoAd) ad;
                return rewardedVideoAd.isAdLoaded();
            }
            // A NativeAd, and any type not matched above, counts as loaded; a NativeAd also sets
            // enabled back to true.
            if (ad instanceof NativeAd) {
                 setEnabled(true);
            }


            return true;
        } catch (Exception e) {
            Logger.logException(e);
        }
        // Reached only when a check throws; the exception is logged and the ad is treated as not
        // loaded.
        return false;
    }


    public void close(Context context) {
        try {
            if (ad != null) {
                if (ad instanceof NativeAd) {
                    NativeAd nativeAd = (NativeAd) ad;
                    nativeAd.destroy();
                }
                if (ad instanceof com.google.android.gms.ads.reward.RewardedVideoAd) {
                    com.google.android.gms.ads.reward.RewardedVideoAd rewardedAd = (com.google.android.gms.ads.reward.RewardedVideoAd) ad;
                    // The Google rewarded ad's destroy takes a context, which is why close needs
                    // one.
                    rewardedAd.destroy(context);
                }
                if (ad instanceof RewardedVideoAd) {
                    RewardedVideoAd rewardedVideoAd = (RewardedVideoAd) ad;
                    rewardedVideoAd.destroy();
                }
                if (ad instanceof InterstitialAd) {
                    InterstitialAd interstitialAd = (InterstitialAd) ad;
                    interstitialAd.destroy();
                }


            }
            // Cleared for every type, including ones with no destroy call, so later isReady calls
            // return false.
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
        // The gap must exceed the limit strictly: with 600 seconds, 600000 ms after load still
        // passes and 600001 ms does not.
        long gap = cur - loadTime;
        // The timeout is multiplied as rewardedAd int, so it must stay at or below 2147483 seconds.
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
