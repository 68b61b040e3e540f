/*
 * Tracks an ad view's visibility by hooking a pre-draw listener onto the view tree of its content
 * view, so each draw pass can trigger a check. The tracker holds the view, the listener built in
 * the constructor, a weak reference to the observer the listener was added to, and a single-thread
 * executor with a VisibilityCheckTask for updates. registerPreDrawListener must follow the
 * constructor, since it adds the listener created there.
 */
package best.game.global.sdk.kinter;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import best.game.global.sdk.ad2.AdItem;

public final class NativeViewTracker {

    Context context;
    public View view;
    // 存储 ViewTreeObserver 的弱引用
    public WeakReference<ViewTreeObserver> observerRef;
    public AdVisibilityListener adLoader;
    public ViewTreeObserver.OnPreDrawListener preDrawListener;

    public boolean attached = false;
    /**
     * Cleared when the owning view is destroyed.
     */
    public boolean tracking = true;
    AdItem adData;
    boolean loaded = false;
    /**
     * Each tracker gets its own single-thread executor, so checks for one view run one after
     * another.
     */
    ExecutorService executor = Executors.newSingleThreadExecutor();
    Runnable updateTask = new VisibilityCheckTask(this);

    public NativeViewTracker(Context context, View view) {
        this.context = context;
        this.view = view;
        try {
            this.preDrawListener = new PreDrawListener(this);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    public final void registerPreDrawListener() {
        try {

            if (this.view == null) {
                return;
            }
            Context context = this.view.getContext();
            // The content view found from the view's context is preferred. The content view above
            // this view is used only when that lookup returns null.
            View pv = ViewFinder.findContentView(context);
            View av = ViewFinder.findContentViewOf(this.view);
            if (pv == null) {
                pv = av;
            }

            View targetView = null;
            if (pv != null) {
                targetView = pv;
            }
            if (targetView == null) {
                return;
            }

            ViewTreeObserver observer = targetView.getViewTreeObserver();
            if (observer != null) {
                // ViewTreeObserver throws on calls once it is no longer alive, so a dead observer
                // is skipped and observerRef keeps its earlier value.
                if (observer.isAlive()) {
                    // 移除已存在的 PreDrawListener 并重新添加
                    observer.removeOnPreDrawListener(this.preDrawListener);
                    // Removing first keeps repeated calls from stacking duplicate listeners on the
                    // same observer.
                    observer.addOnPreDrawListener(this.preDrawListener);

                    this.observerRef = new WeakReference<>(observer);
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }
}
