package best.game.global.joy.model;

/**
 * Mutable holder with public fields; nothing limits the range of progress.
 */
public class ProgressInfo {

    public String message;
    public float progress;
}
