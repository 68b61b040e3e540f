/*
 * Runs each ad session step on the handler's looper, chosen by Message.what. Case 160 turns a load
 * request into a session and reuses cached ads where it can. Cases 100 to 130 start one Facebook
 * or AdMob load for the session's current item, with a listener that later posts 140 back. 140
 * asks AdManager.runTask for the next step, and 150 tops up from fallback items, notifies the
 * listener and clears the session. The AdSession is the only state passed between steps, and each
 * step changes it.
 */
package best.game.global.sdk.kinter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.facebook.ads.AdSize;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

import best.game.global.sdk.ad.AdHolder;
import best.game.global.sdk.ad2.AdItem;

import java.util.ArrayList;
import java.util.List;

final class AdMessageHandler extends Handler {
    /**
     * Gives access to the context, cache and store, and posts further steps.
     */
    final AdManager owner;

    AdMessageHandler(AdManager owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        try {
            Object data = msg.obj;
            switch (msg.what) {

                // try the next ad of the task
                case 140:
                    // A null or foreign payload still calls runTask(null), which posts 150 with a
                    // null session that this case then skips.
                    if (data != null && data instanceof AdSession) {
                        owner.runTask((AdSession) data);
                        return;
                    }
                    owner.runTask(null);
                    return;

                // task finished: fill up from the store and notify the listener
                case 150:
                    if (data != null && data instanceof AdSession) {
                        AdSession task = (AdSession) data;
                        Logger.logDebug("Task Type:"
                                + (task.isStopped() ? "Preload."
                                : "Show.") + "AdForm:" + task.adForm
                                + ",Task Over.");

                        // The log tags a stopped session as a preload; it ends here with no
                        // fill-up, no callback and no clearing.
                        if (task.isStopped()) {
                            return;
                        }

                        try {
                            // Interstitial and rewarded forms get no fallback fill.
                            switch (task.adForm) {
                                case 1002:
                                case 1003:
                                    break;
                                default:
                                    AdStore store = AdStore.getInstance(owner.context);
                                    String id = task.lastKey;
                                    String name = task.lastName;
                                    List<AdItem> ads = store.getFallbackAds(id, name);
                                    if (AppUtils.isEmpty(ads)) {
                                        break;
                                    }
                                    int num = ads.size();
                                    int need = 0;
                                    // need is how many more ads the session can take. Example:
                                    // limit 3, one shown ad and five fallback items gives need 2,
                                    // so the first two fallback items are added; with no shown
                                    // list yet, need is the whole limit.
                                    if (task.limit <= 0) {
                                        need = 0;
                                    } else {
                                        if (task.shownAds == null) {
                                            task.shownAds = new ArrayList<AdHolder>();
                                            need = task.limit;
                                        } else {
                                            need = task.shownAds.size();
                                            need = task.limit - need;
                                        }
                                    }
                                    // Limit 0, as in the all-cache session from case 160, always
                                    // stops here.
                                    if (need <= 0) {
                                        break;
                                    }
                                    if (need < num) {
                                        num = need;
                                    }
                                    AdItem alternate;
                                    for (int j = 0; j < num; j++) {
                                        alternate = ads.get(j);
                                        if (alternate != null) {
                                            // Fallback holders wrap the item as both ad and
                                            // settings.
                                            task.addShownAd(new AdHolder(alternate, alternate));
                                        }
                                    }
                                    break;
                            }
                        } catch (Exception e) {
                            Logger.logException(e);
                        }

                        List<AdHolder> shownAds = task.shownAds;

                        AdListener listener = task.listener;

                        if (listener != null) {
                            // An empty result is reported through onAdLoaded, a non-empty one
                            // through onAdsLoaded.
                            if (AppUtils.isEmpty(shownAds)) {
                                listener.onAdLoaded();
                            } else {
                                // The listener gets a copy because shownAds is cleared just below.
                                List<AdHolder> notify = new ArrayList<AdHolder>();
                                notify.addAll(shownAds);
                                listener.onAdsLoaded(notify);
                            }
                        }
                        try {
                            // After the callback the session drops its lists and listener and is
                            // marked finished.
                            if (task.ads != null) {
                                task.ads.clear();
                                task.ads = null;
                            }
                            if (task.shownAds != null) {
                                task.shownAds.clear();
                                task.shownAds = null;
                            }
                            if (task.shownKeys != null) {
                                task.shownKeys.clear();
                                task.shownKeys = null;
                            }
                            task.listener = null;
                            task.currentAd = null;
                            task.finished = true;
                        } catch (Exception e) {
                            Logger.logException(e);
                        }
                    }
                    return;

                // native ad
                case 110:
                    if (data != null && data instanceof AdSession) {
                        AdSession task = (AdSession) data;
                        try {
                            String packageName = task.currentAd.getPackageName();
                            // The package name carries network and placement: "fb_" means
                            // Facebook, "am_" AdMob, and the id follows the three-character
                            // prefix, so "fb_123" gives placement "123".
                            if (packageName.startsWith("fb_")) {
                                AdItem ad = task.currentAd;
                                String placementId = task.currentAd.getPackageName().substring(3);
                                com.facebook.ads.NativeAd adLoader = new com.facebook.ads.NativeAd(owner.context, placementId);
                                // The listener gets owner, item and session so it can cache the ad
                                // and post the next step; setListener gives it the requester's
                                // AdListener for later events.
                                FbNativeAdAdapter listener = new FacebookNativeAdListener(owner, ad, task, adLoader);
                                listener.setListener(task.listener);
                                adLoader.setAdListener(listener);
                                adLoader.loadAd();
                                return;
                            } else if (packageName.startsWith("am_")) {
                                AdItem ad = task.currentAd;
                                String placementId = task.currentAd.getPackageName().substring(3);
                                AdMobAdapter adListener = new AdMobNativeAdListener(owner, task, ad);
                                // forUnifiedNativeAd receives the loaded ad and withAdListener
                                // receives ad events, including load failure; both are given the
                                // session.
                                AdLoader adLoader = (new AdLoader.Builder(owner.context, placementId))
                                        .forUnifiedNativeAd(new UnifiedNativeAdListener(owner, ad, adListener, task))
                                        .withAdListener(adListener).build();
                                adListener.setListener(task.listener);
                                adLoader.loadAd((new AdRequest.Builder()).build());
                                return;
                            } else {
                                // No known prefix: AdManager.fillFromStore handles the item and
                                // posts the next step itself.
                                owner.fillFromStore(task);
                            }
                        } catch (Exception e) {
                            // Any failure while setting up a load, such as a null current item,
                            // skips to the next item.
                            Logger.logException(e);
                            owner.postTask(task, 140);
                        }
                    }
                    return;

                // interstitial ad
                case 120:
                    if (data != null && data instanceof AdSession) {
                        AdSession task = (AdSession) data;
                        try {
                            String packageName = task.currentAd.getPackageName();
                            if (packageName.startsWith("fb_")) {
                                AdItem ad = task.currentAd;
                                String placementId = task
                                        .currentAd.getPackageName()
                                        .substring(3);
                                // Same scheme as the native case, with a Facebook interstitial.
                                com.facebook.ads.InterstitialAd interstitialAd = new com.facebook.ads.InterstitialAd(
                                        owner.context, placementId);

                                FbInterstitialAdapter listener = new FbInterstitialLoadListener(
                                        owner, ad, task, interstitialAd);

                                listener.setListener(task.listener);

                                interstitialAd.setAdListener(listener);

                                interstitialAd.loadAd();

                                return;
                            } else if (packageName.startsWith("am_")) {
                                AdItem ad = task.currentAd;
                                String placementId = task
                                        .currentAd.getPackageName()
                                        .substring(3);
                                // The AdMob interstitial takes its unit id through a setter rather
                                // than the constructor.
                                final com.google.android.gms.ads.InterstitialAd interstitialAd = new com.google.android.gms.ads.InterstitialAd(
                                        owner.context);
                                interstitialAd
                                        .setAdUnitId(placementId);
                                final AdMobAdapter listener = new AdMobInterstitialLoadListener(
                                        owner, interstitialAd, ad, task);
                                listener.setListener(task.listener);
                                interstitialAd
                                        .setAdListener(listener);
                                interstitialAd.loadAd((new AdRequest.Builder())
                                        .build());
                                return;
                            } else {
                                owner.fillFromStore(task);
                            }
                        } catch (Exception e) {
                            Logger.logException(e);
                            owner.postTask(task, 140);
                        }
                    }
                    return;

                // rewarded video ad
                case 130:
                    if (data != null && data instanceof AdSession) {
                        AdSession task = (AdSession) data;
                        try {
                            String packageName = task.currentAd.getPackageName();
                            if (packageName.startsWith("fb_")) {
                                AdItem ad = task.currentAd;
                                String placementId = task
                                        .currentAd.getPackageName()
                                        .substring(3);
                                com.facebook.ads.RewardedVideoAd rewardedAd = new com.facebook.ads.RewardedVideoAd(
                                        owner.context, placementId);
                                FbRewardedAdAdapter listener = new FbRewardedAdListener(
                                        owner, task, ad, rewardedAd);
                                listener.setListener(task.listener);
                                rewardedAd.setAdListener(listener);
                                rewardedAd.loadAd();
                                return;
                            } else if (packageName.startsWith("am_")) {
                                AdItem ad = task.currentAd;
                                // The AdMob rewarded listener also gets the session's lastKey.
                                String lastKey = task.lastKey;
                                String placementId = task
                                        .currentAd.getPackageName()
                                        .substring(3);
                                // AdMob's rewarded video object comes from
                                // MobileAds.getRewardedVideoAdInstance, and the unit id is passed
                                // at load time.
                                com.google.android.gms.ads.reward.RewardedVideoAd rewardedAd = com.google.android.gms.ads.MobileAds
                                        .getRewardedVideoAdInstance(owner.context);
                                AdMobRewardListener listener = new AdMobRewardLoadListener(
                                        owner, ad, rewardedAd, task, lastKey);
                                listener.setListener(task.listener);
                                rewardedAd.setRewardedVideoAdListener(listener);
                                rewardedAd
                                        .loadAd(placementId, (new AdRequest.Builder()).build());
                                return;
                            } else {
                                owner.fillFromStore(task);
                            }
                        } catch (Exception e) {
                            Logger.logException(e);
                            owner.postTask(task, 140);
                        }
                    }
                    return;

                // banner ad
                case 100:
                    if (data != null && data instanceof AdSession) {
                        AdSession task = (AdSession) data;
                        try {
                            String packageName = task.currentAd.getPackageName();
                            if (packageName.startsWith("fb_")) {
                                AdItem ad = task.currentAd;
                                String placementId = task
                                        .currentAd.getPackageName()
                                        .substring(3);
                                // Facebook banners load at BANNER_HEIGHT_50; the AdMob branch uses
                                // AdSize.BANNER.
                                com.facebook.ads.AdView adView = new com.facebook.ads.AdView(
                                        owner.context, placementId,
                                        AdSize.BANNER_HEIGHT_50);
                                // Banner listeners also get task.index.
                                FacebookAdListenerAdapter listener = new FbBannerLoadListener(
                                        owner, ad, task, task.index, adView);
                                listener.setListener(task.listener);
                                adView.setAdListener(listener);
                                adView.loadAd();
                                return;
                            } else if (packageName.startsWith("am_")) {
                                AdItem ad = task.currentAd;
                                String placementId = task
                                        .currentAd.getPackageName()
                                        .substring(3);
                                com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(
                                        owner.context);
                                adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                                adView.setAdUnitId(placementId);
                                AdMobAdapter listener = new AdMobBannerListener(
                                        owner, adView, ad, task, task.index);
                                listener.setListener(task.listener);
                                adView.setAdListener(listener);
                                adView.loadAd(
                                        (new AdRequest.Builder()).build());
                                return;
                            } else {
                                owner.fillFromStore(task);
                            }
                        } catch (Exception e) {
                            Logger.logException(e);
                            owner.postTask(task, 140);
                        }
                    }
                    return;

                // load request: { name, key, listener, ad form }
                case 160:
                    // Fields are read in the order postLoadRequest builds them; adForm is unboxed
                    // from Integer.
                    if (data != null && data instanceof Object[]) {
                        Object[] param = (Object[]) data;
                        if (param != null && param.length >= 4) {
                            String name = (String) param[0];
                            String key = (String) param[1];
                            AdListener listener = (AdListener) param[2];
                            int adForm = (Integer) param[3];

                            try {
                                AdStore.getInstance(owner.context);
                                List<AdItem> ads = AdStore.getAds(name);
                                // limit is the number of ads this slot collects per request.
                                int limit = AdSettings.getShareLoadAdNum(owner.context, name);
                                // No parsed items yet: the server data saved for this slot is
                                // decompressed, parsed into the store and read again.
                                if (AppUtils.isEmpty(ads)) {
                                    String json = AdSettings.getAdServerData(owner.context, name);
                                    if (!TextUtils.isEmpty(json)) {
                                        json = CompressUtil.decompress(json);
                                        owner.adStore.parseAdData(json, name, key, adForm);
                                        AdStore.getInstance(owner.context);
                                        ads = AdStore.getAds(name);
                                    }
                                }
                                // slot state 2: this slot may not show ads
                                boolean notAllow = !AppUtils.isEmpty(ads)
                                        && SlotLogStore.getSlotState(owner.context, name) == 2;
                                // With nothing to show, the session carries no items and goes
                                // straight to 150, where native and banner forms can still be
                                // filled from fallback items before the listener hears back.
                                if (AppUtils.isEmpty(ads) || notAllow) {
                                    AdSession task = new AdSession(null, adForm, limit);
                                    // lastKey holds the slot name and lastName the request key;
                                    // fallback lookups pass them in that order.
                                    task.lastKey = name;
                                    task.lastName = key;
                                    task.listener = listener;
                                    owner.postTask(task, 150);
                                    if (notAllow) {
                                        Logger.logDebug("slot id : " + name + ",this not allow show ad.");
                                    }
                                    return;
                                }

                                // Sorting and removing act on this copy, not on the store's list.
                                List<AdItem> adsSafe = new ArrayList<AdItem>();
                                adsSafe.addAll(ads);
                                owner.sortAndLogBids(adsSafe);

                                AdResult cached = owner.collectCachedAds(adsSafe, limit);

                                // null means limit was 0 or less, or collection failed: everything
                                // loads through a full session.
                                if (cached != null) {
                                    List<AdHolder> cachedAds = cached.ads;
                                    if (AppUtils.isEmpty(cachedAds)) {
                                        AdSession task = new AdSession(adsSafe, adForm, limit);
                                        task.lastKey = name;
                                        task.lastName = key;
                                        task.listener = listener;
                                        owner.runTask(task);
                                        return;
                                    }

                                    // Reused ads report to this request's listener from now on.
                                    AdManager.attachCallbacks(cachedAds, listener);

                                    int cachedLen = cachedAds.size();
                                    int neededLen = limit - cachedLen;

                                    // Example: limit 3 with one cached ad gives neededLen 2; the
                                    // session starts with that ad and its title counted and loads
                                    // from the rest.
                                    if (neededLen > 0) {
                                        AdSession task = new AdSession(adsSafe, adForm, limit);
                                        task.lastKey = name;
                                        task.lastName = key;
                                        task.listener = listener;

                                        List<String> currentKeyWords = cached.keywords;
                                        if (!AppUtils.isEmpty(currentKeyWords)) {
                                            // Cached titles are recorded as shown keys, as
                                            // AdManager.onAdReady does for ads it loads.
                                            task.shownKeys.addAll(currentKeyWords);
                                        }

                                        AdHolder holder;
                                        for (int i = 0; i < cachedLen; i++) {
                                            holder = cachedAds.get(i);
                                            if (holder == null || holder.getSettings() == null) {
                                                continue;
                                            }
                                            task.addShownAd(holder);
                                            // Removing the cached item keeps it from being loaded
                                            // again in this session.
                                            adsSafe.remove(holder.getSettings());

                                        }
                                        Logger.logDebug("USE CACHE DATAS NUM = " + cachedLen + ",NEED LOAD NUM = " + neededLen);
                                        owner.runTask(task);
                                    } else {
                                        // Enough cached ads: a session with no items and limit 0
                                        // carries the cached holders as its result, and limit 0
                                        // also keeps case 150 from adding fallback items.
                                        AdSession task = new AdSession(null, adForm, 0);
                                        task.lastKey = name;
                                        task.lastName = key;
                                        task.listener = listener;
                                        task.shownAds = cachedAds;
                                        owner.runTask(task);
                                        Logger.logDebug("ALL USE CACHE DATAS.");
                                    }
                                } else {
                                    AdSession task = new AdSession(adsSafe, adForm, limit);
                                    task.lastKey = name;
                                    task.lastName = key;
                                    task.listener = listener;
                                    owner.runTask(task);
                                }
                            } catch (Exception e) {
                                Logger.logException(e);
                                // Reported as an empty result, so the listener still hears back.
                                if (listener != null) {
                                    listener.onAdLoaded();
                                }
                            }
                        }
                    }
                    return;

                default:
                    return;
            }
        } catch (Exception ex) {
            Logger.logException(ex);
        }
    }
}
