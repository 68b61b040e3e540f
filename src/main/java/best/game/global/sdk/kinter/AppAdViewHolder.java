/*
 * Builds the view for an in-house app promotion ad from an AdItem. Headline and button text are
 * set at once, while the icon is fetched through AdFileCache and arrives later via
 * IconLoadCallback and IconHandler. Clicks go through ItemClickListener. The package-visible
 * fields context, iconView, item, listener and handler are shared with those helper classes, which
 * read them only when their callbacks run. recycle sets them to null, after which a late icon
 * result finds no handler and is dropped.
 */
package best.game.global.sdk.kinter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import best.game.global.sdk.ad2.AdItem;

/**
 * 앱 프로모션 광고 뷰 클래스
 *
 */
public final class AppAdViewHolder extends BaseAdHolder {
    Context context;
    ImageView iconView;
    AdItem item;
    AdListener listener;

    private AdFileCache imageLoader;
    /**
     * Handler's no-argument constructor binds to the looper of the thread that constructs this
     * holder, so icon bitmaps are set on that thread.
     */
    Handler handler = new IconHandler(this);
    private View.OnClickListener clickListener = new ItemClickListener(this);

    public AppAdViewHolder(Context context, AdListener listener) {
        // Type 1 selects the recycle branch that clears the icon bitmap and headline text and
        // removes the layout's children.
        super(1); // 앱 광고
        this.context = context;
        this.listener = listener;

        this.imageLoader = new AdFileCache(this.context);
    }

    /**
     * @param item AdItem 객체
     * @param viewType 뷰 형태
     * @return 앱 광고 형태 리턴
     */
    public final View buildView(AdItem item, int viewType) {
        if (item == null) {
            return null;
        }
        try {
            this.item = item;

            this.adView = AdViewFactory.createAdView(context, 1001, viewType, 3);
            applyStyle(this.adView);

            TextView headLine = this.adView.getAdHeadLine();
            if (headLine != null) {
                headLine.setText(item.getTitle());
            }

            // Call-to-action and rating bar have no null check, so a layout missing either throws
            // here and buildView returns null.
            this.adView.getAdCallToAction().setText(item.getButtonText());
            this.adView.getRatingBar().setVisibility(View.GONE);

            this.iconView = this.adView.getAdAppIcon();
            if (this.iconView != null) {
                String iconUrl = item.getIconUrl(); // 아이콘 주소
                try {
                    // If starting the download throws, the error is logged and the view is still
                    // returned without an icon.
                    this.imageLoader.getOrDownloadFile(iconUrl, new IconLoadCallback(this));
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }
            // 클릭 처리 바인드
            this.adView.setOnClickListener(clickListener);
            return this.adView;

        } catch (Exception e) {
            Logger.logException(e);
        }
        return null;
    }

    @Override
    public final void recycle() {
        try {
            super.recycle();
            // Setting handler and iconView to null makes any icon result still in flight a no-op.
            this.iconView = null;
            this.adView = null;
            this.item = null;
            this.listener = null;
            this.imageLoader = null;
            this.handler = null;
        } catch (Exception e) {
            Logger.logException(e);
        }
    }
}
