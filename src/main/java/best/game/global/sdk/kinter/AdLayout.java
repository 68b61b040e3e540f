/*
 * Subclasses call build to create the ad views in code. Each field stays null until build runs,
 * and for any part that the flags or the placement leave out; the getters return these fields as
 * they are. The colour setters skip parts that were never built, so callers can style any layout
 * without checking which parts it has.
 */
package best.game.global.sdk.kinter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.ads.AdIconView;

/**
 * An ad's layout, built in code. Each getter returns null for a part the layout does not have.
 * The placement says which media views it gets: 1 Facebook (media view, icon view, AdChoices
 * container), 2 AdMob (media view and image view), 3 own ads (icon and image views).
 */
public abstract class AdLayout extends FrameLayout {

    private TextView headLine;
    private TextView body;
    private TextView callToAction;
    private TextView advertiser;
    private ImageView image;
    private ImageView appIcon;
    private RatingBar ratingBar;
    private com.google.android.gms.ads.formats.MediaView amMedia;
    private com.facebook.ads.MediaView fbMedia;
    private AdIconView fbIcon;
    private LinearLayout adChoices;

    public AdLayout(Context context) {
        super(context);
    }

    /**
     * A column: the icon beside headline, advertiser and rating; then body, media and the call to
     * action.
     */
    protected final void build(int placement, boolean withIcon, boolean withBody, boolean withMedia) {
        Context context = getContext();
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        // Padding and the sizes below are raw pixels, not dp.
        column.setPadding(16, 16, 16, 16);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        // The icon type depends on placement: Facebook (1) gets an AdIconView, and every other
        // placement gets a plain ImageView.
        if (withIcon) {
            if (placement == 1) {
                fbIcon = new AdIconView(context);
                row.addView(fbIcon, new LinearLayout.LayoutParams(96, 96));
            } else {
                appIcon = new ImageView(context);
                row.addView(appIcon, new LinearLayout.LayoutParams(96, 96));
            }
        }
        LinearLayout titles = new LinearLayout(context);
        titles.setOrientation(LinearLayout.VERTICAL);
        headLine = new TextView(context);
        headLine.setTextColor(Color.BLACK);
        headLine.setTextSize(16);
        titles.addView(headLine);
        advertiser = new TextView(context);
        titles.addView(advertiser);
        // Headline, advertiser, rating bar and call to action are built whatever the flags are, so
        // their getters are non-null after build.
        ratingBar = new RatingBar(context, null, android.R.attr.ratingBarStyleSmall);
        ratingBar.setNumStars(5);
        titles.addView(ratingBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Zero width with weight 1 lets the titles take whatever row space the icon and the
        // AdChoices container leave.
        row.addView(titles, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (placement == 1) {
            // The AdChoices container is only built for placement 1, at the right end of the row.
            adChoices = new LinearLayout(context);
            row.addView(adChoices);
        }
        column.addView(row);
        if (withBody) {
            body = new TextView(context);
            column.addView(body);
        }
        // Media views are full width and 360 px tall. Placement 1 gets only the Facebook media
        // view. Placement 2 gets the AdMob media view and the image, stacked. Any other placement
        // gets the image alone.
        if (withMedia) {
            LinearLayout.LayoutParams mediaParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 360);
            if (placement == 1) {
                fbMedia = new com.facebook.ads.MediaView(context);
                column.addView(fbMedia, mediaParams);
            } else {
                if (placement == 2) {
                    amMedia = new com.google.android.gms.ads.formats.MediaView(context);
                    column.addView(amMedia, mediaParams);
                }
                image = new ImageView(context);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The image gets its own copy of the media params rather than sharing the instance
                // used by the AdMob view.
                column.addView(image, new LinearLayout.LayoutParams(mediaParams));
            }
        }
        callToAction = new TextView(context);
        callToAction.setGravity(Gravity.CENTER);
        callToAction.setPadding(0, 16, 0, 16);
        callToAction.setTextColor(Color.WHITE);
        callToAction.setBackgroundColor(Color.rgb(33, 150, 243));
        column.addView(callToAction);
        // The column is the frame's only child. A second call to build would add another column
        // and point the fields at the new views.
        addView(column);
    }

    public TextView getAdHeadLine() {
        return headLine;
    }

    public TextView getAdBody() {
        return body;
    }

    public TextView getAdCallToAction() {
        return callToAction;
    }

    public TextView getAdvertiser() {
        return advertiser;
    }

    public ImageView getAdImage() {
        return image;
    }

    public ImageView getAdAppIcon() {
        return appIcon;
    }

    public RatingBar getRatingBar() {
        return ratingBar;
    }

    public com.google.android.gms.ads.formats.MediaView getAMAdMedia() {
        return amMedia;
    }

    public com.facebook.ads.MediaView getFBAdMedia() {
        return fbMedia;
    }

    public AdIconView getFBAdIconView() {
        return fbIcon;
    }

    public LinearLayout getAdChoicesContainer() {
        return adChoices;
    }

    /**
     * Whether the rating bar stays shown when the ad has no rating.
     */
    public boolean keepsRatingBar() {
        // Returns false by default, so a subclass must override it to keep an empty rating bar
        // shown.
        return false;
    }

    // The colour setters ignore -1, which means "not set".

    public void setTitleColor(int color) {
        // As an int, Color.WHITE equals -1, so passing white through any of these setters leaves
        // the colour unchanged.
        if (color != -1 && headLine != null) {
            headLine.setTextColor(color);
        }
    }

    public void setBodyColor(int color) {
        if (color != -1 && body != null) {
            body.setTextColor(color);
        }
    }

    public void setCallToActionTextColor(int color) {
        if (color != -1 && callToAction != null) {
            callToAction.setTextColor(color);
        }
    }

    public void setCallToActionBgColor(int color) {
        if (color != -1 && callToAction != null) {
            callToAction.setBackgroundColor(color);
        }
    }
}
