/*
 * Base class with empty open and close callbacks for subclasses to override.
 */
package best.game.global.joy.listener;

public class SimpleCallbacks {
    public void onOpen(){}
    public void onClose(){}
}
