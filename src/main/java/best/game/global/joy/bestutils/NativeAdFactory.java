/*
 * Builds native and interstitial ad objects from per-page configuration in BBAdValues. For the
 * given page, each method reads the entry at index from that page's adIds and names arrays, and
 * for native ads also from its intervals array. It reads them through three bounds-checked helpers
 * that return a fallback instead of throwing. An ad is built only when the id text is not empty;
 * otherwise null is returned, so callers must check for null. Both ad types receive
 * BBAdValues.adOffset as text.
 */
package best.game.global.joy.bestutils;

import android.content.Context;
import android.text.TextUtils;

import best.game.global.joy.bbconstant.BBAdValues;
import best.game.global.sdk.api.InterstitialAd;
import best.game.global.sdk.api.UnionNativeAd;

public class NativeAdFactory {

    /**
     * page must not be null, because switching on a null enum throws a NullPointerException that
     * nothing here catches. Example: if HomeAdConfig.adIds were {101, 202}, index 1 gives the id
     * "202", while index 2 gives "" and the method returns null.
     */
    public static UnionNativeAd createNativeAd(Context activity, BBAdValues.PAGES page, int index) {
        // Stays 0 only when page matches no case. Otherwise it becomes the intervals entry, or -1
        // when the index is outside that array.
        int templateType = 0;
        String adId = "";
        String names = "";
        switch (page) {
            case APPLOCK:
                adId = intElementText(BBAdValues.AppLockAdConfig.adIds, index);
                names = charElementText(BBAdValues.AppLockAdConfig.names, index);
                templateType = intElementAt(BBAdValues.AppLockAdConfig.intervals, index);
                break;
            case APP_MANAGER:
                adId = intElementText(BBAdValues.AppManagerAdConfig.adIds, index);
                names = charElementText(BBAdValues.AppManagerAdConfig.names, index);
                templateType = intElementAt(BBAdValues.AppManagerAdConfig.intervals, index);
                break;
            case BATTERY:
                adId = intElementText(BBAdValues.BatteryAdConfig.adIds, index);
                names = charElementText(BBAdValues.BatteryAdConfig.names, index);
                templateType = intElementAt(BBAdValues.BatteryAdConfig.intervals, index);
                break;
            case BOOST:
                adId = intElementText(BBAdValues.BoostAdConfig.adIds, index);
                names = charElementText(BBAdValues.BoostAdConfig.names, index);
                templateType = intElementAt(BBAdValues.BoostAdConfig.intervals, index);
                break;
            case BROWSER:
                adId = intElementText(BBAdValues.BrowserAdConfig.adIds, index);
                names = charElementText(BBAdValues.BrowserAdConfig.names, index);
                templateType = intElementAt(BBAdValues.BrowserAdConfig.intervals, index);
                break;
            case CHARGE:
                adId = intElementText(BBAdValues.ChargeAdConfig.adIds, index);
                names = charElementText(BBAdValues.ChargeAdConfig.names, index);
                templateType = intElementAt(BBAdValues.ChargeAdConfig.intervals, index);
                break;
            case CLIPBOARD:
                adId = intElementText(BBAdValues.ClipboardAdConfig.adIds, index);
                names = charElementText(BBAdValues.ClipboardAdConfig.names, index);
                templateType = intElementAt(BBAdValues.ClipboardAdConfig.intervals, index);
                break;
            case CPU:
                adId = intElementText(BBAdValues.CpuAdConfig.adIds, index);
                names = charElementText(BBAdValues.CpuAdConfig.names, index);
                templateType = intElementAt(BBAdValues.CpuAdConfig.intervals, index);
                break;
            case EXTRA_INS:
                adId = intElementText(BBAdValues.ExtraInsAdConfig.adIds, index);
                names = charElementText(BBAdValues.ExtraInsAdConfig.names, index);
                templateType = intElementAt(BBAdValues.ExtraInsAdConfig.intervals, index);
                break;
            case EXTRA_UNINS:
                adId = intElementText(BBAdValues.ExtraUninsAdConfig.adIds, index);
                names = charElementText(BBAdValues.ExtraUninsAdConfig.names, index);
                templateType = intElementAt(BBAdValues.ExtraUninsAdConfig.intervals, index);
                break;
            case HOME:
                adId = intElementText(BBAdValues.HomeAdConfig.adIds, index);
                names = charElementText(BBAdValues.HomeAdConfig.names, index);
                templateType = intElementAt(BBAdValues.HomeAdConfig.intervals, index);
                break;
            case JUNK:
                adId = intElementText(BBAdValues.JunkAdConfig.adIds, index);
                names = charElementText(BBAdValues.JunkAdConfig.names, index);
                templateType = intElementAt(BBAdValues.JunkAdConfig.intervals, index);
                break;
            case NOTIFI:
                adId = intElementText(BBAdValues.NotifiAdConfig.adIds, index);
                names = charElementText(BBAdValues.NotifiAdConfig.names, index);
                templateType = intElementAt(BBAdValues.NotifiAdConfig.intervals, index);
                break;
            case UNLOCK:
                adId = intElementText(BBAdValues.UnlockAdConfig.adIds, index);
                names = charElementText(BBAdValues.UnlockAdConfig.names, index);
                templateType = intElementAt(BBAdValues.UnlockAdConfig.intervals, index);
                break;
        }

        UnionNativeAd nativeAd = null;
        // An id built from a number is never empty, so this test passes only when adIds is
        // non-null and the index is within it. The keys and the template type are set only after
        // construction succeeds.
        if (!TextUtils.isEmpty(adId)) {
            nativeAd = new UnionNativeAd(activity, adId, intToString(BBAdValues.adOffset));
            nativeAd.setAdsDefaultKeys(names);
            nativeAd.setTemplateType(templateType);
        }
        return nativeAd;
    }

