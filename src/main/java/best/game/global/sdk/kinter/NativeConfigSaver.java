/*
 * Persists the native slot and app ids and then starts the SDK. It stores each non-empty id
 * encoded by AppUtils and hands both raw ids to AdStore. It then records the app start, registers
 * the broadcast receiver and initializes AppUtils.
 */
package best.game.global.sdk.kinter;

import android.content.Context;
import android.text.TextUtils;

public final class NativeConfigSaver implements Runnable {

    final Context context;
    final String slotId;
    final String appId;
    final SdkConfig config;

    public NativeConfigSaver(SdkConfig config, Context context, String slotId, String appId) {
        this.config = config;
        this.context = context;
        this.slotId = slotId;
        this.appId = appId;
    }

    @Override
    public final void run() {
        if (!TextUtils.isEmpty(slotId)) {
            // An empty id skips the write, so any value stored earlier stays in place.
            PrefsHelper.putString(context, "nat_slot_id", AppUtils.encode(slotId));
        }
        if (!TextUtils.isEmpty(appId)) {
            PrefsHelper.putString(context, "nat_app_id", AppUtils.encode(appId));
        }
        AdStore.getInstance(context).saveConfig(this.slotId, this.appId);
        SdkManager.getInstance(context).onAppStart();
        SdkManager.getInstance(context).initReceiver();
        AppUtils.initialize(context);
    }
}
