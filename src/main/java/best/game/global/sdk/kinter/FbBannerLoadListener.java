package best.game.global.sdk.kinter;

import com.facebook.ads.a_2;

import best.game.global.sdk.ad.AdHolder;
import best.game.global.sdk.ad2.AdItem;

/**
 * Facebook banner callbacks for one session item.
 */
final class FbBannerLoadListener extends FacebookAdListenerAdapter {
    final AdManager owner;
    final AdItem item;
    final AdSession task;
    final com.facebook.ads.AdView adView;

    FbBannerLoadListener(AdManager owner, AdItem item, AdSession task, int index, com.facebook.ads.AdView adView) {
        this.owner = owner;
        this.item = item;
        this.task = task;
        this.adView = adView;
    }

    @Override
    public void b(a_2 loadedAd) {
        try {
            AdHolder holder = new AdHolder(adView, item);
            holder.setTag(this);
            owner.adCache.put(item.getUniqueKey(), holder);
            task.addShownAd(holder);
            task.addShownKey(item.getTitle());
        } catch (Exception e) {
            Logger.logException(e);
        }
        owner.postTask(task, 140);
        AdManager.logAdEvent(item, "Facebook Banner onAdLoaded");
    }

    @Override
    public void a(a_2 loadedAd, com.facebook.ads.b error) {
        owner.postTask(task, 140);
        AdManager.logAdEvent(item, "Facebook Banner onError,Error Msg " + error.b());
    }

    @Override
    public void c(a_2 loadedAd) {
        if (listener != null) {
            listener.onAdClicked(item);
        }
    }
}
