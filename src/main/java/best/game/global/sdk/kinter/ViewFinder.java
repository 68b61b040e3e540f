package best.game.global.sdk.kinter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * Utility class for finding content views in Android view hierarchies.
 *
 * This class provides methods to locate content views within activities
 * and view trees using Android resource IDs.
 */
public final class ViewFinder {

    /**
     * Finds the content view from an activity context.
     *
     * Uses Android's standard "content" resource ID to locate
     * the main content view within the activity's window hierarchy.
     *
     * @param context Activity context containing the window
     * @return The content view, or null if not found or context is not an Activity
     */
    static View findContentView(Context context) {
        // Return null if context is null
        if (context == null) {
            return null;
        }

        // Only works with Activity contexts
        if (!(context instanceof Activity)) {
            // Only a direct Activity instance has a window to search. Application contexts and
            // wrappers around an Activity both return null.
            return null;
        }

        try {
            Activity activity = (Activity) context;

            // window.decorView.findViewById(android.R.id.content)
            return activity.getWindow().getDecorView().findViewById(android.R.id.content);
        } catch (Exception e) {
            // Any exception: return null
            return null;
        }
    }

    /**
     * Finds the content view from any view within its root hierarchy.
     *
     * First tries to find the standard "content" resource ID within the root view.
     * If not found, returns the root view itself.
     *
     * @param view Any view within the target view hierarchy
     * @return The content view if found, otherwise the root view; null if input is null
     */
    static View findContentViewOf(View view) {
        // View is null
        if (view == null) {
            return null;
        }

        // getRootView gives the topmost view of the hierarchy. When that root has no standard
        // content frame, the root itself is returned instead, so the result is non-null unless
        // lookup throws.
        try {
            // Get the root view of hierarchy
            View rootView = view.getRootView();

            // Root view is null
            if (rootView == null) {
                return null;
            }

            // content view ID
            View contentView = rootView.findViewById(android.R.id.content);

            // Return content view if found, otherwise return root view
            return contentView != null ? contentView : rootView;

        } catch (Exception e) {
            // Any exception access root view: return null
            return null;
        }
    }
}
