package best.game.global.joy.bestutils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    /**
     * -1 when no network is connected, otherwise the active network's type:
     * ConnectivityManager.TYPE_MOBILE (0) or TYPE_WIFI (1), or another type number.
     */
    public static int getNetworkType(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return -1;
            }
            return info.getType();
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
        return -1;
    }
}
