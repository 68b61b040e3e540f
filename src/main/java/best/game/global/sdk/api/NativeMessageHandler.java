/*
 * Turns message codes into owner steps and AdCallback calls on the looper given to the
 * constructor. As a result, listener code and view changes run on that thread whichever thread
 * posted the message. Each code leads to at most one owner step and one callback.
 */
package best.game.global.sdk.api;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import best.game.global.sdk.ad.AdConfig;
import best.game.global.sdk.ad2.AdItem;

/**
 * Main-thread dispatcher of a UnionNativeBase: turns message codes into view steps and AdCallback
 * calls. Nothing is done once the view is destroyed.
 */
class NativeMessageHandler extends Handler {
    final UnionNativeBase owner;

    NativeMessageHandler(UnionNativeBase owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // This check comes before every code, so a message queued before destroy is dropped.
        if (owner.destroyed) {
            return;
        }
        // The listener is read once per message, and each call is guarded because it may not be
        // set.
        AdCallback listener = owner.adListener;
        switch (msg.what) {
            case UnionNativeBase.MESSAGE_ADS_LOADED:
                owner.onLoaded();
                if (listener != null) {
                    listener.onAdLoaded();
                }
                break;
            // An empty load result, as sent by UnionAdCallback.onAdLoaded, reaches the caller as
            // onAdFailed with no owner step.
            case UnionNativeBase.MESSAGE_AD_LOADED:
                if (listener != null) {
                    listener.onAdFailed();
                }
                break;
            case UnionNativeBase.MESSAGE_AD_CLICKED:
                if (listener != null) {
                    // Any obj that is not an AdItem, including null, gives an AdConfig built from
                    // null.
                    AdItem item = msg.obj instanceof AdItem ? (AdItem) msg.obj : null;
                    listener.onAdClicked(new AdConfig(item));
                }
                break;
            // Only the owner advances here; the callback hears nothing.
            case UnionNativeBase.MESSAGE_NEXT:
                owner.onNextAd();
                break;
            case UnionNativeBase.MESSAGE_AD_ERROR:
                if (listener != null) {
                    listener.onAdFailed();
                }
                break;
            case UnionNativeBase.MESSAGE_AD_CLOSED:
                if (listener != null) {
                    listener.onAdHidden();
                }
                break;
        }
    }
}
