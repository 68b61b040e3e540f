package best.game.global.sdk.kinter;

import android.content.Context;

/**
 * Promoted app row: icon, headline, rating and call to action (ad form 1001).
 */
public final class AppAdLayout extends AdLayout {

    public AppAdLayout(Context context) {
        super(context);
        build(3, true, false, false);
    }
}
