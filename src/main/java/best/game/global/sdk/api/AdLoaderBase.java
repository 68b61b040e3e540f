/*
 * Shared base for ad loaders that are not views, such as InterstitialAd. It keeps slot, app id,
 * context and ad type, and owns a main-looper handler and an internal AdListener. The listener
 * returned by getAdListener is handed to ad requests and reports back through sendEmptyMessage and
 * sendMessage. The handler then turns those messages into calls on the app's AdCallback, while
 * subclasses receive the loaded ads through onAdsLoaded.
 */
package best.game.global.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import best.game.global.sdk.ad.AdHolder;
import best.game.global.sdk.kinter.AdConfigStore;
import best.game.global.sdk.kinter.AdListener;

import java.util.List;

public abstract class AdLoaderBase {
    private String slotId;
    AdCallback listener;

    /**
     * Built in field initializers, so both exist before the constructor body runs and hold this
     * partly built object; the listener and context are only read later.
     */
    private Handler handler = new AdHandler(this, Looper.getMainLooper());
    private AdListener adListener = new AdListenerAdapter(this);

    public abstract void onAdsLoaded(List<AdHolder> ads);

    Context context;
    private String appId;
    /**
     * Picks which stored default data setAdsDefaultKeys writes; InterstitialAd passes 1002.
     */
    private int adType;

    public AdLoaderBase(Context context, String slotId, String appId, int adType) {
        this.context = context;
        this.slotId = slotId;
        this.appId = appId;
        this.adType = adType;
    }

    void sendEmptyMessage(int message) {
        if (handler != null)
            handler.sendEmptyMessage(message);
    }

    public String getSlotId() {
        return slotId;
    }

    public void setAdListener(AdCallback listener) {
        this.listener = listener;
    }

    final void sendMessage(int type, Object object) {
        if (handler != null) {
            // The payload travels as obj, for example the clicked AdItem that AdHandler unwraps.
            Message msg = new Message();
            msg.what = type;
            msg.obj = object;
            handler.sendMessage(msg);
        }
    }

    public String getAppId() {
        return appId;
    }

    public Context getContext() {
        return context;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdsDefaultKeys(String defaultKey) {
        AdConfigStore.saveDefAdsData(context, adType, defaultKey);
    }
}
