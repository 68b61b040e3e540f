package best.game.global.sdk.kinter;

/**
 * Told by the view tracker when the tracked ad view comes on screen and goes off it.
 */
public interface AdVisibilityListener {
    void onShown();

    void onHidden();
}
