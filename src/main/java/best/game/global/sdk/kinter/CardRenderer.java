package best.game.global.sdk.kinter;

import android.content.Context;

/**
 * Card with icon, body and media (template 100 and any unknown one).
 */
public final class CardRenderer extends AdLayout {

    public CardRenderer(Context context, int placement) {
        super(context);
        build(placement, true, true, true);
    }
}
