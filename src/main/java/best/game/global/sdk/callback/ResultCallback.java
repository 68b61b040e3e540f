package best.game.global.sdk.callback;

import best.game.global.sdk.kinter.SdkCallback;

/**
 * Receives the SDK's events: the bundle (a package name or "") and the event id.
 */
public interface ResultCallback extends SdkCallback {
    void onResult(String bundle, String eventId);
}
