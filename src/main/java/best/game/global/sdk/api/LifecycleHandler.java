package best.game.global.sdk.api;

import best.game.global.sdk.kinter.AdVisibilityListener;

/**
 * Hears from the view tracker when the native view comes on and goes off screen: shows and
 * records the current ad and starts the rotation, or pauses it.
 */
class LifecycleHandler implements AdVisibilityListener {
    final UnionNativeBase owner;

    LifecycleHandler(UnionNativeBase owner) {
        this.owner = owner;
    }

    @Override
    public void onShown() {
        owner.paused = false;
        owner.showAd(null, owner.currentIndex);
        owner.onShow();
    }

    @Override
    public void onHidden() {
        owner.paused = true;
        owner.cancelRefresh();
        owner.onHide();
    }
}
