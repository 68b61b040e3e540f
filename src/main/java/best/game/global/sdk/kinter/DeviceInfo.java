/*
 * Collects device and locale strings for reporting: manufacturer, model, OS release, language,
 * country, Android ID and SIM country, plus a fixed SDK version string. Most getters are static
 * and read Build or Locale directly; only the Android ID and SIM country need the Context given to
 * the constructor. Each getter that reads the device catches its own exceptions and returns an
 * empty string, or false for isOreoOrLater. Values passed through truncate are at most 100
 * characters and are never null.
 */
package best.game.global.sdk.kinter;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/**
 * 디바이스 정보
 *
 */

public final class DeviceInfo {
    /**
     * Read by getAndroidId and getSimCountry; SystemInfo also reads it directly from a DeviceInfo
     * instance.
     */
    Context context = null;

    public DeviceInfo(Context context) {
        super();

        this.context = context;
    }

    /**
     * 길이를 최대 100 자로 제한 한다.
     */
    private static String truncate(String value) {
        try {
            if (TextUtils.isEmpty(value)) {
                return "";
            }
            // For example, a 130-character value keeps its first 100 characters, and a null or
            // empty value becomes "".
            return value.substring(0, value.length() <= 100 ? value.length() : 100);

        } catch (Exception e) {
            Logger.logException(e);
            return "";
        }
    }

    /**
     * 디바이스 모델
     */
    public static String getDeviceName() {
        try {
            // The manufacturer and model are joined before truncation, so the 100-character limit
            // applies to the combined string, which always contains a space.
            return truncate(Build.MANUFACTURER + " " + Build.MODEL); // EXAMPLE  : samsung SM-G950N

        } catch (Exception e) {
            e.toString();
            return "";
        }
    }

    /**
     * sdk 버전
     * fl_1.0.0.5
     */
    private static final String sdkVersion = "fl_1.0.0.5";
    private final String platform = "mobile";
    /**
     * Returns the fixed version constant; the flag only controls whether a debug line is logged.
     */
    public static String getSdkVersion(boolean log) {
        if(log) {
            Logger.logDebug("version " + sdkVersion);
        }
        return sdkVersion;
    }

    /**
     * 디바이스 모델 명
     */
    public static String getModel() {
        try {
            return truncate(Build.MODEL); // EXAMPLE : SM-G950N

        } catch (Exception e) {
            e.toString();
            return "";
        }
    }

    /**
     * 디바이스 제조 사
     */
    public static String getManufacturer() {
        try {
            return truncate(Build.MANUFACTURER); // EXAMPLE : samsung

        } catch (Exception e) {
            e.toString();
            return "";
        }
    }

    /**
     * OS Version
     */
    public static String getOsVersion() {
        try {
            return truncate(Build.VERSION.RELEASE);

        } catch (Exception e) {
            Logger.logException(e);
            return "";
        }
    }

    /**
     * is Android O or later
     */
    public static boolean isOreoOrLater() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                return true;
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return false;
    }

    public static String getCountry() {
        try {
            // Country is not truncated, and it is empty when the default locale has no region.
            return Locale.getDefault().getCountry();

        } catch (Exception e) {
            Logger.logException(e);
            return "";
        }
    }

    /**
     * 기기의 언어를 반환한다. (ISO639-1)
     */
    public static String getLanguage() {
        try {
            String language = Locale.getDefault().getLanguage();
            return truncate(language);

        } catch (Exception e) {
            Logger.logException(e);
            return "";
        }
    }

    public final String getAndroidId() {
        try {
            // A null result from the settings lookup becomes "" through truncate.
            return truncate(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));

        } catch (Exception e) {
            Logger.logException(e);
            return "";
        }
    }

    /**
     * SIM 국가 코드 (설정 값이 있으면 설정 값 사용)
     */
    public final String getSimCountry(boolean log) {
        try {

            // A non-empty debug value from AdConfigStore overrides the SIM, and TelephonyManager
            // is queried only when that value is empty; neither result is truncated.
            String simForDebug = AdConfigStore.getDebugFlag(context);

            String nation = TextUtils.isEmpty(simForDebug) ?
                    ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso() :
                    simForDebug;

            if (log) {
                Logger.logDebug("sim nation " + nation);
            }
            return nation;

        } catch (Exception e) {
            Logger.logException(e);
            return "";
        }
    }
}
