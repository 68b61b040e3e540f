/*
 * LinearLayout that keeps settings for UnionNativeAd items: colours, templates, margin between
 * items, a callback and stored default keys. setColors copies each colour that is not -1 onto a
 * given UnionNativeAd.
 */
package best.game.global.sdk.api;

import android.content.Context;
import android.widget.LinearLayout;

import best.game.global.sdk.kinter.AdConfigStore;
import best.game.global.sdk.kinter.Logger;

public class UnionPageAd extends LinearLayout {

    private AdCallback adListener;
    private Context context;
    /**
     * These default to 0, not -1, so before any setter is called setColors treats each one as set
     * and passes 0.
     */
    protected int titleColor;
    protected int bodyColor;
    protected int bgColor;
    protected int callToActionTextColor;
    protected int callToActionBgColor;
    private float interMargin;
    private int[] templates;

    private void setColors(UnionNativeAd nativeAd) {
        // A null ad is ignored, and a failure while copying is logged, leaving colours already
        // copied in place.
        if (nativeAd == null)
            return;
        try {
            if (getTitleColor() != -1)
                nativeAd.setTitleColor(getTitleColor());
            if (getBodyColor() != -1)
                nativeAd.setBodyColor(getBodyColor());
            if (getCallToActionTextColor() != -1)
                nativeAd.setCallToActionTextColor(getCallToActionTextColor());
            if (getCallToActionBgColor() != -1)
                nativeAd.setCallToActionBgColor(getCallToActionBgColor());
            if (getBgColor() != -1)
                nativeAd.setBgColor(getBgColor());
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    private int getTitleColor() {
        return titleColor;
    }

    private int getBodyColor() {
        return bodyColor;
    }

    private int getBgColor() {
        return bgColor;
    }

    private int getCallToActionTextColor() {
        return callToActionTextColor;
    }

    private int getCallToActionBgColor() {
        return callToActionBgColor;
    }

    public void setTitleColor(int color) {
        titleColor = color;
    }

    public void setBodyColor(int color) {
        bodyColor = color;
    }

    public void setBgColor(int color) {
        bgColor = color;
    }

    public void setCallToActionBgColor(int color) {
        callToActionBgColor = color;
    }

    public void setCallToActionTextColor(int color) {
        callToActionTextColor = color;
    }

    public void setTemplates(int[] templates) {
        this.templates = templates;
    }

    public void setInterMargin(float dp) {
        this.interMargin = dp;
    }

    //设置广告回调
    public void setAdListener(AdCallback callback) {
        this.adListener = callback;
    }

    //设置广告默认key
    public void setAdsDefaultKeys(String defaultKey) {
        // Always stored under type 1000, the same type UnionNativeAd uses for its own defaults and
        // requests.
        AdConfigStore.saveDefAdsData(context, 1000, defaultKey);
    }

    /**
     * Keeps the context that setAdsDefaultKeys stores with.
     */
    protected UnionPageAd(Context context) {
        super(context);
        this.context = context;
    }
}
