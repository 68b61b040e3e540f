package best.game.global.sdk.kinter;

import android.content.Context;

/**
 * Factory class for creating different types of advertisement view renderers.
 *
 * This factory creates appropriate AdLayout implementations based on
 * the specified advertisement type and style.
 */
public final class AdViewFactory {

    /**
     * Creates an advertisement view renderer based on type and style.
     *
     * Supported ad types:
     * - 1000: renderer chosen by style
     * - 1001: AppAdLayout
     *
     * @param context Android context for view creation
     * @param adType The advertisement type
     * @param style The display style/category
     * @param Placement The Placement
     * @return AdLayout Ad view renderer, null if invalid type
     */
    public static AdLayout createAdView(Context context, int adType, int style, int Placement) {
        switch (adType) {
            case 1000:
                switch (style) {
                    case 110:
                        // Only the banner and card renderers receive the placement.
                        return new BannerRenderer(context, Placement);
                    case 120:
                        return new TextRenderer(context);
                    case 130:
                        return new ImageRenderer(context);
                    // Any style other than 110, 120 or 130 falls back to a card, so type 1000
                    // never yields null.
                    default:
                        return new CardRenderer(context, Placement);
                }

            case 1001:
                return new AppAdLayout(context);

            // Only an unknown adType yields null, and callers must handle it.
            default:
                // Return null for unknown ad types
                return null;
        }
    }
}
