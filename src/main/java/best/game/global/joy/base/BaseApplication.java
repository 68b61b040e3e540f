/*
 * Runs process-wide setup at start. It initialises the ad SDK in two ways, refreshes the app
 * scanner, prepares the LitePal database, records installed apps, calls KeepServiceStarter and
 * seeds the notification ignore list in the background.
 */
package best.game.global.joy.base;

import android.app.Application;

import best.game.global.joy.bbconstant.AppConstants;
import best.game.global.joy.bbconstant.BBAdValues;
import best.game.global.joy.bestutils.ErrorLog;
import best.game.global.joy.bestutils.KeepServiceStarter;
import best.game.global.joy.bestutils.NativeAdFactory;
import best.game.global.joy.clean.AppInfoLoader;
import best.game.global.joy.clean.AppScanner;
import best.game.global.joy.executor.FixedPoolRunner;
import best.game.global.joy.model.BBNotifiIngoreModel;
import best.game.global.sdk.api.AdSdk;

import java.util.List;

import org.litepal.LitePal;

public class BaseApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        AdSdk.initAdSdkAsync(this, NativeAdFactory.intToString(BBAdValues.baseAdId),NativeAdFactory.intToString(BBAdValues.adOffset));
        AdSdk.initAdSdk(this,new String(BBAdValues.codes));
        AppScanner appScanner = AppScanner.getInstance(getApplicationContext());
        appScanner.refresh();
        // LitePal is initialised before initIgnoreList, whose background task queries it.
        LitePal.initialize(this);
        AppInfoLoader.getInstance(this).saveInstalledApps();
        KeepServiceStarter.startKeepService(getApplicationContext());
        initIgnoreList();
    }

    /**
     * Seeds the table with AppConstants.appPackages only when it is empty, so existing rows are
     * kept. A failed save stops the loop and leaves a partial list. Because the table is then
     * non-empty, the remaining entries are not added on later starts.
     */
    private void initIgnoreList() {
        FixedPoolRunner.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<BBNotifiIngoreModel> models = LitePal.findAll(BBNotifiIngoreModel.class);
                    if (models == null || models.size() == 0) {
                        for (int i = 0; i < AppConstants.appPackages.length; i++) {
                            BBNotifiIngoreModel model = new BBNotifiIngoreModel();
                            model.setPname(AppConstants.appPackages[i]);
                            model.save();
                        }
                    }
                } catch (Exception e) {
                    ErrorLog.logException(e);
                }
            }
        });
    }
}
