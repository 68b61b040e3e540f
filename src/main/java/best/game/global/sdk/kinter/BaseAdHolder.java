/*
 * Shared base for the native ad holders. It stores optional colours that a subclass pushes onto
 * its freshly created AdLayout through applyStyle, and in recycle it releases that layout
 * according to the type code passed by the subclass. The colour setters take effect only if called
 * before the subclass builds its view, because applyStyle runs once during building. A value of -1
 * marks a colour as unset. Only the background is skipped when unset; the other colours are passed
 * to the layout as they are.
 */
package best.game.global.sdk.kinter;

import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.ads.AdIconView;

/**
 * 네이티브 광고 뷰 홀더의 기본 클래스
 * (스타일 색상 적용 및 뷰 리소스 해제)
 *
 */
public abstract class BaseAdHolder {

    /**
     * The layout created by the subclass's buildView; recycle reads it and, for types 2 to 4, sets
     * it to null.
     */
    public AdLayout adView;
    /**
     * Type code from the subclass constructor that picks the cleanup branch in recycle; values
     * other than 1 to 4 make recycle do nothing.
     */
    private int type = -1;

    protected int titleColor = -1;
    protected int bodyColor = -1;
    protected int backgroundColor = -1;
    protected int ctaTextColor = -1;
    protected int ctaBackgroundColor = -1;

    public BaseAdHolder(int type) {
        this.type = type;
    }

    /**
     * 뷰의 이미지 등 리소스 객체를 해제 한다.
     */
    public void recycle() {
        try {
            // Calling recycle before buildView, or a second time after adView was set to null,
            // returns here without doing anything.
            if (this.adView == null) {
                return;
            }
            switch (type) {
                case 1: { // 앱 광고
                    try {
                        // This branch clears the bitmap and text and removes children but leaves
                        // adView set; AppAdViewHolder sets it to null itself after calling super.
                        if (this.adView instanceof AppAdLayout) {
                            AppAdLayout app = (AppAdLayout) this.adView;
                            ImageView icon = app.getAdAppIcon();
                            if (icon != null) {
                                icon.setImageBitmap(null);
                            }
                            TextView headLine = app.getAdHeadLine();
                            // The headline is not null-checked; if it is missing, the exception is
                            // logged by the inner catch and removeAllViews is skipped.
                            headLine.setText("");

                            app.removeAllViews();
                        }
                    } catch (Exception e) {
                        Logger.logException(e);
                    }
                }
                break;
                case 2:
                case 3:
                case 4: {
                    try {
                        if (this.adView instanceof AdLayout) {
                            AdLayout baseAd = this.adView;

                            ImageView icon = null;
                            // Facebook layouts hold the icon in an AdIconView, so its children are
                            // removed; icon stays null and the bitmap step below is skipped.
                            if (type != 4) { // Facebook 이 아닌 경우
                                icon = baseAd.getAdAppIcon();

                            } else {
                                AdIconView iconView = baseAd.getFBAdIconView();
                                if(iconView != null) {
                                    iconView.removeAllViews();
                                }
                            }
                            if (icon != null) {
                                icon.setImageBitmap(null);
                            }

                            ImageView image = baseAd.getAdImage();
                            if (image != null) {
                                image.setImageBitmap(null);
                            }

                            TextView desc = baseAd.getAdBody();
                            if (desc != null) {
                                desc.setText("");
                            }

                            this.adView.removeAllViews();
                            this.adView = null;
                        }
                    } catch (Exception e) {
                        Logger.logException(e);
                    }
                }
                break;
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    public final void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public final void setBodyColor(int bodyColor) {
        this.bodyColor = bodyColor;
    }

    public final void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public final void setCtaTextColor(int ctaTextColor) {
        this.ctaTextColor = ctaTextColor;
    }

    public final void setCtaBackgroundColor(int ctaBackgroundColor) {
        this.ctaBackgroundColor = ctaBackgroundColor;
    }

    public final void applyStyle(AdLayout ad) {
        if (ad == null) {
            return;
        }
        try {
            ad.setTitleColor(this.titleColor);
            ad.setBodyColor(this.bodyColor);
            ad.setCallToActionTextColor(this.ctaTextColor);
            ad.setCallToActionBgColor(this.ctaBackgroundColor);

            // The background is the only colour checked against -1, so an unset background keeps
            // the layout's own colour; because -1 as an ARGB int is opaque white, an explicit
            // white background is also treated as unset.
            if (this.backgroundColor != -1) {
                ad.setBackgroundColor(this.backgroundColor);
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }
}
