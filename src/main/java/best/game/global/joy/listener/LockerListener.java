package best.game.global.joy.listener;

/**
 * Callbacks of the lock screen's LockerView. It is a SimpleCallbacks, so LockerView takes it
 * where the other pages pass a plain SimpleCallbacks: a right password calls onOpen, which here
 * means onUnlockSuccess, and a wrong one calls onUnlockFail.
 */
public abstract class LockerListener extends SimpleCallbacks {

    public abstract void onUnlockSuccess();

    public abstract void onUnlockFail();

    @Override
    public void onOpen() {
        onUnlockSuccess();
    }
}
