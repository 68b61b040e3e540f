/*
 * Plain mutable holder of an ad's name, timestamp, type, URL and title.
 */
package best.game.global.sdk.kinter;

public final class AdInfo {

    public String name;
    public long timestamp;
    public int type;
    public String url;
    public String title;
}
