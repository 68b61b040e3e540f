/*
 * Delivers loader events to the app's AdCallback on the looper it is built with, which
 * AdLoaderBase sets to the main looper, so callbacks run on that thread whichever thread reported
 * the event. Each message code maps to one callback. Every case reads the owner's listener when
 * the message is handled, and checks it first, since setAdListener may never have been called.
 */
package best.game.global.sdk.api;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import best.game.global.sdk.ad2.AdItem;
import best.game.global.sdk.ad.AdConfig;

class AdHandler extends Handler {
    /**
     * Read at delivery time, so a listener set after a message was posted still receives it.
     */
    final AdLoaderBase owner;

    AdHandler(AdLoaderBase owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case UnionNativeBase.MESSAGE_ADS_LOADED:
                if (owner.listener != null) {
                    owner.listener.onAdLoaded();
                }
                break;
            case UnionNativeBase.MESSAGE_AD_ERROR:
                if (owner.listener != null) {
                    owner.listener.onAdFailed();
                }
                break;
            case UnionNativeBase.MESSAGE_AD_CLOSED:
                if (owner.listener != null) {
                    owner.listener.onAdHidden();
                }
                break;
            case UnionNativeBase.MESSAGE_AD_LOADED:
                if (owner.listener != null) {
                    owner.listener.onAdFailed();
                }
                break;
            case UnionNativeBase.MESSAGE_AD_CLICKED:
                if (owner.listener != null) {
                    Object object = msg.obj;
                    AdItem lock = null;
                    // A click message normally carries the clicked AdItem; any other object, or
                    // none, becomes a null item wrapped in a new AdConfig.
                    if (object != null && object instanceof AdItem) {
                        lock = (AdItem) object;
                    }
                    owner.listener.onAdClicked(new AdConfig(lock));
                }
                break;
        }
    }
}
