/*
 * Turns a Google Mobile Ads unified native ad into a displayable view. A layout from AdViewFactory
 * is styled, wrapped in a UnifiedNativeAdView and registered as the ad's asset views, and then
 * each asset is filled from the ad. Media is shown through the MediaView when the ad has video
 * content, and otherwise through the first image. buildView stores adView and nativeAdView on the
 * holder, and recycle later reads them to release the layout through BaseAdHolder and detach the
 * media view.
 */
package best.game.global.sdk.kinter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.List;

/**
 * 어드 몹 네이티브 광고의 콘텐츠를 뷰에 적용 한다.(Media View)
 *
 */
public final class AdMobViewHolder extends BaseAdHolder {

    private UnifiedNativeAdView nativeAdView;
    private Context context;

    public AdMobViewHolder(Context context) {
        // Type 3 selects the branch in BaseAdHolder.recycle that clears icon, image and body text,
        // removes children and sets adView to null.
        super(3); // AdMob
        this.context = context;
    }

    /**
     * Admob 광고
     */
    public final View buildView(UnifiedNativeAd nativeAd, int nType) {
        // A null ad gives null, the same result as any exception below, so callers must check the
        // returned view for null.
        if (nativeAd == null) {
            return null;
        }

        try {
            // 기본 포맷 뷰를 네이티브 광고 뷰에 추가
            this.adView = AdViewFactory.createAdView(context, 1000, nType, 2);
            // Styling happens right after creation, so colours must already be set through the
            // BaseAdHolder setters before buildView is called.
            applyStyle(this.adView);

            this.nativeAdView = new UnifiedNativeAdView(context);
            // The returned view is this wrapper, with the styled layout as its child, not adView
            // itself.
            this.nativeAdView.addView(this.adView);

            VideoController videoController = nativeAd.getVideoController();
            // The callback object holds a reference to this holder.
            videoController.setVideoLifecycleCallbacks(new AdMobVideoCallback(this));

            MediaView mediaView = this.adView.getAMAdMedia();
            ImageView image = this.adView.getAdImage();

            // If the layout lacks either the MediaView or the ImageView, neither is registered and
            // no media asset is shown.
            if (mediaView != null && image != null) {
                // Only one media view stays: the unused one is set to GONE so it takes no space in
                // the layout.
                if (videoController.hasVideoContent()) {
                    // 동영상 지원시 미디어 뷰 사용
                    this.nativeAdView.setMediaView(mediaView);
                    image.setVisibility(View.GONE);

                } else {
                    this.nativeAdView.setImageView(image);
                    mediaView.setVisibility(View.GONE);

                    // 동영상 지원 안되면 광고 이미지
                    List<NativeAd.Image> images = nativeAd.getImages();
                    // Only the first image is used; a null or empty list leaves the image view
                    // without a drawable from this ad.
                    if (images != null && images.size() > 0) {
                        image.setImageDrawable(images.get(0).getDrawable()); // 이미지 지원시에 이미지 사용
                    }
                }
            }
            // Registration tells the ad view which child holds which asset; the getters below read
            // them back, so a layout lacking a view returns null and that asset is skipped.
            this.nativeAdView.setHeadlineView(adView.getAdHeadLine());
            this.nativeAdView.setBodyView(adView.getAdBody());
            this.nativeAdView.setCallToActionView(adView.getAdCallToAction());
            this.nativeAdView.setIconView(adView.getAdAppIcon());
            this.nativeAdView.setStarRatingView(adView.getRatingBar());
            this.nativeAdView.setAdvertiserView(adView.getAdvertiser());

            View headLine = this.nativeAdView.getHeadlineView();
            if (headLine != null) {
                ((TextView) headLine).setText(nativeAd.getHeadline());
            }

            View body = this.nativeAdView.getBodyView();
            if (body != null) {
                ((TextView) body).setText(nativeAd.getBody());
            }

            View callToAction = this.nativeAdView.getCallToActionView();
            if (callToAction != null) {
                ((TextView) callToAction).setText(nativeAd.getCallToAction());
            }

            View icon = this.nativeAdView.getIconView(); // 아이콘
            if (icon != null) {
                // A missing icon uses GONE and frees its space, while missing rating and
                // advertiser below use INVISIBLE and keep theirs.
                if (nativeAd.getIcon() == null) {
                    icon.setVisibility(View.GONE);

                } else {
                    ((ImageView) icon).setImageDrawable(nativeAd.getIcon().getDrawable());
                    icon.setVisibility(View.VISIBLE);
                }
            }

            // Set rating -------------------------
            View starRatings = this.nativeAdView.getStarRatingView();
            if (starRatings != null) {
                if (nativeAd.getStarRating() == null) {
                    // With no rating the bar is hidden but keeps its space, unless the layout
                    // reports through keepsRatingBar that the bar should stay shown.
                    if (!this.adView.keepsRatingBar()) {
                        starRatings.setVisibility(View.INVISIBLE);
                    }

                } else {
                    ((RatingBar) starRatings).setRating(nativeAd.getStarRating().floatValue());
                    starRatings.setVisibility(View.VISIBLE);
                }
            }

            View advertiser = this.nativeAdView.getAdvertiserView();
            if (advertiser != null) {
                if (nativeAd.getAdvertiser() == null) {
                    advertiser.setVisibility(View.INVISIBLE);

                } else {
                    ((TextView) advertiser).setText(nativeAd.getAdvertiser());
                    advertiser.setVisibility(View.VISIBLE);
                }
            }

            // The ad is attached only after every asset view has been registered and filled.
            this.nativeAdView.setNativeAd(nativeAd);
            return this.nativeAdView;

        } catch (Exception e) {
            Logger.logException(e);
        }
        return null;
    }

    @Override
    public final void recycle() {
        try {
            super.recycle();
            // super.recycle has already set adView to null for this type; here the media view is
            // detached and the wrapper dropped.
            if (this.nativeAdView != null) {
                this.nativeAdView.setMediaView(null);
                this.nativeAdView = null;
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }
}
