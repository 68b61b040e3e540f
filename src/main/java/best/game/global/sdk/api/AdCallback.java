/*
 * Abstract listener that ad loaders and ad views call back into: loaded, clicked and failed must
 * be implemented, while shown and hidden default to doing nothing.
 */
package best.game.global.sdk.api;

import best.game.global.sdk.ad.AdConfig;

public abstract class AdCallback {
    /**
     * 广告加载完成
     **/
    public abstract void onAdLoaded();

    /**
     * 广告被点击
     **/
    public abstract void onAdClicked(AdConfig ad);

    /**
     * 广告加载失败
     **/
    public abstract void onAdFailed();

    /**
     * 广告展示，默认实现为空，子类可重写
     **/
    public void onAdShown() {
    }

    /**
     * 广告隐藏，默认实现为空，子类可重写
     **/
    public void onAdHidden() {
    }
}
