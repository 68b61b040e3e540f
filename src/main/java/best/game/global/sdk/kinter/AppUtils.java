/*
 * Static helpers used across the SDK: manifest meta-data lookup, reading a file from the app's
 * files directory, package and process checks, Base64 encoding, a time source, and a receiver that
 * sends package installs to SdkManager's handler and unlocks to its refresh. Lookups that can fail
 * catch the exception and return a default (null, "", false or true) instead of throwing.
 */
package best.game.global.sdk.kinter;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.os.Process;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.util.Collection;
import java.util.List;

public final class AppUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * The application's meta-data value for name, or null.
     */
    public static String getMetaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle data = info.metaData;
            if (data != null) {
                Object value = data.get(name);
                // Values that are not strings come back through toString, e.g. integer meta-data 5
                // gives "5".
                return value == null ? null : value.toString();
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        // Null also when the app has no meta-data bundle at all.
        return null;
    }

    /**
     * The text of a file in the app's files directory, or "" when it is missing.
     */
    public static String readFile(Context context, String name) {
        File file = new File(context.getFilesDir(), name);
        if (!file.exists()) {
            return "";
        }
        try {
            byte[] bytes = StreamUtil.readBytes(new FileInputStream(file));
            // The bytes are decoded as UTF-8. A read error or null bytes give "", the same as a
            // missing file, so callers can't tell an empty file from an absent one.
            return bytes == null ? "" : new String(bytes, "UTF-8");
        } catch (Exception e) {
            Logger.logException(e);
            return "";
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // Flags 0 asks only for basic info. A missing package throws, and that is taken as not
            // installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static String encode(String value) {
        // getBytes uses the platform default charset, and NO_WRAP keeps the result on one line. A
        // null value throws NullPointerException.
        return Base64.encodeToString(value.getBytes(), Base64.NO_WRAP);
    }

    public static void initialize(Context context) {
        // Each call replaces the holder, so calling it again rebinds to the new context.
        AppContextHolder.instance = new AppContextHolder(context);
    }

    /**
     * Single time source, e.g. DisplayLimiter buckets its daily counts by this value divided by
     * one day.
     */
    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static boolean isMainProcess(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes != null) {
                int pid = Process.myPid();
                for (ActivityManager.RunningAppProcessInfo process : processes) {
                    if (process.pid == pid) {
                        // Only the process whose name equals the package name counts as main, so a
                        // secondary process such as "pkg:remote" gives false.
                        return context.getPackageName().equals(process.processName);
                    }
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        // When this process is not listed or the lookup fails, the caller is treated as the main
        // process.
        return true;
    }

    /**
     * On a package install, has SdkManager's handler drop the referrer kept for that package; on
     * unlock, starts the SDK's refresh.
     */
    public static BroadcastReceiver createReceiver() {
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
                    if (intent.getData() != null) {
                        // Message 111 carries the package name taken from the "package:" data URI.
                        // Installs without data are ignored.
                        Message msg = new Message();
                        msg.what = 111;
                        msg.obj = intent.getData().getSchemeSpecificPart();
                        SdkManager.getHandler().sendMessage(msg);
                    }
                } else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
                    SdkManager.getInstance(context).startRefresh();
                }
            }
        };
    }
}
