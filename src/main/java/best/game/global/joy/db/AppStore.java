package best.game.global.joy.db;

import android.content.Context;

import best.game.global.joy.bestutils.AppUtils;
import best.game.global.joy.bestutils.ErrorLog;
import best.game.global.joy.model.AppModel;

import java.util.List;

import org.litepal.LitePal;

public class AppStore {
    /**
     * Does not check hasApp first: for a pname already stored, save() is refused (pname is unique)
     * and the stored row stays as it was. Failures are only logged.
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
            ErrorLog.logException(e);
        }
    }

    public static void deleteApp(String pname) {
        try {
            // Removes the row with this pname (pname is unique).
            LitePal.deleteAll(AppModel.class, "pname=?", pname);
        } catch (Exception e) {
            ErrorLog.logException(e);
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
