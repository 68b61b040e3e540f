package best.game.global.sdk.kinter;

import android.content.Context;
import android.view.View;

/**
 * A view turned by TransformAnimation about (x, y) by angle, once its size is known.
 */
public class RotatingView extends View {
    int width;
    int height;
    float x;
    float y;
    float angle;

    public RotatingView(Context context) {
        super(context);
    }
}
