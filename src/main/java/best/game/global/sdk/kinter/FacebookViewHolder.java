/*
 * Renders a loaded Facebook Audience Network NativeAd either into a styled AdLayout from
 * AdViewFactory or, for view type 101, into the SDK's own template of height 300. In the custom
 * path, each text asset the layout provides is filled, and body, headline and call-to-action are
 * collected as clickable views. The plain image view is hidden because media goes through the SDK
 * MediaView, and finally the ad is registered with the layout for interaction. Only the custom
 * path stores adView, so recycle clears views only for layouts built that way.
 */
package best.game.global.sdk.kinter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;

import java.util.ArrayList;
import java.util.List;

/**
 * Facebook 네이티브 형태의 광고 화면으로 변환 하는 클래스
 *
 */
public final class FacebookViewHolder extends BaseAdHolder {
    private Context context;

    public FacebookViewHolder(Context context) {
        // Type 4 makes recycle clear the AdIconView's children instead of an icon bitmap.
        super(4); // Facebook
        this.context = context;
    }

    /**
     * 기본 형태의 레이아웃을 받아 놓고 각 콘텐츠를 레이아웃에 추가 한다.
     * (nType 이 101 이면 Facebook 기본 템플릿 뷰를 반환)
     */
    @SuppressWarnings("deprecation")
    public final View buildView(NativeAd nativeAd, int nType) {
        View result = null;

        if (nativeAd == null) {
            return null;
        }
        try {
            // An ad that has not finished loading gives null rather than an empty layout.
            if (!nativeAd.isAdLoaded()) {
                return null;
            }
            if(nType != 101) {

                this.adView = AdViewFactory.createAdView(context, 1000, nType, 1);
                applyStyle(this.adView);

                TextView desc = this.adView.getAdBody();
                ImageView image = this.adView.getAdImage();

                MediaView mediaView = this.adView.getFBAdMedia();
                AdIconView iconView = this.adView.getFBAdIconView();
                TextView title = this.adView.getAdHeadLine();
                TextView advertiser = this.adView.getAdvertiser();
                RatingBar ratingBar = this.adView.getRatingBar();
                TextView callToAction = this.adView.getAdCallToAction();
                LinearLayout choice = this.adView.getAdChoicesContainer();

                // Body, headline and call-to-action join this list when present; advertiser name
                // and rating bar are never added.
                List<View> clickView = new ArrayList<>();

                if (desc != null) {
                    desc.setText(nativeAd.getAdBodyText());
                    clickView.add(desc);
                }

                if (image != null) {
                    image.setVisibility(View.GONE);
                }

                if (title != null) {
                    title.setText(nativeAd.getAdHeadline());
                    clickView.add(title);
                }

                if (advertiser != null) {
                    advertiser.setText(nativeAd.getAdvertiserName());
                }

                if (ratingBar != null) {
                    // No rating is read from the ad, so the bar is removed from layout unless
                    // keepsRatingBar asks to keep it.
                    if (!this.adView.keepsRatingBar()) {
                        ratingBar.setVisibility(View.GONE);
                    }
                }

                if (callToAction != null) {
                    callToAction.setText(nativeAd.getAdCallToAction());
                    clickView.add(callToAction);
                }

                if (choice != null) {
                    // The ad choices view is created for this ad and placed inside the layout's
                    // container.
                    AdChoicesView choiceView = new AdChoicesView(context, nativeAd, true);
                    choice.addView(choiceView);
                }

                // unregisterView first detaches the ad from any earlier registration, so building
                // again with the same ad rebinds it to the new layout.
                nativeAd.unregisterView();
                nativeAd.registerViewForInteraction(this.adView, mediaView, iconView, clickView); // important : 클릭 이벤트를 네이티브 뷰에 바인드
                return this.adView;
            } else {
                // The template path leaves adView unchanged, so a later recycle does not touch the
                // template view.
                return NativeAdView.render(context, nativeAd, NativeAdView.Type.HEIGHT_300);
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        // result is still null here, so every failure path returns null.
        return result;
    }

    @Override
    public final void recycle() {
        super.recycle();
    }
}
