/*
 * Delivers a single string result to the caller.
 */
package best.game.global.joy.listener;

public interface StringListener {
    void  onResult(String result);
}
