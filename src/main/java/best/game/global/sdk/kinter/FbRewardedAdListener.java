/*
 * Receives Facebook rewarded-video callbacks for one session item and turns them into session
 * steps and AdListener events. A load caches the ad in AdManager.adCache, adds it to the session
 * and posts 140. A load error posts 140 to try the next item. Closes, impressions, completions and
 * clicks go to whatever listener is set then, which AdManager.attachCallbacks may replace when the
 * cached ad is reused.
 */
package best.game.global.sdk.kinter;

import android.text.TextUtils;

import best.game.global.sdk.ad.AdHolder;
import best.game.global.sdk.ad2.AdItem;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;

final class FbRewardedAdListener extends FbRewardedAdAdapter {
	final AdItem ad;
	final AdSession task;
	final AdManager outer;
	final com.facebook.ads.RewardedVideoAd rewardedAd;

	FbRewardedAdListener(AdManager manager, AdSession session, AdItem item,
			com.facebook.ads.RewardedVideoAd videoAd) {
		super();
		this.outer = manager;
		this.task = session;
		this.ad = item;
		this.rewardedAd = videoAd;
	}

	@Override
	public final void onRewardedVideoClosed() {
		if (this.listener != null) {
			this.listener.onAdClosed();
		}
		// The ad id is appended only when the item has a non-empty package name.
		Logger.logDebug(("Facebook RewardedVideoAd onRewardedVideoClosed" + (TextUtils
				.isEmpty((this.ad != null) ? this.ad.getPackageName() : "") ? ""
				: ",adID = " + (this.ad != null ? this.ad.getPackageName() : ""))));
	}

	@Override
	public final void onLoggingImpression(Ad loadedAd) {
		if (this.listener != null) {
			this.listener.onAdImpression(this.ad);
		}
		Logger.logDebug(("Facebook RewardedVideoAd onLoggingImpression" + (TextUtils
				.isEmpty((this.ad != null) ? this.ad.getPackageName() : "") ? ""
				: ",adID = " + (this.ad != null ? this.ad.getPackageName() : ""))));
	}

	@Override
	public final void onError(Ad loadedAd, AdError error) {
		// An error skips to the next item without touching the cache.
		this.outer.postTask(this.task, 140);
		Logger.logDebug(("Facebook RewardedVideoAd onError"
				+ (",Error Msg " + error.getErrorMessage()) + (TextUtils.isEmpty((this.ad != null) ? this.ad
				.getPackageName() : "") ? ""
				: ",adID = " + (this.ad != null ? this.ad.getPackageName() : ""))));
	}

	@Override
	public final void onRewardedVideoCompleted() {
		if (this.listener != null) {
			// Finishing the video is reported as the reward.
			this.listener.onAdRewarded();
		}
		Logger.logDebug(("Facebook RewardedVideoAd onRewardedVideoCompleted" + (TextUtils
				.isEmpty((this.ad != null) ? this.ad.getPackageName() : "") ? ""
				: ",adID = " + (this.ad != null ? this.ad.getPackageName() : ""))));
	}

	@Override
	public final void onAdLoaded(Ad loadedAd) {
		try {
			AdHolder ah = new AdHolder(this.rewardedAd, this.ad);
			// Tagged with itself so AdManager.attachCallbacks can point this adapter at a later
			// requester.
			ah.setTag(this);
			if (this.ad != null) {
				this.outer.adCache.put(this.ad.getUniqueKey(), ah);
			}
			if (this.task != null) {
				this.task.addShownAd(ah);
				this.task.addShownKey(this.ad.getTitle());
			}
		} catch (Exception e) {
			Logger.logException(e);
		}
		// Posted outside the try, so the session continues even if caching failed.
		this.outer.postTask(this.task, 140);
		Logger.logDebug(("Facebook RewardedVideoAd onAdLoaded" + (TextUtils
				.isEmpty((this.ad != null) ? this.ad.getPackageName() : "") ? ""
				: ",adID = " + (this.ad != null ? this.ad.getPackageName() : ""))));
	}

	@Override
	public final void onAdClicked(Ad loadedAd) {
		if (this.listener != null) {
			this.listener.onAdClicked(this.ad);
		}
		Logger.logDebug(("Facebook RewardedVideoAd onAdClicked"
				+ (TextUtils.isEmpty((this.ad != null) ? this.ad
						.getPackageName() : "") ? ""
				: ",adID = " + (this.ad != null ? this.ad.getPackageName() : ""))));
	}
}
