/*
 * Sets Logger's static flags on the ad executor when SdkManager is built. privateDataEnabled comes
 * from the PRIVATE_DEBUG meta-data and loggingEnabled from DEBUG_MODEL. Each is true only when the
 * value is exactly "true", so an absent value or a missing SDK context leaves it false.
 */
package best.game.global.sdk.kinter;

import android.text.TextUtils;

final class DebugInitTask implements Runnable {

    final SdkManager manager;

    DebugInitTask(SdkManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        Logger.debugEnabled = Logger.isPrivateDataEnabled();
        String privateDebug = null;
        if (SdkManager.getContext() != null) {
            privateDebug = AppUtils.getMetaData(SdkManager.getContext(), "PRIVATE_DEBUG");
        }
        boolean prdEnabled = false;
        if (!TextUtils.isEmpty(privateDebug)) {
            // The comparison is case-sensitive, so "TRUE" or "1" leaves the flag false.
            if ("true".equals(privateDebug)) {
                prdEnabled = true;
            }
        }

        Logger.privateDataEnabled = prdEnabled;
        Logger.debugModelEnabled = Logger.isDebugModeEnabled();
        String debugModel = null;
        if (SdkManager.getContext() != null) {
            debugModel = AppUtils.getMetaData(SdkManager.getContext(), "DEBUG_MODEL");
        }
        boolean debugEnabled = false;
        if (!TextUtils.isEmpty(debugModel)) {
            if ("true".equals(debugModel)) {
                debugEnabled = true;
            }
        }

        Logger.loggingEnabled = debugEnabled;
    }
}
