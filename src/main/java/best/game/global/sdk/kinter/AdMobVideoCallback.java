/*
 * Receives video lifecycle events from the Google Mobile Ads video controller for a native ad
 * built by AdMobViewHolder; at end of playback it only runs the base behaviour.
 */
package best.game.global.sdk.kinter;

import com.google.android.gms.ads.VideoController;

/**
 * 어드 몹 비디오 콜백
 *
 */
final class AdMobVideoCallback extends VideoController.VideoLifecycleCallbacks {
    final AdMobViewHolder holder;

    AdMobVideoCallback(AdMobViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onVideoEnd() {
        super.onVideoEnd();
    }
}
