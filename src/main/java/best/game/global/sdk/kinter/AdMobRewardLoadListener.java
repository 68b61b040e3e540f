/*
 * Ties one AdMob rewarded video to its AdSession item. A load gives the ad and this listener to
 * AdManager.onAdReady, and a load failure posts the session with code 140 and logs the error code.
 * Close and reward go to the SDK listener once one is set.
 */
package best.game.global.sdk.kinter;

import best.game.global.sdk.ad2.AdItem;

/**
 * AdMob rewarded video callbacks for one session item, as FbRewardedAdListener does for Facebook.
 */
final class AdMobRewardLoadListener extends AdMobRewardListener {
    final AdManager owner;
    final AdItem item;
    final com.google.android.gms.ads.reward.RewardedVideoAd rewardedAd;
    final AdSession task;

    AdMobRewardLoadListener(AdManager owner, AdItem item, com.google.android.gms.ads.reward.RewardedVideoAd rewardedAd,
                            AdSession task, String lastKey) {
        this.owner = owner;
        this.item = item;
        this.rewardedAd = rewardedAd;
        this.task = task;
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        owner.onAdReady(rewardedAd, this, item, task, "ADmob RewardedVideoAd onRewardedVideoAdLoaded");
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        owner.postTask(task, 140);
        AdManager.logAdEvent(item, "ADmob RewardedVideoAd onRewardedVideoAdFailedToLoad,errorCode = " + errorCode);
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Close and reward are dropped while listener is null, so a caller must set it before
        // showing the ad to learn of either.
        if (listener != null) {
            listener.onAdClosed();
        }
    }

    @Override
    public void onRewarded() {
        if (listener != null) {
            listener.onAdRewarded();
        }
    }
}
