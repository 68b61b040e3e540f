/*
 * Callback fired when an animation finishes; BaseActivity uses it to schedule its exit step.
 */
package best.game.global.joy.listener;

public interface AnimListener {
    void onAnimEnd();
}
