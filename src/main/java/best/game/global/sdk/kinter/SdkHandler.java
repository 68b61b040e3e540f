/*
 * Runs SDK messages on the looper SdkManager gives it, which is the main looper. Code 120 delivers
 * a two-string result to the manager's callback, 110 loads ads for an ad code and package list
 * through KinterClient, and 111 removes a referrer through VersionManager. Other codes are
 * ignored, and any exception, such as a bad cast of msg.obj, is logged.
 */
package best.game.global.sdk.kinter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;

final class SdkHandler extends Handler {

    final SdkManager manager;

    SdkHandler(SdkManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    @Override
    public final void handleMessage(Message msg) {
        try {
            if (msg.what != 120) {

                switch (msg.what) {
                    case 110:
                        Object obj = msg.obj;
                        if (obj != null) {
                            // msg.obj must be Object[]{adCode, packages}, which is how
                            // SdkManager.sendAdsDelayed builds it.
                            Object[] params = (Object[]) obj;
                            String adCode = (String) params[0];
                            List<String> packages = (List<String>) params[1];
                            KinterClient.getInstance(manager.context).loadAds(adCode, packages);
                        }
                        break;
                    case 111:
                        Object refData = msg.obj;
                        if (refData != null) {
                            String referrer = refData.toString();
                            VersionManager.getInstance(this.manager.context).removeRef(referrer);
                        }
            }


            } else if (this.manager.callback != null && msg.obj != null) {
                // Expects an array of at least two strings. A shorter array throws, and the
                // exception is logged.
                String[] results = (String[]) msg.obj;
                manager.callback.onResult(results[0], results[1]);
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }
}
