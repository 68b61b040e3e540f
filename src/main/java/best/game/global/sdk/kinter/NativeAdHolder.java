/*
 * Builds and fills a native ad view for one ad item: bindNativeAd creates the view through
 * AdViewFactory, copies the item's text into it, hides the advertiser line, and starts icon and
 * main-image downloads whose results come back through ImageLoadCallback and ImageHandler. The
 * holder shares its listener, ad item, context and image views with those helpers and with
 * AdClickListener, which handles taps on the whole view.
 */
package best.game.global.sdk.kinter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import best.game.global.sdk.ad2.AdItem;

public final class NativeAdHolder extends BaseAdHolder {

    AdListener listener;
    AdItem adModel;
    Context context;
    ImageView adIconView;
    ImageView adImageView;
    /**
     * Built together with the holder, so image messages are handled on the looper of the thread
     * that constructs it.
     */
    Handler imageHandler = new ImageHandler(this);
    private View.OnClickListener clickListener = new AdClickListener(this);

    private AdFileCache adManager;

    public NativeAdHolder(Context context, AdListener listener) {
        super(2);
        this.context = context;
        this.listener = listener;
        adManager = new AdFileCache(this.context);
    }

    public final View bindNativeAd(AdItem adItem, int layoutType) {
        if (adItem == null) {
            return null;
        }
        try {
            this.adModel = adItem;
            this.adView = AdViewFactory.createAdView(this.context, 1000, layoutType, 3);
            applyStyle(this.adView);
            TextView bodyView = this.adView.getAdBody();
            this.adImageView = this.adView.getAdImage();
            this.adIconView = this.adView.getAdAppIcon();
            TextView headlineView = this.adView.getAdHeadLine();
            TextView advertiserView = this.adView.getAdvertiser();
            RatingBar ratingBar = this.adView.getRatingBar();
            TextView callToActionView = this.adView.getAdCallToAction();
            if (bodyView != null) {
                bodyView.setText(adItem.getDescription());
            }

            if (headlineView != null) {
                headlineView.setText(adItem.getTitle());
            }

            if (callToActionView != null) {
                callToActionView.setText(adItem.getButtonText());
            }

            if (advertiserView != null) {
                // 8 is View.GONE, so the advertiser line takes no space.
                advertiserView.setVisibility(8);
            }

            // The rating bar is hidden the same way unless the view asks to keep it.
            if (ratingBar != null && !this.adView.keepsRatingBar()) {
                ratingBar.setVisibility(8);
            }

            // Downloads start only for image views the layout provides; the icon uses the icon URL
            // and the main image uses the item's extra info string.
            if (this.adIconView != null) {
                this.loadImage(adItem.getIconUrl(), true);
            }

            if (this.adImageView != null) {
                this.loadImage(adItem.getExtraInfo(), false);
            }

            // One listener per holder that reads adModel at click time, so binding a new item
            // changes what a later click reports.
            this.adView.setOnClickListener(clickListener);

            return this.adView;
        } catch (Exception e) {
            Logger.logException(e);
            return null;
        }
    }

    private void loadImage(String url, boolean isIcon) {
        // adManager is set in the constructor; this rebuilds it only if it has become null.
        if (adManager==null) {
            adManager = new AdFileCache(context);
        }
        adManager.getOrDownloadFile(url, new ImageLoadCallback(this, isIcon));
    }

    @Override
    public final void recycle() {
        super.recycle();
    }
}
