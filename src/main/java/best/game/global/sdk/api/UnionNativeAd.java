/*
 * Native ad view of type 1000 that shows one loaded ad at a time and rotates through the list
 * every 10 seconds. Each of the three ad kinds gets its own view holder: Facebook NativeAd a
 * FacebookViewHolder, Google UnifiedNativeAd an AdMobViewHolder, and SDK AdItem a NativeAdHolder.
 * A holder is built once, coloured, and cached under the ad's unique key; later showings reuse its
 * adView. load() requests type 1000 ads with the internal listener, which hands the results back
 * so onLoaded can display them.
 */
package best.game.global.sdk.api;

import android.content.Context;
import android.view.View;

import best.game.global.sdk.ad2.AdItem;
import best.game.global.sdk.ad.AdHolder;
import best.game.global.sdk.kinter.AdManager;
import best.game.global.sdk.kinter.AdMobViewHolder;
import best.game.global.sdk.kinter.AppUtils;
import best.game.global.sdk.kinter.FacebookViewHolder;
import best.game.global.sdk.kinter.Logger;
import best.game.global.sdk.kinter.NativeAdHolder;

public class UnionNativeAd extends UnionNativeBase {

    /**
     * Default template 100 applies to all three holder kinds unless setTemplateType is called
     * before a view is built; cached views keep the template they were built with.
     */
    private int templateType = 100;

    public void setTemplateType(int i) {
        templateType = i;
    }

    /**
     * 显示当前位置的广告
     */
    private void showCurrentAd() {
        try {
            if (destroyed)
                return;
            // Cleared before the checks below, so a null holder or ad leaves the view empty.
            removeAllViews();
            AdHolder holder = ads.get(currentIndex);
            if (holder == null)
                return;
            Object adObject = holder.getAd();
            if (adObject == null)
                return;
            // Logs the show for this position before the view is attached; showAd skips positions
            // already logged for this list.
            showAd(holder, currentIndex);

            if (adObject instanceof com.facebook.ads.NativeAd) {
                Object viewObject = getViewForAd(holder);
                FacebookViewHolder viewHolder;
                View view = null;
                // Built only on the first showing of this ad; the holder is cached so rotating
                // back reuses its view.
                if (viewObject == null) {
                    com.facebook.ads.NativeAd nativeAd = (com.facebook.ads.NativeAd) adObject;
                    viewHolder = new FacebookViewHolder(getBaseContext());
                    setColors(viewHolder);
                    view = viewHolder.buildView(nativeAd, templateType);
                    cacheView(holder, viewHolder);
                } else if (viewObject instanceof FacebookViewHolder) {
                    // 当广告已加载时从缓存中取得view
                    viewHolder = (FacebookViewHolder) viewObject;
                    view = viewHolder.adView;
                }
                if (view != null) {
                    // Detached from any previous parent first, since a view may belong to only
                    // one.
                    removeFromParent(view);
                    addView(view);
                }
            } else if (adObject instanceof com.google.android.gms.ads.formats.UnifiedNativeAd) {
                Object viewObject = getViewForAd(holder);
                AdMobViewHolder viewHolder;
                View view = null;
                if (viewObject == null) {
                    com.google.android.gms.ads.formats.UnifiedNativeAd adv = (com.google.android.gms.ads.formats.UnifiedNativeAd) adObject;//admob广告
                    viewHolder = new AdMobViewHolder(getBaseContext());
                    setColors(viewHolder);
                    view = viewHolder.buildView(adv, this.templateType);//admob广告view
                    cacheView(holder, viewHolder);//缓存admob view
                } else if (viewObject instanceof AdMobViewHolder) {
                    viewHolder = (AdMobViewHolder) viewObject;
                    view = viewHolder.adView;
                }
                if (view != null) {
                    removeFromParent(view);
                    addView(view);
                }
            } else if (adObject instanceof AdItem) {
                Object viewObject = getViewForAd(holder);
                NativeAdHolder viewHolder;
                View view = null;
                if (viewObject == null) {
                    AdItem adItem = (AdItem) adObject;
                    viewHolder = new NativeAdHolder(getBaseContext(), getPaAdListener());
                    setColors(viewHolder);
                    // The SDK's own items are bound instead of built, and their holder gets the
                    // internal listener to report clicks and impressions.
                    view = viewHolder.bindNativeAd(adItem, templateType);
                    cacheView(holder, viewHolder);
                } else if (viewObject instanceof NativeAdHolder) {
                    viewHolder = (NativeAdHolder) viewObject;
                    view = viewHolder.adView;
                }
                if (view != null) {
                    removeFromParent(view);
                    addView(view);
                }
            }

        } catch (Exception e) {
            // Any failure while building or attaching is logged and leaves the view as it is.
            Logger.logException(e);
        }
    }

    /**
     * 广告加载完成回调处理
     */
    @Override
    public void onLoaded() {
        try {
            if (destroyed)
                return;
            if (ads == null)
                return;
            // Pre-draw tracking is registered once, on the first load only.
            if (!loadStarted) {
                loadStarted = true;
                preDrawHelper.registerPreDrawListener();
            }
            Logger.logDebug("PANativeAd Onloaded,Result List Size = " + ads.size());
            showCurrentAd();
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Type 1000 is also the type used by load() and by UnionPageAd's stored defaults.
     */
    public UnionNativeAd(Context context, String adId, String appId) {
        super(context, adId, appId, 1000);
    }

    @Override
    public void onNextAd() {
        if (destroyed)
            return;
        if (AppUtils.isEmpty(ads))
            return;
        // Round-robin: with 2 ads the index alternates 0, 1, 0.
        currentIndex++;
        currentIndex %= ads.size();
        showCurrentAd();
        // Each switch posts another refresh message 10000 ms later.
        scheduleRefresh(10000);
    }

    @Override
    public void onShow() {
        // A single ad is never refreshed.
        if (ads != null && ads.size() > 1)
            scheduleRefresh(10000);
        Logger.logDebug("-------------Native Show Log.");
    }

    @Override
    public void onHide() {
        Logger.logDebug("-------------Native Hide Log.");
    }

    //销毁
    @Override
    public void destroy() {
        try {
            // Base teardown recycles cached holders before the child views are removed.
            super.destroy();
            removeAllViews();
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    //手动重新加载广告
    public void load() {
        // Uses getPaAdListener, which is null after destroy, so load is only meaningful before
        // then.
        AdManager.getInstance(getBaseContext()).requestAds(getSlotId(), getAppId(), getPaAdListener(), 1000);
    }
}
