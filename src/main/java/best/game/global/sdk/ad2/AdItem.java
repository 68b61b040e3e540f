package best.game.global.sdk.ad2;

import android.content.Context;

import org.json.JSONObject;

import java.util.Random;

import best.game.global.sdk.kinter.AdSettings;

/**
 * One ad of a slot as the ad server describes it. The package name is "fb_<placement>" for a
 * Facebook ad, "am_<unit>" for an AdMob ad, or the package of an own (promoted) app.
 */
public class AdItem {
    private static final Random RANDOM = new Random();

    private String packageName;
    private String slotId;
    private String title;
    private String adId;
    private String placement;
    private String bid;
    private String buttonText;
    private String description;
    private String iconUrl;
    private String extraInfo;
    private int showCount = 1;
    private int intervalSeconds = 3600;
    private int maxShows;
    private double estimatedValue;

    public AdItem() {
    }

    /**
     * Reads one entry of the server's "ads" or "pp_only" list; see stubs/adserver/ads.json.
     */
    public static AdItem fromJson(JSONObject json, String slotId) {
        AdItem item = new AdItem();
        item.slotId = slotId;
        item.packageName = json.optString("package", "");
        item.title = json.optString("title", item.packageName);
        item.adId = json.optString("ad_id", "");
        item.placement = json.optString("placement", "");
        item.bid = json.optString("bid", "0");
        item.buttonText = json.optString("button", "");
        item.description = json.optString("desc", "");
        item.iconUrl = json.optString("icon", "");
        item.extraInfo = json.optString("image", "");
        item.showCount = json.optInt("show_count", 1);
        item.intervalSeconds = json.optInt("interval", 3600);
        item.maxShows = json.optInt("max_shows", 0);
        return item;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSlotId() {
        return slotId;
    }

    /**
     * Key of the loaded-ad cache and of the view cache.
     */
    public String getUniqueKey() {
        return slotId + "_" + packageName;
    }

    public String getTitle() {
        return title;
    }

    public String getAdId() {
        return adId;
    }

    public String getPlacement() {
        return placement;
    }

    public String getBid() {
        return bid;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * The main image URL.
     */
    public String getExtraInfo() {
        return extraInfo;
    }

    /**
     * 0: the display is counted when the ad is picked, not when it is shown.
     */
    public int getShowCount() {
        return showCount;
    }

    /**
     * How long a loaded ad stays usable, in seconds.
     */
    public int getIntervalSeconds() {
        return intervalSeconds;
    }

    /**
     * Displays allowed per day for this ad in its slot; 0 means no limit.
     */
    public int getMaxShows() {
        return maxShows;
    }

    public double getEstimatedValue() {
        return estimatedValue;
    }

    /**
     * Sets the estimated value to the bid times a random factor between the slot's eCPM rates.
     */
    public void randomizeRatio(Context context) {
        double value;
        try {
            value = Double.parseDouble(bid);
        } catch (Exception e) {
            value = 0;
        }
        float min = AdSettings.getEcpmRateMin(context, slotId);
        float max = AdSettings.getEcpmRateMax(context, slotId);
        estimatedValue = value * (min + (max - min) * RANDOM.nextDouble());
    }
}
