package best.game.global.sdk.kinter;

import android.graphics.Rect;
import android.view.View;

/**
 * Visibility check task that determines whether a native ad view
 * is currently visible on screen.
 *
 * Triggers show or hide handling when the visibility state changes.
 */
final class VisibilityCheckTask implements Runnable {

    // Reference to the parent NativeViewTracker
    final NativeViewTracker owner;

    /**
     * Constructor that receives the NativeViewTracker reference.
     *
     * @param tracker The NativeViewTracker instance to bind
     */
    VisibilityCheckTask(NativeViewTracker tracker) {
        this.owner = tracker;
    }

    /**
     * Visibility check logic.
     * Checks if the tracked view is visible and triggers tracking actions:
     * - When it becomes visible: logs and reports the show event
     * - When it becomes hidden: logs the hide event
     */
    @Override
    public final void run() {
        // Read in the finally block, so its value on every exit path, early returns included,
        // becomes the new loaded state and decides whether the next check counts the view as
        // already shown.
        boolean visible = false;

        try {
            // Check if view is null or not visible
            if ((owner.view == null) || (owner.view.getVisibility() != View.VISIBLE)) {
                // A missing or non-VISIBLE view leaves visible false, so loaded is cleared and a
                // later appearance is reported as a new show.
                return;
            }

            // Get the global visibility rectangle of view
            Rect rect = new Rect();
            visible = owner.view.getGlobalVisibleRect(rect);

            String title = owner.adData == null ? "" : owner.adData.getTitle();

            // Handle transition from visible to hidden state
            if (!visible) {
                // Hide handling runs only on the shown-to-hidden edge. The finally block then
                // clears loaded, so it fires once per transition.
                if (owner.loaded) {
                    Logger.logDebug(title + " ---------------------[need save hide log]");

                    if (owner.adLoader != null) {
                        owner.adLoader.onHidden();
                    }
                }
                return;
            }

            // A view without a window token counts as not shown
            if (owner.view.getWindowToken() == null) {
                // Set before returning so the finally block records the view as not shown.
                visible = false;
                return;
            }

            // Handle transition from hidden to visible state
            if (!owner.loaded) {
                // Show handling runs only on the hidden-to-shown edge. Loaded becomes true
                // afterward, so later checks while still visible report nothing.
                Logger.logDebug(title + " ---------------------[need save show log]");

                try {
                    if (owner.adLoader != null) {
                        owner.adLoader.onShown();
                    }

                    // Schedule show log for asynchronous execution
                    if (owner.adData != null) {
                        ShowLogTask showTask = new ShowLogTask(owner);
                        owner.executor.execute(showTask);
                    }
                } catch (Exception ex) {
                    Logger.logException(ex);
                }

                // Report the show event
                if (owner.adData != null) {
                    // This is outside the inner try, so the report is still sent if onShown or
                    // scheduling the log throws.
                    EventReporter.getInstance(owner.context).report(owner.adData, 2);
                }
                return;
            }

            // Already loaded and still visible
            return;

        } catch (Exception e) {
            Logger.logException(e);
        } finally {
            // Reset processing flag and update loaded state
            owner.attached = false;
            // Runs on every exit, including exceptions. Clearing attached above lets the next
            // pre-draw schedule another check.
            owner.loaded = visible;
        }
    }
}
