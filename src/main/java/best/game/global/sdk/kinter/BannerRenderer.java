package best.game.global.sdk.kinter;

import android.content.Context;

/**
 * Banner: icon, headline, body and call to action, no media (template 110).
 */
public final class BannerRenderer extends AdLayout {

    public BannerRenderer(Context context, int placement) {
        super(context);
        build(placement, true, true, false);
    }
}
