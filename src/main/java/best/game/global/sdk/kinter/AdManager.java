/*
 * Coordinates ad loading for named slots. requestAds either refreshes a slot's data over the
 * network or posts a load request. An AdSession then walks a sorted list of ad items one at a
 * time. Each step goes as a Message to a handler on the main looper, and the what code picks the
 * step: 100 to 130 load one ad per form, 140 tries the next item, 150 ends the session and 160
 * starts a load. Loaded network ads stay in adCache by item key, so a later request can reuse them
 * before loading more.
 */
package best.game.global.sdk.kinter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import best.game.global.sdk.ad.AdHolder;
import best.game.global.sdk.ad2.AdItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class AdManager {

	/**
	 * Created lazily by getInstance; the Context passed on the first call is the one kept.
	 */
	private static AdManager instance;

	private static final Object instanceLock = new Object();

	Context context;

	AdStore adStore;

	/**
	 * Keyed by AdItem.getUniqueKey(); entries are added when a network load succeeds and removed
	 * in collectCachedAds when stale or over their display limit.
	 */
	HashMap<String, AdHolder> adCache = new HashMap<String, AdHolder>();

	private AdManager(Context context) {
		this.context = context;
		this.adStore = AdStore.getInstance(this.context);
	}

	/**
	 * Starts a session straight from the stored items, skipping the refresh check and cache reuse
	 * of requestAds; with no stored items it returns and the listener is never called.
	 */
	public final void preloadAds(int adForm, String name, AdListener listener) {
		try {
			AdStore.getInstance(context);
			List<AdItem> ads = AdStore.getAds(name);
			if (AppUtils.isEmpty(ads)) {
				return;
			}
			int limit = AdSettings.getShareLoadAdNum(context, name);
			AdSession task = new AdSession(ads, adForm, limit);
			task.state = 20;
			task.listener = listener;
			runTask(task);
		} catch (Exception e) {
			Logger.logException(e);
		}
	}

	/**
	 * The lock guards creation only; later calls return the same instance and ignore their
	 * context.
	 */
	public static AdManager getInstance(Context context) {
		synchronized (instanceLock) {
			if (instance == null) {
				instance = new AdManager(context);
			}
		}
		return instance;
	}

	public final void requestAds(String name, String key, AdListener adListener, int adForm) {
		// Without a store the listener gets onAdLoaded, the empty-result callback, at once.
		if (adStore == null) {
			if (adListener != null) {
				adListener.onAdLoaded();
			}
			return;
		}
		adStore.prepareSlot(name, key);
		long current = System.currentTimeMillis();
		long lastTime = PrefsHelper.getLong(context,
				(name + "time_get_ad_data"), 0L);
		// interval is stored in seconds
		long interval = PrefsHelper.getLong(context,
				name + "interval_time_get_ad_data",
				7200L);
		// Elapsed milliseconds are compared with the interval scaled to milliseconds; with the
		// default 7200 a refetch happens once more than two hours have passed since the saved
		// fetch time, and a slot never fetched (time 0) always refetches.
		boolean allow = current - lastTime > 1000L * interval;
		if (allow) {
			// The fetch path returns here and AdFetchCallback takes over; otherwise the stored
			// data is loaded through message 160.
			AdExecutor.fetchAdData(context, name, key, new AdFetchCallback(
					this, name, current, interval, key, adForm, adListener));
			return;
		}
		postLoadRequest(new Object[] { name, key, adListener, adForm });
	}

	/**
	 * Runs the load on the main looper; case 160 reads the array as name, key, listener, form.
	 */
	void postLoadRequest(Object[] param) {
		try {
			Message msg = new Message();
			msg.what = 160;
			msg.obj = param;
			handler.sendMessage(msg);
		} catch (Exception e) {
			Logger.logException(e);
		}
	}

	private Handler handler = new AdMessageHandler(this, Looper.getMainLooper());

	/**
	 * State 1 allows without recording, 2 allows and records a show for this item's package and
	 * slot, 3 is the maximum, any other code refuses; because of state 2, a check can itself count
	 * as a show.
	 */
	private boolean checkDisplayLimit(AdItem ad) {
		int code = DisplayLimiter.getDisplayState(context, ad);
		if (code == 1) {
			return true;
		} else if (code == 3) {
			Logger.logDebug(ad.getPackageName() + " The Max Num Of Display. ");
			return false;
		} else if (code != 2) {
			return false;
		}
		DisplayLimiter.addShowRecord(context, ad.getPackageName(), ad.getSlotId());
		return true;
	}

	/**
	 * A null or full session is ended through 150; otherwise the next item's form picks the load
	 * message (1000 native 110, 1001 banner 100, 1002 interstitial 120, 1003 rewarded 130), and an
	 * item that is null, has no package name or is over its limit is skipped by posting 140, which
	 * calls this again.
	 */
	void runTask(AdSession task) {
		if (task == null || task.isFull()) {
			postTask(task, 150);
			return;
		}
		AdItem ad = null;
		boolean knownForm = true;
		try {
			ad = task.nextAd();
			if (ad != null) {
				String packageName = ad.getPackageName();
				if (!TextUtils.isEmpty(packageName)) {
					boolean allow = checkDisplayLimit(ad);
					if (allow) {
						int adForm = task.adForm;
						switch (adForm) {
						case 1000:
							postTask(task, 110);
							break;
						case 1001:
							postTask(task, 100);
							break;
						case 1002:
							postTask(task, 120);
							break;
						case 1003:
							postTask(task, 130);
							break;
						default:
							knownForm = false;
							break;
						}
					} else {
						postTask(task, 140);
					}
				} else {
					postTask(task, 140);
				}
			} else {
				postTask(task, 140);
			}
		} catch (Exception e) {
			Logger.logException(e);
		} finally {
			// Set only by the default branch, so a session with an unknown form moves on instead
			// of stalling.
			if (!knownForm) {
				postTask(task, 140);
			}
		}
	}

	/**
	 * Debug log of an ad network event, with the ad's package name when there is one.
	 */
	static void logAdEvent(AdItem ad, String msg) {
		Logger.logDebug(msg + ",adID = " + (ad == null ? "" : ad.getPackageName()));
	}

	/**
	 * A network ad of a session item has loaded: it is cached with its listener as tag, counted in
	 * the session, and the session moves on.
	 */
	void onAdReady(Object ad, Object listener, AdItem item, AdSession task, String event) {
		try {
			AdHolder holder = new AdHolder(ad, item);
			holder.setTag(listener);
			// A later ad with the same key replaces the earlier holder.
			adCache.put(item.getUniqueKey(), holder);
			task.addShownAd(holder);
			task.addShownKey(item.getTitle());
		} catch (Exception e) {
			Logger.logException(e);
		}
		// Posted even when caching failed, so the session keeps moving.
		postTask(task, 140);
		logAdEvent(item, event);
	}

	/**
	 * sendMessage queues the step, so it runs after the current callback returns.
	 */
	void postTask(AdSession task, int op) {
		try {
			Message msg = new Message();
			msg.what = op;
			msg.obj = task;
			handler.sendMessage(msg);
		} catch (Exception e) {
			Logger.logException(e);
		}
	}

	/**
	 * Every item's ratio is re-randomised before the in-place sort, so the order can differ
	 * between requests.
	 */
	void sortAndLogBids(List<AdItem> ads) {
		if (AppUtils.isEmpty(ads)) {
			return;
		}
		AdItem ad;
		for (int i = 0; i < ads.size(); i++) {
			ad = ads.get(i);
			if (ad != null) {
				ad.randomizeRatio(context);
			}
		}
		QuickSorter.sort(ads, 0, ads.size() - 1);
		for (int i = 0; i < ads.size(); i++) {
			ad = ads.get(i);
			Logger.logDebug(ad.getPackageName() + " Bid:" + ad.getBid()
					+ ",Random Ecpm:" + ad.getEstimatedValue());
		}
	}

	/**
	 * Returns up to limit ready cached holders with distinct titles, plus those titles; a limit of
	 * 0 or less, or an exception, gives null. Example: limit 2, items A, B, C where A and C are
	 * cached and ready gives A and C.
	 */
	AdResult collectCachedAds(List<AdItem> ads, int limit) {
		if (limit <= 0) {
			return null;
		}
		try {
			String key;
			AdItem ad;
			AdResult result = new AdResult();
			List<AdHolder> cachedAds = new ArrayList<AdHolder>();
			List<String> keywords = new ArrayList<String>();
			result.ads = cachedAds;
			result.keywords = keywords;
			AdHolder holder;
			for (int j = 0, cacheNum = 0; j < ads.size(); j++) {
				ad = ads.get(j);
				if (ad == null) {
					continue;
				}
				key = ad.getUniqueKey();
				holder = adCache.get(key);
				// A missing, unready or over-limit entry is closed and dropped from the cache.
				if (holder == null || !holder.isReady()
						|| !checkDisplayLimit(holder.getSettings())) {
					if (holder != null) {
						holder.close(context);
					}
					adCache.remove(key);
					continue;
				}
				String keyword = holder.getSettings().getTitle();
				// Titles act as a dedupe key: two items with the same title yield one holder.
				if (keywords.contains(keyword)) {
					continue;
				}
				cachedAds.add(holder);
				keywords.add(keyword);
				cacheNum++;
				if (cacheNum >= limit) {
					break;
				}
			}
			return result;
		} catch (Exception e) {
			Logger.logException(e);
		}
		return null;
	}

	/**
	 * Each cached holder's tag is the adapter that got its SDK callbacks; pointing it at the new
	 * listener sends a reused ad's events to the current requester, and tags of other types are
	 * left unchanged.
	 */
	static void attachCallbacks(List<AdHolder> holders,
			AdListener callback) {
		if (holders == null || AppUtils.isEmpty(holders)) {
			return;
		}
		for (int i = 0; i < holders.size(); i++) {
			try {
				AdHolder holder = holders.get(i);
				if (holder == null) {
					continue;
				}
				Object tag = holder.getTag();
				if (tag == null) {
					continue;
				}
				if (tag instanceof AdMobAdapter) {
					AdMobAdapter adapter = (AdMobAdapter) tag;
					adapter.setListener(callback);
				} else if (tag instanceof FacebookAdListenerAdapter) {
					FacebookAdListenerAdapter adapter = (FacebookAdListenerAdapter) tag;
					adapter.setListener(callback);
				} else if (tag instanceof FbInterstitialAdapter) {
					FbInterstitialAdapter adapter = (FbInterstitialAdapter) tag;
					adapter.setListener(callback);
				} else if (tag instanceof FbRewardedAdAdapter) {
					FbRewardedAdAdapter adapter = (FbRewardedAdAdapter) tag;
					adapter.setListener(callback);
				} else if (tag instanceof FbNativeAdAdapter) {
					FbNativeAdAdapter adapter = (FbNativeAdAdapter) tag;
					adapter.setListener(callback);
				} else if (tag instanceof AdMobRewardListener) {
					AdMobRewardListener adapter = (AdMobRewardListener) tag;
					adapter.setListener(callback);
				}
			} catch (Exception e) {
				Logger.logException(e);
			}
		}
	}

	/**
	 * Used when an item has neither SDK prefix: interstitial and rewarded forms just move on,
	 * other forms first add the store's first fallback item, wrapped as its own ad.
	 */
	void fillFromStore(AdSession task) {
		switch (task.adForm) {
		case 1002:
		case 1003:
			postTask(task, 140);
			return;
		default:
			String id = task.lastKey;
			String name = task.lastName;
			AdStore store = AdStore.getInstance(context);
			List<AdItem> ads = store.getFallbackAds(id, name);
			AdItem alternate = null;
			if (!AppUtils.isEmpty(ads)) {
				alternate = ads.get(0);
			}
			if (alternate != null) {
				task.addShownAd(new AdHolder(alternate, alternate));
			}
			postTask(task, 140);
			return;
		}
	}
}
