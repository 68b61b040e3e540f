package best.game.global.joy.db;

import android.content.Context;

import best.game.global.joy.bestutils.AppUtils;
import best.game.global.joy.bestutils.ErrorLog;
import best.game.global.joy.model.AppModel;

import java.util.List;

import org.litepal.LitePal;

public class AppStore {
    /**
     * Inserts a new row on every call without checking hasApp, so repeated calls for one pname
     * store duplicates. Failures are only logged.
     */
    public static void saveApp(Context context, String pname) {
        try {
            String name = AppUtils.getAppName(context, pname);
            boolean isSystem = AppUtils.isSystemApp(context, pname);

            AppModel model = new AppModel();
            model.setPname(pname);
            model.setName(name);
            model.setSystemApp(isSystem);
            model.save();

        } catch (Exception e) {
            ErrorLog.log(e);
        }
    }

    public static void deleteApp(String pname) {
        try {
            // Removes every row with this pname, duplicates included.
            LitePal.deleteAll(AppModel.class, "pname=?", pname);
        } catch (Exception e) {
            ErrorLog.log(e);
        }
    }

    public static boolean hasApp(String pname) {
        List<AppModel> models = LitePal.where("pname=?", pname).find(AppModel.class);
        if (models != null && models.size() > 0) {
            return true;
        }

        return false;
    }

    /**
     * Returns the first matching row, or null if there is none. Unlike save and delete, errors
     * here are not caught.
     */
    public static AppModel getApp(String pname) {
        List<AppModel> models = LitePal.where("pname=?", pname).find(AppModel.class);
        if (models != null && models.size() > 0) {
            return models.get(0);
        }

        return null;
    }
}
