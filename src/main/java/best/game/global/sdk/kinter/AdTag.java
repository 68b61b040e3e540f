/*
 * Immutable pair of a name and a flag for whether tracking is enabled.
 */
package best.game.global.sdk.kinter;

public final class AdTag {

    final String name;

    private final boolean trackEnabled;

    AdTag(String name, boolean trackEnabled) {
        this.name = name;
        this.trackEnabled = trackEnabled;
    }
}
