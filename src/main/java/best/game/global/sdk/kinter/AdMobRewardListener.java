package best.game.global.sdk.kinter;

import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * No-op AdMob rewarded video listener that carries the SDK listener its events go to.
 */
public class AdMobRewardListener implements RewardedVideoAdListener {

    public AdListener listener;

    public final void setListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public void onRewardedVideoAdLoaded() {
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
    }

    @Override
    public void onRewardedVideoAdClosed() {
    }

    @Override
    public void onRewarded() {
    }
}
