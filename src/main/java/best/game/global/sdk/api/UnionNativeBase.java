/*
 * Abstract FrameLayout base for rotating ad views. It holds the loaded ad list, the current index,
 * per-position shown flags and a cache of built view holders keyed by each ad's unique key. An
 * internal AdListener and a main-looper handler route SDK events to the app's AdCallback, and a
 * NativeViewTracker watches pre-draw to report visibility through a lifecycle listener. Subclasses
 * implement onLoaded, onShow and onHide and call showAd before attaching a view. destroy stops
 * refresh, detaches the pre-draw listener, recycles cached holders and drops references, after
 * which the destroyed flag makes subclass methods return early.
 */
package best.game.global.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import best.game.global.sdk.ad2.AdItem;
import best.game.global.sdk.ad.AdHolder;
import best.game.global.sdk.kinter.AdConfigStore;
import best.game.global.sdk.kinter.AdListener;
import best.game.global.sdk.kinter.AdLogger;
import best.game.global.sdk.kinter.AdMobViewHolder;
import best.game.global.sdk.kinter.AdVisibilityListener;
import best.game.global.sdk.kinter.AppAdViewHolder;
import best.game.global.sdk.kinter.AppUtils;
import best.game.global.sdk.kinter.BaseAdHolder;
import best.game.global.sdk.kinter.DisplayLimiter;
import best.game.global.sdk.kinter.FacebookViewHolder;
import best.game.global.sdk.kinter.Logger;
import best.game.global.sdk.kinter.NativeAdHolder;
import best.game.global.sdk.kinter.NativeViewTracker;
import best.game.global.sdk.kinter.SlotLogStore;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public abstract class UnionNativeBase extends FrameLayout {

    /**
     * Sized from the first non-empty list; later lists clear it in place without resizing, and
     * showAd skips positions at or beyond its length.
     */
    private boolean[] shownFlags;//标记广告是否展示过
    /**
     * Maps an AdItem's unique key to the holder built for it; entries are only added, and
     * recycling in destroy leaves them in the map.
     */
    HashMap<String, Object> viewCache = new HashMap<>();
    /**
     * Starts true, and while it is true showAd logs nothing.
     */
    boolean paused = true;
    public boolean loadStarted;
    private int adType;
    /**
     * -1 means unset, so setColors leaves the holder's own colour; as a result opaque white
     * (0xFFFFFFFF, which is -1) cannot be applied through these fields.
     */
    protected int titleColor = -1;
    protected int bodyColor = -1;
    protected int bgColor = -1;
    protected int callToActionTextColor = -1;
    protected int callToActionBgColor = -1;

    /**
     * 获取广告视图
     *
     * @param adHolder see:{@link AdHolder}
     */
    public Object getViewForAd(AdHolder adHolder) {
        // A null holder, null settings or a lookup error all give null, which callers treat as
        // "not built yet".
        if (adHolder == null)
            return null;
        try {
            AdItem settings = adHolder.getSettings();
            if (settings != null)
                return viewCache.get(settings.getUniqueKey());
        } catch (Exception e) {
            Logger.logException(e);
        }
        return null;
    }

    /**
     * 缓存广告视图
     *
     * @param holder 广告{@link AdHolder}
     * @param view   当前展示的广告视图
     */
    public void cacheView(AdHolder holder, Object view) {
        String key = getAdKey(holder);
        // Without a key nothing is cached, so the holder is built again on every showing.
        if (TextUtils.isEmpty(key))
            return;
        try {
            viewCache.put(key, view);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * 获取广告唯一key,用于缓存广告视图
     *
     * @param holder 广告
     */
    private String getAdKey(AdHolder holder) {
        if (holder == null)
            return null;
        AdItem settings = holder.getSettings();
        if (settings == null)
            return null;
        return settings.getUniqueKey();
    }

    /***
     * 加载完成回调，具体看子类实现
     */
    public abstract void onLoaded();

    /**
     * Message codes shared with AdHandler; MESSAGE_NEXT is the delayed message that
     * scheduleRefresh posts and cancelRefresh and destroy remove.
     */
    static final int MESSAGE_ADS_LOADED = 100;
    final static int MESSAGE_AD_LOADED = 110;
    final static int MESSAGE_AD_CLICKED = 120;
    final static int MESSAGE_AD_ERROR = 150;
    final static int MESSAGE_NEXT = 130;
    final static int MESSAGE_AD_CLOSED = 140;

    AdCallback adListener;
    private String slotId;
    /**
     * Created in a field initializer, so it exists before the constructor body and runs on the
     * main looper.
     */
    Handler handler = new NativeMessageHandler(this, Looper.getMainLooper());

    public int currentIndex;
    public List<AdHolder> ads;

    private AdListener paListener = new UnionAdCallback(this);
    private String appId;
    Context context;

    //切换到下一个广告
    public void onNextAd() {
    }

    /**
     * Created before the constructor body so it can be handed to the tracker there.
     */
    private AdVisibilityListener viewListener = new LifecycleHandler(this);
    public NativeViewTracker preDrawHelper;

    public UnionNativeBase(Context context, String adId, String appId, int adType) {
        super(context);
        this.context = context;
        slotId = adId;
        this.appId = appId;
        this.adType = adType;
        // getBaseContext returns the context field assigned just above, so the tracker gets the
        // caller's context.
        preDrawHelper = new NativeViewTracker(getBaseContext(), this);
        preDrawHelper.adLoader = viewListener;
    }

    public boolean destroyed;

    public abstract void onShow();

    public abstract void onHide();

    public void destroy() {
        try {
            // Set first, so subclass calls arriving during teardown return early.
            destroyed = true;
            if (handler != null) {
                // Drops any pending delayed message from scheduleRefresh.
                handler.removeMessages(MESSAGE_NEXT);
            }
            if (preDrawHelper != null) {
                NativeViewTracker tracker = preDrawHelper;
                //移除预绘制监听
                release:
                {
                    try {
                        // Tracking stops before the listener is removed from the observer it was
                        // registered on.
                        tracker.tracking = false;
                        if (tracker.observerRef != null) {
                            ViewTreeObserver observer = tracker.observerRef.get();
                            if (observer != null) {
                                // A live stored observer is enough: the listener is removed and
                                // the block is left by the break.
                                if (observer.isAlive()) {
                                    observer.removeOnPreDrawListener(tracker.preDrawListener);
                                    tracker.observerRef.clear();
                                    break release;
                                }
                                // A dead stored observer is cleared, and the view's current
                                // observer is tried instead.
                                tracker.observerRef.clear();
                            }
                        }
                        if (tracker.view != null) {
                            ViewTreeObserver viewTreeObserver = tracker.view.getViewTreeObserver();
                            if (viewTreeObserver.isAlive()) {
                                viewTreeObserver.removeOnPreDrawListener(tracker.preDrawListener);
                            }
                            tracker.observerRef = new WeakReference<>(viewTreeObserver);
                        }
                        // Drops the listener and view, so the tracker no longer refers to this
                        // layout.
                        tracker.preDrawListener = null;
                        tracker.view = null;
                    } catch (Exception e) {
                        Logger.logException(e);
                    }
                }
                // After this, onLoaded in the subclasses would fail on the tracker if it ever ran
                // for a first load; the destroyed check above it returns first.
                preDrawHelper = null;
            }
            // Recycles every cached holder for the current list before the references below are
            // cleared.
            resumeViews(ads);//释放广告view
            // From here on sendMessage, scheduleRefresh and cancelRefresh do nothing and
            // getPaAdListener returns null.
            handler = null;
            paListener = null;
            context = null;
            this.slotId = null;
            this.appId = null;
        } catch (Exception e) {
            Logger.logException(e);
        }
    }


    /**
     * Takes a new list of loaded ads and starts again at the first, with no position shown yet.
     */
    void setAds(List<AdHolder> ads) {
        this.ads = ads;
        currentIndex = 0;
        // Must come after ads is assigned, since a first call sizes the flags from this list.
        resetShownFlags();
    }

    private void sendEmpty(int mesType) {
        if (handler != null) {
            handler.sendEmptyMessage(mesType);//发送空消息
        }
    }

    public void cancelRefresh() {
        if (handler != null) {
            handler.removeMessages(MESSAGE_NEXT);
        }
    }

    void sendMessage(int type, Object data) {
        if (handler != null) {
            Message msg = new Message();
            msg.what = type;
            msg.obj = data;
            handler.sendMessage(msg);
        }
    }

    public void scheduleRefresh(int delayInMills) {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(MESSAGE_NEXT, delayInMills);
        }
    }

    private void resetShownFlags() {
        try {
            if (shownFlags == null) {
                initShownFlags();
            } else {
                for (int i = 0; i < shownFlags.length; i++)
                    shownFlags[i] = false;
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    /**
     * 初始化标记
     */
    private void initShownFlags() {
        if (AppUtils.isEmpty(ads))
            return;
        shownFlags = new boolean[ads.size()];
    }

    public Context getBaseContext() {
        return context;
    }

    public void showAd(AdHolder holder, int adPosition) {
        // While paused the flag is not set, so the position can still be logged later.
        if (paused)
            return;
        if (shownFlags == null)
            return;
        try {
            // Example with 3 ads and position 1: the first call sets the flag and logs, a second
            // call returns here; position 5 returns at once.
            if (adPosition < shownFlags.length) {
                if (shownFlags[adPosition])
                    return;
                shownFlags[adPosition] = true;
            } else
                return;
            if (holder == null) {
                holder = ads.get(adPosition);
            }
            if (holder == null)
                return;
            // Items with show count 0 are logged only. Otherwise an enabled holder is disabled and
            // also counted toward the display limit, so it is counted at most once even after the
            // flags are reset.
            AdItem config = holder.getSettings();
            if (config.getShowCount() == 0) {
                recordShow(config, false);
            } else if (holder.isEnabled()) {
                holder.setEnabled(false);
                recordShow(config, true);
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    private void recordShow(AdItem config, boolean update) {
        try {
            Logger.logDebug("Save Show Log,adId:" + config.getPackageName());
            AdLogger.log(getContext(), config, "show");
            // update adds the same package and slot records as the impression callback does.
            if (update) {
                DisplayLimiter.addShowRecord(context, config.getPackageName(), config.getSlotId());
                SlotLogStore.addShowRecord(context, config.getSlotId());
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    public AdListener getPaAdListener() {
        return paListener;
    }

    public void removeFromParent(View adView) {
        try {
            // Casting to View assumes the parent is a view. An AdapterView parent is left alone,
            // since such views do not support removeAllViews; any other parent loses all its
            // children, not just this one.
            View parent = (View) adView.getParent();
            if (parent != null) {
                if (parent instanceof AdapterView)
                    return;
                ((ViewGroup) parent).removeAllViews();
            }
        } catch (Exception e) {
            Logger.logException(e);
        }

    }

    public String getSlotId() {
        return slotId;
    }

    public String getAppId() {
        return appId;
    }

    protected void setColors(BaseAdHolder holder) {
        if (holder == null)
            return;
        try {
            // Each colour is applied only when it is not -1.
            if (getTitleColor() != -1)
                holder.setTitleColor(getTitleColor());
            if (getBodyColor() != -1)
                holder.setBodyColor(getBodyColor());
            if (getCallToActionTextColor() != -1)
                holder.setCtaTextColor(getCallToActionTextColor());
            if (getCallToActionBgColor() != -1)
                holder.setCtaBackgroundColor(getCallToActionBgColor());
            if (getBgColor() != -1)
                holder.setBackgroundColor(getBgColor());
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

    private void resumeViews(List<AdHolder> holders) {
        //释放广告view
        if (AppUtils.isEmpty(holders))
            return;
        // Recycles whichever known holder type is cached. Unknown objects are skipped, and a
        // failure on one item is logged without stopping the rest.
        for (int i = 0; i < holders.size(); i++) {
            try {
                Object object = getViewForAd(holders.get(i));
                if (object == null)
                    continue;
                if (object instanceof AppAdViewHolder) {
                    ((AppAdViewHolder) object).recycle();
                } else if (object instanceof NativeAdHolder) {
                    ((NativeAdHolder) object).recycle();
                } else if (object instanceof AdMobViewHolder) {
                    ((AdMobViewHolder) object).recycle();
                } else if (object instanceof FacebookViewHolder) {
                    ((FacebookViewHolder) object).recycle();
                }
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }

    //设置广告回调
    public void setAdListener(AdCallback callback) {
        this.adListener = callback;
    }

    //设置广告默认key
    public void setAdsDefaultKeys(String defaultKey) {
        // Stored under this view's adType: 0 for UnionBanner, 1000 for UnionNativeAd.
        AdConfigStore.saveDefAdsData(context, adType, defaultKey);
    }
}
