package best.game.global.joy.bestutils;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Package, icon and device helpers shared by the pages. Lookups of unknown packages return null,
 * "" or false instead of throwing.
 */
public final class AppUtils {

    private AppUtils() {
    }

    public static String getAppName(Context context, String pkg) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(pkg, 0);
            return info.loadLabel(pm).toString();
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
        return "";
    }

    /**
     * The installed app's icon drawn onto a bitmap, so adaptive and vector icons work too. Null
     * for a null or unknown package.
     */
    public static Bitmap getAppIcon(Context context, String pkg) {
        if (TextUtils.isEmpty(pkg)) return null;
        try {
            return toBitmap(context.getPackageManager().getApplicationIcon(pkg));
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
        return null;
    }

    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) return null;
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    public static PackageInfo getPackageInfo(Context context, String pkg) {
        try {
            return context.getPackageManager().getPackageInfo(pkg, 0);
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
        return null;
    }

    /**
     * Package info read from an APK file; null when the file is missing or not an APK.
     */
    public static PackageInfo getApkPackageInfo(Context context, String apkPath) {
        try {
            return context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
        return null;
    }

    /**
     * The icon inside an APK file. The source paths must point at the file for loadIcon to read
     * the archive's resources.
     */
    public static Drawable getApkIcon(Context context, String apkPath) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(apkPath, 0);
            if (info == null || info.applicationInfo == null) return null;
            ApplicationInfo appInfo = info.applicationInfo;
            appInfo.sourceDir = apkPath;
            appInfo.publicSourceDir = apkPath;
            return appInfo.loadIcon(pm);
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
        return null;
    }

    public static boolean isSystemApp(Context context, String pkg) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(pkg, 0);
            return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
        return false;
    }

    /**
     * Opens the system installer on an APK file. From API 24 the file goes out through this app's
     * FileProvider, since file:// URIs may no longer leave the app.
     */
    public static void installApk(Context context, String apkPath) {
        try {
            File file = new File(apkPath);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    /**
     * NEW_TASK because callers pass the application context.
     */
    public static void uninstallApp(Context context, String pkg) {
        try {
            Intent intent = new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + pkg));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    /**
     * Starts the app's launcher activity; false when it has none or the start fails.
     */
    public static boolean launchApp(Context context, String pkg) {
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
            if (intent == null) return false;
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
        return false;
    }

    public static List<String> getRequestedPermissions(Context context, String pkg) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(pkg, PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions == null) return null;
            return new ArrayList<>(Arrays.asList(info.requestedPermissions));
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
        return null;
    }

    public static boolean isNotificationAccessEnabled(Context context) {
        try {
            return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
        return false;
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Free RAM in bytes.
     */
    public static long getAvailableSize(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(info);
            return info.availMem;
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
        return 0;
    }

    /**
     * Total RAM in bytes.
     */
    public static long getTotalSize(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(info);
            return info.totalMem;
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
        return 0;
    }

    /**
     * A video frame scaled to w x h; null when the file gives no frame.
     */
    public static Bitmap decodeThumbnail(String path, int w, int h, int kind) {
        try {
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, kind);
            if (bitmap == null) return null;
            return ThumbnailUtils.extractThumbnail(bitmap, w, h, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
        return null;
    }

    /**
     * Packages a boost must never list: this app, system and persistent apps, the home launcher
     * and the current keyboard.
     */
    public static boolean isWhitelisted(Context context, String pkg) {
        try {
            if (TextUtils.isEmpty(pkg) || pkg.equals(context.getPackageName())) return true;
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(pkg, 0);
            if ((info.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_PERSISTENT)) != 0) return true;

            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            ResolveInfo launcher = pm.resolveActivity(home, PackageManager.MATCH_DEFAULT_ONLY);
            if (launcher != null && launcher.activityInfo != null
                    && pkg.equals(launcher.activityInfo.packageName)) return true;

            String ime = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
            if (!TextUtils.isEmpty(ime)) {
                ComponentName imeName = ComponentName.unflattenFromString(ime);
                if (imeName != null && pkg.equals(imeName.getPackageName())) return true;
            }
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
        return false;
    }

    /**
     * Usage stats of the last given seconds, most recently used first; empty without usage access,
     * null below API 22.
     */
    public static List<UsageStats> getUsageStats(Context context, int seconds) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) return null;
            UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
            long now = System.currentTimeMillis();
            List<UsageStats> stats = usm.queryUsageStats(UsageStatsManager.INTERVAL_BEST, now - seconds * 1000L, now);
            if (stats == null) return null;
            List<UsageStats> sorted = new ArrayList<>(stats);
            Collections.sort(sorted, new Comparator<UsageStats>() {
                @Override
                public int compare(UsageStats a, UsageStats b) {
                    return Long.compare(b.getLastTimeUsed(), a.getLastTimeUsed());
                }
            });
            return sorted;
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
        return null;
    }

    public static List<PackageInfo> getInstalledPackages(Context context) {
        try {
            return context.getPackageManager().getInstalledPackages(0);
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
        return null;
    }

    /**
     * The time MainActivity last came to the front; 0 before the first use.
     */
    public static long getLastUsedTime(Context context) {
        return PrefsStore.getLong(context, "app_last_use_time");
    }
}
