/*
 * Mutable pair of loaded ad holders and their associated keyword strings.
 */
package best.game.global.sdk.kinter;

import best.game.global.sdk.ad.AdHolder;
import java.util.List;

public final class AdResult {
    public List<AdHolder> ads;
    public List<String> keywords;
}
