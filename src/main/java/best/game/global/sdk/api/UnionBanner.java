/*
 * Banner view of ad type 0 that shows one loaded ad at a time and rotates through the list.
 * onLoaded registers pre-draw tracking once and shows the ad at currentIndex; onNextAd advances
 * the index round-robin and posts the next refresh 10 seconds later. Facebook and Google AdViews
 * are added directly. SDK AdItems are rendered through an AppAdViewHolder cached by the ad's
 * unique key, so coming back to an ad reuses its view.
 */
package best.game.global.sdk.api;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import best.game.global.sdk.ad2.AdItem;
import best.game.global.sdk.ad.AdHolder;
import best.game.global.sdk.kinter.AppAdViewHolder;
import best.game.global.sdk.kinter.AppUtils;
import best.game.global.sdk.kinter.Logger;

import com.facebook.ads.AdView;

public class UnionBanner extends UnionNativeBase {

    /**
     * Defaults to 0 and is passed to AppAdViewHolder.buildView; views already cached keep the
     * template they were built with.
     */
    private int templateType;

    public void setTemplateType(int i) {
        templateType = i;
    }

    private void showCurrentAd() {
        //显示当前位置的广告
        try {
            if (destroyed)
                return;
            // Cleared before the checks below, so a null holder or ad leaves the banner empty.
            removeAllViews();
            AdHolder holder = ads.get(currentIndex);
            if (holder == null)
                return;
            Object adObject = holder.getAd();
            if (adObject == null)
                return;
            // Logs the show for this position before its view is attached; showAd logs each
            // position at most once per list.
            showAd(holder, currentIndex);

            if (adObject instanceof AdView) {
                AdView adView = (AdView) adObject;
                // An Android view can have only one parent, so the ad view is detached from any
                // earlier one before addView.
                removeFromParent(adView);
                addView(adView);
            } else if (adObject instanceof com.google.android.gms.ads.AdView) {
                com.google.android.gms.ads.AdView adView = (com.google.android.gms.ads.AdView) adObject;

                removeFromParent(adView);
                // Google banners fill the width and wrap their height.
                addView(adView, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT));
            } else if (adObject instanceof AdItem) {
                AdItem adItem = (AdItem) adObject;
                Object viewObject = getViewForAd(holder);
                View adView = null;
                // 当广告已加载时从缓存中取得view
                AppAdViewHolder viewHolder;
                // No cached holder yet: build one, apply custom colours, then cache it under the
                // ad's key.
                if (viewObject == null) {
                    //缓存中没有则重新创建一个
                    viewHolder = new AppAdViewHolder(getBaseContext(), getPaAdListener());
                    setColors(viewHolder);
                    adView = viewHolder.buildView(adItem, templateType);
                    cacheView(holder, viewHolder);//缓存广告view
                } else if (viewObject instanceof AppAdViewHolder) {
                    //缓存中有则直接返回
                    viewHolder = (AppAdViewHolder) viewObject;
                    adView = viewHolder.adView;
                }
                if (adView != null) {
                    removeFromParent(adView);
                    addView(adView);
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    @Override
    public void onLoaded() {
        //广告加载完成
        try {
            if (destroyed)
                return;
            if (ads == null)
                return;
            // Tracking is registered only on the first load; later loads just show the current ad.
            if (!loadStarted) {
                loadStarted = true;
                preDrawHelper.registerPreDrawListener();
            }
            Logger.logDebug("PABanner Onloaded,Result List Size = " + ads.size());
            showCurrentAd();
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * Ad type 0, with the context and ids the view holder and the requests use.
     */
    protected UnionBanner(Context context, String adId, String appId) {
        super(context, adId, appId, 0);
    }

    /***
     * 切换到下一个广告
     */
    @Override
    public void onNextAd() {
        if (destroyed)
            return;
        if (AppUtils.isEmpty(ads))
            return;
        // Wraps around: with 3 ads, index 2 becomes 3 and then 0.
        currentIndex++;
        currentIndex %= ads.size();
        showCurrentAd();
        // Each switch posts another refresh message 10000 ms later.
        scheduleRefresh(10000);
    }

    @Override
    public void onShow() {
        // Refresh is only scheduled when there is more than one ad to switch to.
        if (ads != null && ads.size() > 1) {
            scheduleRefresh(10000);
        }
        Logger.logDebug("-------------Banner Show Log.");
    }

    @Override
    public void onHide() {
        Logger.logDebug("-------------Banner Hide Log.");
    }

    /***
     * 销毁视图，释放资源
     */
    @Override
    public void destroy() {
        try {
            // The base teardown runs first, stopping refresh and tracking and recycling cached
            // holders, before the child views are removed.
            super.destroy();
            removeAllViews();
        } catch (Exception e) {
            Logger.logException(e);
        }
    }
}
