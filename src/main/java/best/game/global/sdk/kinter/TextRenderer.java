package best.game.global.sdk.kinter;

import android.content.Context;

/**
 * Text only: headline, body and call to action (template 120).
 */
public final class TextRenderer extends AdLayout {

    public TextRenderer(Context context) {
        super(context);
        build(3, false, true, false);
    }
}
