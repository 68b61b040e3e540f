package best.game.global.sdk.kinter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import best.game.global.sdk.ad2.AdItem;

import java.net.URLEncoder;
import java.util.List;

/**
 * Launches Google Play Store or opens URLs in browsers.
 */
public final class MarketLauncher {

    // List of browser packages to check
    private final String[] browserPackages = {"com.android.browser","com.android.chrome"};

    // Android context for launching activities
    Context context = null;

    // Ad info used to look up the referrer
    public AdItem adItem;

    /**
     * Constructor with context and ad info.
     *
     * @param context Android context for launching activities
     * @param adItem Ad info used to look up the referrer
     */
    public MarketLauncher(Context context, AdItem adItem) {
        this.context = context;
        this.adItem = adItem;
    }


    /**
     * Finds an available browser package on the device.
     *
     * Checks browser packages in order and returns the first found.
     *
     * @return Browser package name, empty string if none found
     */
    private String findBrowserPackage() {
        try {
            for (int i = 0; i < this.browserPackages.length; i++) {
                // Packages are tried in array order, so the first installed one wins.
                if (AppUtils.isPackageInstalled(this.context, this.browserPackages[i])) {
                    return this.browserPackages[i];
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        // An empty string, not null, means no browser was found. openUrl then leaves the intent
        // without a package for the system to resolve.
        return "";
    }

    /**
     * Opens the specified URL in Play Store or browser.
     *
     * Configures the appropriate Intent based on link type (Play Store or browser)
     * and launches it.
     *
     * @param URL The URL to open
     * @param isPlayStore true if URL is for Play Store, false for browser
     * @return true if URL was successfully opened, false on error
     */

    final boolean openUrl(String URL, boolean isPlayStore) {
        // Returns true once startActivity returns. If the explicit Play Store component or the
        // chosen package cannot handle the intent, startActivity throws and false is returned.
        try {
            // Create VIEW intent
            Intent intent = new Intent("android.intent.action.VIEW");
            // Needed because context may not be an Activity, and starting an activity from a
            // non-Activity context without a new task throws.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Set URL
            intent.setData(Uri.parse(URL));

            // Determine whether to open Play Store or browser
            if (isPlayStore) {
                // Open Play Store app
                intent.setClassName(
                        "com.android.vending",
                        "com.android.vending.AssetBrowserActivity"
                );
            } else if (!TextUtils.isEmpty(findBrowserPackage())) {
                // Open regular browser
                intent.setPackage(findBrowserPackage());
            }

            // Start activity
            this.context.startActivity(intent);
            return true;
        } catch (Exception e) {
            Logger.logException(e);
        }

        return false;
    }

    /**
     * Builds the store URL for a package name with referrer information.
     *
     * @param packageName Package name of the app to open in Play Store
     * @param isPlayStore true for the https Play Store web URL, false for a market:// URL
     * @return Configured store URL
     */

    final String buildMarketUrl(String packageName, boolean isPlayStore) {
        // Create StringBuffer for URL construction
        StringBuffer urlBuilder = new StringBuffer();

        if (isPlayStore) {
            // Play Store URL
            urlBuilder.append("https://play.google.com/store/apps/details?");
        } else {
            // App URI scheme
            urlBuilder.append("market://");
            urlBuilder.append("details?");
        }

        // Append package name parameter
        urlBuilder.append("id=");
        // The package name is appended without encoding.
        urlBuilder.append(packageName);

        try {
            // Get referrer for the ad info
            String refValue = VersionManager.getInstance(this.context).getValue(this.adItem);

            // Without ad info, use the first referrer stored for the package
            if (this.adItem == null) {
                // With no ad info, the first referrer stored for the package replaces the
                // looked-up value.
                List<String> refValues = VersionManager.getInstance(this.context).getRefs(packageName);
                if (refValues != null && refValues.size() > 0) {
                    refValue = refValues.get(0);
                }
            }

            // Append referrer parameter if available
            if (!refValue.equals("")) {
                // URL encode referrer
                String encodedRef = URLEncoder.encode(refValue, "UTF-8");
                // Only the referrer is URL-encoded, as UTF-8.
                urlBuilder.append("&referrer=");
                urlBuilder.append(encodedRef);
            }
        } catch (Exception e) {
            // A failed referrer lookup still returns the URL built so far, without a referrer.
            Logger.logException(e);
        }

        // Return completed URL
        return urlBuilder.toString();
    }
}
