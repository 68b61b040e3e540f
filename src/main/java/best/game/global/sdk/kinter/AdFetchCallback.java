package best.game.global.sdk.kinter;

import android.text.TextUtils;

/**
 * Takes the fetched config of a slot on a pool thread: stores and parses it, then has the manager
 * go on with the request from what is in store, whether or not the fetch worked.
 */
final class AdFetchCallback implements ResponseCallback {
    final AdManager owner;
    final String slotId;
    final long now;
    final long interval;
    final String key;
    final int adForm;
    final AdListener listener;

    AdFetchCallback(AdManager owner, String slotId, long now, long interval, String key, int adForm,
                    AdListener listener) {
        this.owner = owner;
        this.slotId = slotId;
        this.now = now;
        this.interval = interval;
        this.key = key;
        this.adForm = adForm;
        this.listener = listener;
    }

    @Override
    public void onResult(String body) {
        try {
            if (!TextUtils.isEmpty(body)) {
                PrefsHelper.putString(owner.context, slotId + "ad_server_data", CompressUtil.compress(body));
                PrefsHelper.putLong(owner.context, slotId + "time_get_ad_data", now);
                owner.adStore.parseAdData(body, slotId, key, adForm);
                Logger.logDebug("slot " + slotId + " ad data saved, kept for " + interval + " s");
            } else {
                Logger.logDebug("slot " + slotId + " ad data fetch failed");
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        owner.postLoadRequest(new Object[]{slotId, key, listener, adForm});
    }

    @Override
    public void onResult(byte[] body) {
    }
}
