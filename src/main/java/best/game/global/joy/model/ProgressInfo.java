package best.game.global.joy.model;

/**
 * A size as a number and its unit, with public fields; nothing limits the range of value.
 */
public class ProgressInfo {

    public String unit;
    public float value;
}
