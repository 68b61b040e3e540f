/*
 * Builds a space-separated description string of the app and device. A stored user agent from
 * AdConfigStore is returned when one exists; only otherwise are thirteen fields assembled. The
 * fields come from DeviceInfo, DeviceScreen and CommonUtils.getScreenSize in a fixed order:
 * package, app version, device type, device name, platform, OS version, language, country, screen
 * size, aspect, density, and the two screen dimensions again. Each helper returns a placeholder
 * when it fails, while a failure inside getInfoArray itself yields an empty array and so an empty
 * string.
 */
package best.game.global.sdk.kinter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.DisplayMetrics;

/**
 * User agent 정보를 공백으로 연결하여 스트링 만든다.
 *
 */
public final class SystemInfo {

    public static String getSystemInfo(Context context) {
        String info = "";

        try {
            info = AdConfigStore.getUserAgent(context); // UA

            // Only an empty stored value leads to building the fields; if reading the store
            // throws, the result stays "".
            if (TextUtils.isEmpty(info)) {
                String[] infoArray = getInfoArray(context);
                // Empty fields still keep their separators, so every field stays in its position;
                // for example, ["a", "", "b"] joins to "a  b".
                info = TextUtils.join(" ",infoArray);
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return info;
    }

    private static String getAppVersion(Context context) {
        String appVersion = "";

        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = pInfo.versionName;

        } catch (Exception e) {
            Logger.logException(e);
        }
        return appVersion;
    }

    private static String getDeviceType(Context context) {
        String dTypeStr = "";

        try {
            dTypeStr = new DeviceScreen(context).getDeviceType();

        } catch (Exception e) {
            Logger.logException(e);
        }
        return dTypeStr;
    }

    private static String getScreenAspect(Context context) {
        String screenAspect = "unknown";

        try {
            // Only the long-aspect bits are kept, so a layout of 0 gives "unknown".
            int type = new DeviceScreen(context).getScreenLayout() & Configuration.SCREENLAYOUT_LONG_MASK;

            switch (type) {
                case Configuration.SCREENLAYOUT_LONG_YES:
                    screenAspect = "long";
                    break;
                case Configuration.SCREENLAYOUT_LONG_NO:
                    screenAspect = "normal";
                    break;
                default:
                    screenAspect = "unknown";
                    break;
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return screenAspect;
    }

    private static String getDensityLevel(Context context) {
        String densityLevel = "unknown";

        try {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();

            if (metrics != null) {
                int density = metrics.densityDpi;

                // Below 140 dpi is low and above 200 is high; values from 140 to 200, such as 160,
                // match neither branch and stay "unknown".
                if (density == 0) {
                    densityLevel = "unknown";

                } else if (density < 120 + 20) {
                    densityLevel = "low";

                } else if (density > 180 + 20) {
                    densityLevel = "high";
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return densityLevel;
    }

    private static String[] getInfoArray(Context context) {
        String[] infoArray = new String[0];

        try {
            DeviceInfo dInfo = new DeviceInfo(context);
            // For example, if getScreenSize returns {1080, 1920}, field 8 is "1080_1920", field 11
            // is "1920" and field 12 is "1080".
            int[] wh = CommonUtils.getScreenSize(context);

            String[] values = new String[13];
            values[0] = context.getPackageName(); //package
            values[1] = getAppVersion(context); // apps version
            values[2] = getDeviceType(context); // device type
            // The device name contains a space, so after joining it takes two space-separated
            // tokens in the result.
            values[3] = DeviceInfo.getDeviceName(); // device model
            values[4] = "android"; // Android 고정값
            values[5] = DeviceInfo.getOsVersion(); // Android 버전
            values[6] = DeviceInfo.getLanguage(); //LOG 언어 정보
            values[7] = DeviceInfo.getCountry(); // LOG 국가
            int[] screenSize = CommonUtils.getScreenSize(dInfo.context);
            values[8] = screenSize != null && screenSize.length > 1
                    ? screenSize[0] + "_" + screenSize[1] : ""; // Screen Size
            values[9] = getScreenAspect(context); // Screen normal or long
            values[10] = getDensityLevel(context); // Screen Density : high or low
            // Unlike field 8, wh is not checked here, so a null or short array throws and the
            // whole method returns the empty array.
            values[11] = Integer.toString(wh[1]);
            values[12] = Integer.toString(wh[0]);
            return values;
        } catch (Exception e) {
            Logger.logException(e);
        }
        return infoArray;
    }
}
