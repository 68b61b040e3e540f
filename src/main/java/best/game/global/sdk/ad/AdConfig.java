/*
 * Copies selected fields of an AdItem into a config: ad id as unit id, package name as title, bid
 * as placement id, and enabled only when the show count is exactly 1. A null AdItem leaves every
 * field null or false. Only the placement id can be read back.
 */
package best.game.global.sdk.ad;

import best.game.global.sdk.ad2.AdItem;

public class AdConfig {
    private String placementId;
    private String unitId;

    private String adTitle;
    private boolean enabled;

    public AdConfig(AdItem adSettings) {
        if (adSettings != null) {
            this.setUnitId(adSettings.getAdId());
            this.setAdTitle(adSettings.getPackageName());
            this.setPlacementId(adSettings.getBid());
            this.setEnabled(adSettings.getShowCount() == 1);
        }
    }

    private void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getPlacementId() {
        return placementId;
    }


    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }


    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }
}