    /**
     * String.valueOf gives the decimal form, so 0 becomes "0" and -5 becomes "-5".
     */
    public static String intToString(int num) {
        return String.valueOf(num);
    }


    /**
     * Unlike createNativeAd, this switch has no APPLOCK, APP_MANAGER or BROWSER case, so those
     * pages keep an empty id and yield null. No template type is read here.
     */
    public static InterstitialAd createAdLoader(Context activity, BBAdValues.PAGES page, int index) {
        String adId = "";
        String names = "";
        switch (page) {
            case BATTERY:
                adId = intElementText(BBAdValues.BatteryAdConfig.adIds, index);
                names = charElementText(BBAdValues.BatteryAdConfig.names, index);
                break;
            case BOOST:
                adId = intElementText(BBAdValues.BoostAdConfig.adIds, index);
                names = charElementText(BBAdValues.BoostAdConfig.names, index);
                break;
            case CHARGE:
                adId = intElementText(BBAdValues.ChargeAdConfig.adIds, index);
                names = charElementText(BBAdValues.ChargeAdConfig.names, index);
                break;
            case CLIPBOARD:
                adId = intElementText(BBAdValues.ClipboardAdConfig.adIds, index);
                names = charElementText(BBAdValues.ClipboardAdConfig.names, index);
                break;
            case CPU:
                adId = intElementText(BBAdValues.CpuAdConfig.adIds, index);
                names = charElementText(BBAdValues.CpuAdConfig.names, index);
                break;
            case EXTRA_INS:
                adId = intElementText(BBAdValues.ExtraInsAdConfig.adIds, index);
                names = charElementText(BBAdValues.ExtraInsAdConfig.names, index);
                break;
            case EXTRA_UNINS:
                adId = intElementText(BBAdValues.ExtraUninsAdConfig.adIds, index);
                names = charElementText(BBAdValues.ExtraUninsAdConfig.names, index);
                break;
            case HOME:
                adId = intElementText(BBAdValues.HomeAdConfig.adIds, index);
                names = charElementText(BBAdValues.HomeAdConfig.names, index);
                break;
            case JUNK:
                adId = intElementText(BBAdValues.JunkAdConfig.adIds, index);
                names = charElementText(BBAdValues.JunkAdConfig.names, index);
                break;
            case NOTIFI:
                adId = intElementText(BBAdValues.NotifiAdConfig.adIds, index);
                names = charElementText(BBAdValues.NotifiAdConfig.names, index);
                break;
            case UNLOCK:
                adId = intElementText(BBAdValues.UnlockAdConfig.adIds, index);
                names = charElementText(BBAdValues.UnlockAdConfig.names, index);
                break;
        }
        // Null is returned whenever no id was found, as happens for an index past the end of
        // adIds.
        InterstitialAd interstitialAd = null;
        if (!TextUtils.isEmpty(adId)) {
            interstitialAd = new InterstitialAd(activity, adId, intToString(BBAdValues.adOffset));
            interstitialAd.setAdsDefaultKeys(names);
        }
        return interstitialAd;
    }

    /**
     * A negative index, a null array or an index past the end gives "", which the callers treat as
     * no ad. An in-range value is turned into its decimal text.
     */
    private static String intElementText(int[] a, int i) {
        if (i < 0 || a == null) {
            return "";
        }
        return i < a.length ? intToString(a[i]) : "";
    }


    /**
     * A null row passes the bounds check, but new String on it throws. The catch logs the error
     * and returns "", so the ad keys fall back to empty text.
     */
    private static String charElementText(char[][] a, int i) {
        try {
            if (i < 0 || a == null) {
                return "";
            }
            return i < a.length ? new String(a[i]) : "";
        } catch (Exception e) {
            ErrorLog.logException(e);
            return "";
        }
    }

    /**
     * Returns -1 rather than 0 for a missing entry. A bad index therefore passes -1 as the
     * template type, which differs from the 0 used when no page matched.
     */
    private static int intElementAt(int[] a, int i) {
        if (i < 0 || a == null) {
            return -1;
        }
        return i < a.length ? a[i] : -1;
    }


}
