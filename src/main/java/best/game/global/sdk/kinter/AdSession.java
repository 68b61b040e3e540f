/*
 * Tracks one pass over a list of ad items: nextAd walks the list by position, and isFull decides
 * when the pass is over. The pass ends when the list is null or empty, when every item has been
 * walked, or when the shown count or the shown-holder list reaches limit. Loaded holders come in
 * through addShownAd, and titles collected by addShownKey make nextAd reject later items with the
 * same title.
 */
package best.game.global.sdk.kinter;

import best.game.global.sdk.ad.AdHolder;
import best.game.global.sdk.ad2.AdItem;
import java.util.ArrayList;
import java.util.List;

public final class AdSession {
    /**
     * Counts every addShownAd call, including those ignored because the session is stopped, so it
     * can reach limit before shownAds does.
     */
    private int shownCount;
    public String lastKey;
    public String lastName;
    public List<AdItem> ads;
    public int limit;
    public AdListener listener;
    public List<AdHolder> shownAds = new ArrayList<>();
    public List<String> shownKeys = new ArrayList<>();
    /**
     * Starts at 10; isStopped treats only 20 as stopped.
     */
    public int state = 10;
    public int adForm;
    public boolean exhausted;
    /**
     * Set once the session has reported to its listener and been torn down.
     */
    public boolean finished;
    /**
     * Index of the next item nextAd will take; it only moves forward.
     */
    private int position;
    public int index;
    public AdItem currentAd;

    public AdSession(List<AdItem> ads, int adForm, int limit) {
        this.ads = ads;
        this.limit = limit;
        this.adForm = adForm;
    }

    public final void addShownAd(AdHolder adHolder) {
        try {
            ++this.shownCount;
            if (this.isStopped()) {
                return;
            }

            this.shownAds.add(adHolder);
        } catch (Exception e) {
            Logger.logException(e);
        }

    }

    public final void addShownKey(String key) {
        if (this.shownKeys != null) {
            if (!this.shownKeys.contains(key)) {
                this.shownKeys.add(key);
            }
        }

    }

    public final boolean isFull() {
        try {
            // Example: with 5 items, limit 3 and position 2, the session becomes full once
            // shownCount or shownAds reaches 3, or once position reaches 5. Any exception here
            // also counts as exhausted.
            this.exhausted = this.ads == null || this.ads.size() <= 0 || this.position >= this.ads.size() || this.shownCount >= this.limit || this.shownAds.size() >= this.limit;
        } catch (Exception e) {
            this.exhausted = true;
        }

        return this.exhausted;
    }

    public final AdItem nextAd() {
        boolean full = this.isFull();
        AdItem adItem = null;

        if (full) {
            return null;
        } else {
            AdItem candidate = null;
            try {
                int size = this.ads.size();
                if (this.position >= size) {
                    this.currentAd = null;
                    return null;
                }

                // index keeps the slot of the item just taken, because position moves past that
                // item even when it is then rejected.
                this.index = this.position;
                candidate = this.ads.get(this.position++);
                String unionKey = candidate.getTitle();
                // A repeated title still uses up the slot and returns null, so a null from nextAd
                // does not by itself mean the session is full; isFull tells the two cases apart.
                if (this.shownKeys.contains(unionKey)) {
                    Logger.logDebug("Has Same Union,Skip...");
                    this.currentAd = null;
                    return null;
                }

                adItem = candidate;
            } catch (Exception e) {
                adItem = candidate;
                Logger.logException(e);
            }

            this.currentAd = adItem;
            return adItem;
        }
    }

    public final boolean isStopped() {
        return this.state == 20;
    }
}
