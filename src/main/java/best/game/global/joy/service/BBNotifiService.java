package best.game.global.joy.service;

import android.app.Notification;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import best.game.global.joy.bbconstant.AppConstants;
import best.game.global.joy.bestutils.ErrorLog;
import best.game.global.joy.exad.BBSNotiActivity;
import best.game.global.joy.model.BBNotifiIngoreModel;
import best.game.global.joy.model.BBNotifiInterModel;
import best.game.global.joy.notification.HiddenNotification;
import best.game.global.joy.view.SelfToast;

import java.util.List;

import org.litepal.LitePal;

/**
 * Takes the clearable notifications of other apps off the status bar: each one is stored as a
 * BBNotifiInterModel, cancelled, and summed up in the HiddenNotification. Packages in the
 * BBNotifiIngoreModel table keep their notifications.
 */
public class BBNotifiService extends NotificationListenerService {

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        try {
            if (sbn == null) return;
            String pkg = sbn.getPackageName();
            // Our own summary and ongoing or non-clearable notifications stay.
            if (getPackageName().equals(pkg) || !sbn.isClearable()) return;
            if (isIgnored(pkg)) return;

            Bundle extras = sbn.getNotification().extras;
            String title = getText(extras, Notification.EXTRA_TITLE);
            String content = getText(extras, Notification.EXTRA_TEXT);
            BBNotifiInterModel model = new BBNotifiInterModel();
            model.setPname(pkg);
            model.setTitle(title);
            model.setContent(content);
            model.save();

            // Keys exist from API 21; the manifest allows 19.
            if (Build.VERSION.SDK_INT >= 21) {
                cancelNotification(sbn.getKey());
            } else {
                cancelNotification(pkg, sbn.getTag(), sbn.getId());
            }
            HiddenNotification.getInstance(getApplicationContext()).show(LitePal.findAll(BBNotifiInterModel.class));
            SelfToast.getInstance(getApplicationContext()).showNotifiToast(pkg);
            showNotificationPage(title, content, pkg);
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    private boolean isIgnored(String pkg) {
        List<BBNotifiIngoreModel> ignored = LitePal.findAll(BBNotifiIngoreModel.class);
        for (int i = 0; i < ignored.size(); i++) {
            if (pkg.equals(ignored.get(i).getPname())) {
                return true;
            }
        }
        return false;
    }

    private String getText(Bundle extras, String key) {
        if (extras == null) return null;
        CharSequence text = extras.getCharSequence(key);
        return text == null ? null : text.toString();
    }

    private void showNotificationPage(String title, String content, String pkg) {
        Intent intent = new Intent(getApplicationContext(), BBSNotiActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(AppConstants.charText3, title);
        intent.putExtra(AppConstants.charText4, content);
        intent.putExtra(AppConstants.charText5, pkg);
        startActivity(intent);
    }
}
