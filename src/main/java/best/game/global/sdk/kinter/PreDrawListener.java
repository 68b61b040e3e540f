package best.game.global.sdk.kinter;

import android.view.ViewTreeObserver;

/**
 * Pre-draw listener that triggers visibility checking when the view is about to be drawn.
 *
 * Implements ViewTreeObserver.OnPreDrawListener to detect when the view tree is ready to draw,
 * which indicates that the native ad view might be visible to the user.
 */
final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    // Reference to the parent NativeViewTracker
    final NativeViewTracker owner;

    /**
     * Constructor that receives the NativeViewTracker reference.
     *
     * @param tracker The NativeViewTracker instance to bind
     */
    PreDrawListener(NativeViewTracker tracker) {
        // Pre-draw fires on every frame. The attached flag limits this to at most one check posted
        // 100 ms later, and that flag is cleared when the posted check finishes.
        this.owner = tracker;
    }

    /**
     * Called when the view tree is about to be drawn.
     * Triggers visibility checking if not already in progress.
     *
     * @return true to allow drawing to proceed
     */
    @Override
    public final boolean onPreDraw() {
        // Check if visibility check is already in progress
        if (!owner.attached) {
            // Mark visibility check as in progress
            owner.attached = true;

            // Schedule the update task after delay
            SdkManager.getHandler().postDelayed(owner.updateTask, 100L);
        }

        // Allow drawing to proceed
        return true;
    }
}
