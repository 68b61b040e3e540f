package best.game.global.sdk.kinter;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import best.game.global.sdk.ad2.AdItem;

/**
 * Referrers of the own ads that were clicked, kept per package until the package is installed.
 */
public final class VersionManager {

    private static VersionManager instance;

    private final Context context;

    private VersionManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized VersionManager getInstance(Context context) {
        if (instance == null) {
            instance = new VersionManager(context);
        }
        return instance;
    }

    /**
     * The slot's version_state from the config; 11 or 21 asks for a version check on click.
     */
    public int getState(AdItem item) {
        return PrefsHelper.getInt(context, item.getSlotId() + "version_state", 0);
    }

    public void sendVersionCheck(String packageName) {
        EventTracker.trackEvent(context, "version_check", new String[]{"", packageName});
    }

    /**
     * The referrer for the store link of an ad, kept for its package; "" without an ad.
     */
    public String getValue(AdItem item) {
        if (item == null) {
            return "";
        }
        String ref = "utm_source=" + item.getSlotId() + "&utm_campaign=" + item.getAdId();
        PrefsHelper.putString(context, "ref_" + item.getPackageName(), ref);
        return ref;
    }

    public List<String> getRefs(String packageName) {
        List<String> refs = new ArrayList<>();
        String ref = PrefsHelper.getString(context, "ref_" + packageName, "");
        if (!TextUtils.isEmpty(ref)) {
            refs.add(ref);
        }
        return refs;
    }

    /**
     * Drops the referrer kept for an installed package, reporting the install.
     */
    public void removeRef(String packageName) {
        if (getRefs(packageName).isEmpty()) {
            return;
        }
        PrefsHelper.putString(context, "ref_" + packageName, "");
        EventTracker.trackEvent(context, "ref_install", new String[]{"", packageName});
    }

    /**
     * Reports the app as alive at most once per refer_long_time.
     */
    public void reportIfNeeded() {
        long now = AppUtils.currentTimeMillis();
        long last = PrefsHelper.getLong(context, "refer_report_time", 0L);
        if (now - last > AdSettings.getReferLongTimeMillis(context, "")) {
            PrefsHelper.putLong(context, "refer_report_time", now);
            EventTracker.trackEvent(context, "refer_report", new String[]{"", context.getPackageName()});
        }
    }
}
