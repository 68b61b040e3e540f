/*
 * Starts KeepService as a foreground service: from Android O on it calls the platform method
 * directly, and otherwise it uses ContextCompat, which does a plain service start on older
 * releases. Any failure is logged.
 */
package best.game.global.joy.bestutils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import best.game.global.joy.service.KeepService;

public class KeepServiceStarter {

    public static void startKeepService(Context mContext) {
        try {
            Intent pedometerKeepIntent = new Intent(mContext, KeepService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mContext.startForegroundService(pedometerKeepIntent);
            } else {
                ContextCompat.startForegroundService(mContext, pedometerKeepIntent);
            }
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }
}
