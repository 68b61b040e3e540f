package best.game.global.joy.clean;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import best.game.global.joy.bestutils.AppUtils;
import best.game.global.joy.bestutils.ErrorLog;
import best.game.global.joy.bestutils.UiUtils;
import best.game.global.joy.executor.FixedPoolRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppScanner {

    private        List<String> packageNames = new ArrayList<>();
    private static AppScanner   instance     = null;
    private long lastScanTime = 0;

    public static AppScanner getInstance(Context context) {
        if (instance == null) {
            synchronized (AppScanner.class) {
                if (instance == null) {
                    instance = new AppScanner(context);
                }
            }
        }

        return instance;
    }

    private Context context = null;

    private AppScanner(Context context) {
        this.context = context;
    }

    public void refresh() {
        // A scan starts only when nothing has been collected yet or more than five minutes
        // (300,000 ms) have passed. lastScanTime is reset on every call, so the window counts from
        // the last call, not the last scan.
        if ((packageNames.size() == 0 || System.currentTimeMillis() - lastScanTime > 1000 * 60 * 5)) {
            FixedPoolRunner.execute(new Runnable() {
                @Override
                public void run() {
                    scanPackages();
                }
            });
        }
        lastScanTime = System.currentTimeMillis();
    }

    /**
     * Returns the live list, not a copy. Scans write it on a pool thread under its own monitor, so
     * readers should synchronize on it while a scan may run.
     */
    public List<String> getPackageNames() {
        return packageNames;
    }

    /**
     * Collects up to maxCount package names. Recent packages come first: running processes before
     * M, usage stats from M on. If those give fewer, the list is topped up with installed
     * non-system packages. Each scan starts from an empty list, and scans run one at a time.
     */
    private synchronized int scanPackages() {
        int count = 0;
        try {
            synchronized (packageNames) {
                packageNames.clear();
            }
            PackageManager packageManager = context.getPackageManager();

            // The cap varies per scan, taken from UiUtils.randomInt(10, 15).
            final int maxCount = UiUtils.randomInt(10, 15);

            int perfCount = 0;
            {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    perfCount = scanRunningProcesses(packageManager, maxCount);
                } else {
                    perfCount = scanUsageStats(packageManager, maxCount);
                }
            }

            count = perfCount;
            // Enough recent packages were found, so the install-list fallback and the shuffle are
            // both skipped.
            if (perfCount >= maxCount)
                return count;

            // Only asks for the shortfall. For example, maxCount 12 with 5 found adds at most 7.
            collectInstalledPackages(maxCount, perfCount);

            synchronized (packageNames) {
                count = packageNames.size();
                //打乱packages顺序
                Collections.shuffle(packageNames);
            }
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
        return count;
    }

    private int scanRunningProcesses(PackageManager packageManager, final int maxCount) {
        int count = 0;
        try {
            ActivityManager                     activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> procInfos       = activityManager.getRunningAppProcesses();
            if (procInfos != null && procInfos.size() > 0) {
                collectRunningPackages(packageManager, procInfos, maxCount);
            }

            if (procInfos != null) {
                procInfos.clear();
            }

            synchronized (packageNames) {
                count = packageNames.size();
                return count;
            }
        } catch (Exception e) {
            ErrorLog.logException(e);
        }

        return count;
    }

    /**
     * Uses only the first package of each process and skips this app and whitelisted packages. A
     * failing getPackageInfo lands in the outer catch and ends the whole loop, keeping what was
     * added so far.
     */
    private void collectRunningPackages(PackageManager packageManager, List<ActivityManager.RunningAppProcessInfo> procInfos, final int maxCount) {
        try {
            String packageName = context.getPackageName();
            int    total       = 0;
            for (int i = 0; i < procInfos.size(); i++) {
                ActivityManager.RunningAppProcessInfo procInfo = procInfos.get(i);
                if (procInfo.pkgList != null && !packageName.equals(procInfo.pkgList[0])) {
                    PackageInfo pInfo     = packageManager.getPackageInfo(procInfo.pkgList[0], 0);
                    if (!AppUtils.isWhitelisted(context, pInfo.packageName)) {
                        synchronized (packageNames) {
                            packageNames.add(pInfo.packageName);
                            total++;
                        }
                        if (total >= maxCount) return;
                    }
                }
            }
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    private int scanUsageStats(PackageManager packageManager, final int maxCount) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return 0;

            // Only the 600 passed here bounds which entries come back. Null or empty results add
            // nothing.
            List<UsageStats> usageStatsList = AppUtils.getUsageStats(context, 600);
            if (usageStatsList != null && usageStatsList.size() > 0) {
                collectUsagePackages(packageManager, usageStatsList, maxCount);
                usageStatsList.clear();
            }

        } catch (Exception e) {
            ErrorLog.logException(e);
        } finally {
            synchronized (packageNames) {
                final int COUNT = packageNames.size();
            }
        }

        synchronized (packageNames) {
            return packageNames.size();
        }
    }

    private void collectUsagePackages(PackageManager packageManager, List<UsageStats> usageStatsList, final int maxCount) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;

            final int size = usageStatsList.size();

            String packageName = context.getPackageName();
            int    total       = 0;
            PackageInfo pkgInfo    = null;
            for (int i = 0; i < size; i++) {
                pkgInfo = null;
                String pkgName = usageStatsList.get(i).getPackageName();

                if (packageName.equals(pkgName))
                    continue;

                // Caught per entry so that one unknown package skips just that entry instead of
                // ending the loop.
                try {
                    pkgInfo = packageManager.getPackageInfo(pkgName, 0);
                } catch (Exception e) {
                    ErrorLog.logException(e);
                }

                if (pkgInfo == null) continue;

                if (AppUtils.isWhitelisted(context, pkgInfo.packageName)) continue;

                synchronized (packageNames) {
                    packageNames.add(pkgInfo.packageName);
                    total++;
                }

                if (total >= maxCount) return;
            }

            return;
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    /**
     * perfCount is below maxCount whenever this runs, so the limit is at least 1. System apps,
     * null entries and this app are skipped.
     */
    private void collectInstalledPackages(final int maxCount, int perfCount) {
        try {
            List<PackageInfo> packageInfoList = AppUtils.getInstalledPackages(context);
            if (packageInfoList == null) return;

            final int size = packageInfoList.size();

            String packageName = context.getPackageName();
            int    total       = 0;
            for (int i = 0; i < size; i++) {
                PackageInfo pkgInfo = packageInfoList.get(i);
                if (pkgInfo == null) continue;

                if (packageName.equals(pkgInfo.packageName)) continue;

                if ((pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
                    continue;

                synchronized (packageNames) {
                    packageNames.add(pkgInfo.packageName);
                    total++;
                }
                if (total >= maxCount - perfCount) break;
            }

            packageInfoList.clear();
            return;
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }
}
