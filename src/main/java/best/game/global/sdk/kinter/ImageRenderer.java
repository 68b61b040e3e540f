package best.game.global.sdk.kinter;

import android.content.Context;

/**
 * Image: headline, media and call to action (template 130).
 */
public final class ImageRenderer extends AdLayout {

    public ImageRenderer(Context context) {
        super(context);
        build(3, false, false, true);
    }
}
