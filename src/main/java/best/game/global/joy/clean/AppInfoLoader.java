package best.game.global.joy.clean;

import android.content.Context;
import android.content.pm.PackageInfo;

import best.game.global.joy.bestutils.AppUtils;
import best.game.global.joy.bestutils.ErrorLog;
import best.game.global.joy.bestutils.UiUtils;
import best.game.global.joy.db.AppStore;
import best.game.global.joy.executor.FixedPoolRunner;
import best.game.global.joy.model.AppModel;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.litepal.LitePal;

/**
 * Brings the AppModel table in line with the installed packages at start-up: the app manager,
 * the lock and ignore lists and BBReceiver's install-or-update check all read that table.
 */
public class AppInfoLoader {
    private static AppInfoLoader instance;
    private Context context;

    /**
     * The context given last is the one used, so the loader never reads through a context of an
     * application instance that is gone.
     */
    public static synchronized AppInfoLoader getInstance(Context context) {
        if (instance == null) {
            instance = new AppInfoLoader();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    /**
     * Runs on the pool: adds a row for each installed package the table lacks (this app skipped)
     * and drops rows of packages removed while the app was not running.
     */
    public void saveInstalledApps() {
        final Context context = this.context;
        FixedPoolRunner.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<PackageInfo> packages = AppUtils.getInstalledPackages(context);
                    if (packages == null) return;
                    Set<String> installed = new HashSet<>();
                    for (PackageInfo info : packages) {
                        String pkg = info.packageName;
                        if (pkg == null || pkg.equals(context.getPackageName())) continue;
                        installed.add(pkg);
                        if (!AppStore.hasApp(pkg)) {
                            AppStore.saveApp(context, pkg);
                        }
                    }
                    List<AppModel> models = LitePal.findAll(AppModel.class);
                    for (AppModel model : models) {
                        // Checked again: a package added since the list was read is not removed.
                        if (!installed.contains(model.getPname())
                                && !UiUtils.isPackageInstalled(context, model.getPname())) {
                            AppStore.deleteApp(model.getPname());
                        }
                    }
                } catch (Exception e) {
                    ErrorLog.logException(e);
                }
            }
        });
    }
}
