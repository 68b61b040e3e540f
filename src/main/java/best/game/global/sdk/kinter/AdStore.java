package best.game.global.sdk.kinter;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import best.game.global.sdk.ad2.AdItem;

/**
 * The ads of each slot, parsed from the ad server's config. The config of a slot is one JSON
 * object (see stubs/adserver/ads.json):
 * <pre>
 * { "share_load_ad_num": 1, "interval_time_get_ad_data": 7200,
 *   "ecpm_rate_min": "0.8", "ecpm_rate_max": "1.2", "click_to_track": 0, "slot_max_show": 0,
 *   "version_state": 0, "refer_time": 10, "refer_long_time": 24,
 *   "sc_unlock": 1, "sc_net_state": 1, "sc_charge": 1,
 *   "ads": [ item, ... ], "pp_only": [ item, ... ] }
 * </pre>
 * "ads" are the network ads ("fb_..."/"am_...") tried in eCPM order, "pp_only" the own ads used to
 * fill up; an item is read by AdItem.fromJson. Each setting present is stored in the SDK prefs.
 */
public final class AdStore {

    private static AdStore instance;

    private static final Map<String, List<AdItem>> ADS = new ConcurrentHashMap<>();
    private static final Map<String, List<AdItem>> FALLBACK_ADS = new ConcurrentHashMap<>();

    private static final String[] INT_KEYS = {"share_load_ad_num", "click_to_track", "slot_max_show", "version_state"};
    private static final String[] SWITCH_KEYS = {"sc_unlock", "sc_net_state", "sc_charge"};

    private final Context context;

    private AdStore(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AdStore getInstance(Context context) {
        if (instance == null) {
            instance = new AdStore(context);
        }
        return instance;
    }

    /**
     * The network ads of a slot, or null until its config is parsed.
     */
    public static List<AdItem> getAds(String slotId) {
        return ADS.get(slotId);
    }

    /**
     * Nothing is kept here: NativeConfigSaver has stored the base slot and app id in the prefs.
     */
    public void saveConfig(String slotId, String appId) {
    }

    /**
     * Brings a slot's stored own ads into memory before a request.
     */
    public void prepareSlot(String slotId, String key) {
        if (slotId != null && !FALLBACK_ADS.containsKey(slotId)) {
            FALLBACK_ADS.put(slotId, parseItems(AdConfigStore.getPpOnlyData(context, slotId), slotId));
        }
    }

    /**
     * Own ads of a slot, used where a network ad is not to be had.
     */
    public List<AdItem> getFallbackAds(String slotId, String key) {
        if (slotId == null) {
            return null;
        }
        prepareSlot(slotId, key);
        return FALLBACK_ADS.get(slotId);
    }

    public void parseAdData(String json, String slotId, String key, int adForm) {
        try {
            JSONObject config = new JSONObject(json);
            if (config.has("interval_time_get_ad_data")) {
                PrefsHelper.putLong(context, slotId + "interval_time_get_ad_data",
                        config.getLong("interval_time_get_ad_data"));
            }
            for (String name : INT_KEYS) {
                if (config.has(name)) {
                    PrefsHelper.putInt(context, slotId + name, config.getInt(name));
                }
            }
            for (String name : new String[]{"ecpm_rate_min", "ecpm_rate_max"}) {
                if (config.has(name)) {
                    PrefsHelper.putString(context, slotId + name, config.getString(name));
                }
            }
            for (String name : SWITCH_KEYS) {
                if (config.has(name)) {
                    PrefsHelper.putInt(context, name, config.getInt(name));
                }
            }
            if (config.has("refer_time")) {
                AdSettings.setReferTime(context, config.getInt("refer_time"), "");
            }
            if (config.has("refer_long_time")) {
                AdSettings.setReferLongTime(context, config.getInt("refer_long_time"), "");
            }
            JSONArray own = config.optJSONArray("pp_only");
            String ownJson = own == null ? "" : own.toString();
            AdConfigStore.savePpOnlyData(context, slotId, ownJson);
            FALLBACK_ADS.put(slotId, parseItems(ownJson, slotId));
            JSONArray ads = config.optJSONArray("ads");
            ADS.put(slotId, parseItems(ads == null ? "" : ads.toString(), slotId));
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    private static List<AdItem> parseItems(String json, String slotId) {
        List<AdItem> items = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return items;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                items.add(AdItem.fromJson(array.getJSONObject(i), slotId));
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return items;
    }
}
