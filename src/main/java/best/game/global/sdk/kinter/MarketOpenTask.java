package best.game.global.sdk.kinter;

import android.text.TextUtils;

/**
 * Task class for asynchronous Play Store opening.
 *
 */
public final class MarketOpenTask implements Runnable {

    // MarketLauncher to use for Play Store opening
    final MarketLauncher owner;

    // Package name to open
    final String url;

    /**
     * Constructor with required parameters.
     *
     * @param owner Parent MarketLauncher instance
     * @param url Package name to open
     */
    public MarketOpenTask(MarketLauncher owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    /**
     * 1. Validates the package name is not empty
     * 2. Checks if Play Store is installed
     * 3. Builds a market:// URL if it is, otherwise the web URL
     * 4. Opens Play Store or browser with configured URL
     */

    @Override
    public final void run() {
        // Validate URL
        if (TextUtils.isEmpty(this.url)) {
            // The url field holds a package name, and null or empty does nothing.
            return;
        }

        try {
            // Check if Play Store is installed
            boolean playStoreInstalled = AppUtils.isPackageInstalled(
                    this.owner.context,
                    "com.android.vending"
            );

            // Build URL (market:// URL if installed, otherwise web URL)
            String marketUrl = this.owner.buildMarketUrl(this.url, !playStoreInstalled);

            // Open URL
            this.owner.openUrl(marketUrl, playStoreInstalled);
        } catch (Exception e) {
            // Swallow exceptions
            Logger.logException(e);
        }
    }
}
