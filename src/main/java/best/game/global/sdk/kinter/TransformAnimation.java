/*
 * Animation that, on each frame, sets the transformation matrix to a translation by the
 * RotatingView's x and y, then rotates it by angle around that same point.
 */
package best.game.global.sdk.kinter;

import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

final class TransformAnimation extends Animation {
    final RotatingView source;

    TransformAnimation(RotatingView source) {
        this.source = source;
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation transformation) {
        // The matrix is left unchanged until the view has a positive width and height.
        if (source.width > 0) {
            if (source.height <= 0) {
                return;
            }

            Matrix matrix = transformation.getMatrix();
            matrix.setTranslate(source.x, source.y);
            matrix.postRotate(source.angle, source.x, source.y);
        }
    }
}
