/*
 * Stops the app-lock monitor when the screen turns off and starts it again when it turns on. It
 * then runs CleanScheduler.runScheduled for every action it receives, including ones neither
 * branch matches, and logs and swallows any exception.
 */
package best.game.global.joy.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import best.game.global.joy.bestutils.ErrorLog;
import best.game.global.joy.clean.AppLockMonitor;
import best.game.global.joy.clean.CleanScheduler;

public class BBScrReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {

                ErrorLog.logError("SCREEN_OFF");

                // Monitoring pauses while the screen is off; a later SCREEN_ON, or BBReceiver's
                // unlock handling, starts it again.
                AppLockMonitor.getInstance(context).stopMonitoring();
            } else if (Intent.ACTION_SCREEN_ON.equals(action)) {

                ErrorLog.logError("SCREEN_ON");

                AppLockMonitor.getInstance(context).startMonitoring();
            }
            CleanScheduler.getInstance(context).runScheduled();
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }
}
