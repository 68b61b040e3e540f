/*
 * Background work for one ad click: it queues a market open for the ad's package, may send a
 * version check, and then reports event code 3 for the ad to EventReporter.
 */
package best.game.global.sdk.kinter;

import best.game.global.sdk.ad2.AdItem;

final class ClickTrackThread extends Thread {
    final AdClickHandler owner;
    final AdItem adModel;

    ClickTrackThread(AdClickHandler owner, AdItem adModel) {
        this.owner = owner;
        this.adModel = adModel;
    }

    @Override
    public final void run() {
        MarketLauncher launcher = new MarketLauncher(this.owner.context, this.adModel);
        // The market open runs only when the launcher has an ad, and is queued on
        // AdExecutor rather than run here.
        if (launcher.adItem != null) {
            String packageName = launcher.adItem.getPackageName();
            AdExecutor.execute(new MarketOpenTask(launcher, packageName));
        }

        // A version check is sent only when VersionManager reports state 11 or 21 for this ad and
        // the slot's click_to_track preference equals 1.
        int code = VersionManager.getInstance(this.owner.context).getState(this.adModel);
        if (code == 11 || code == 21) {

            try {

                // The key is the slot ID with "click_to_track" appended; a missing value reads as
                // 0, so the check stays off.
                boolean trackOnClick = PrefsHelper.getInt(this.owner.context, this.adModel.getSlotId() + "click_to_track", 0) == 1;
                if (trackOnClick) {
                    VersionManager.getInstance(this.owner.context).sendVersionCheck(this.adModel.getPackageName());
                }
            } catch (Exception e) {
                Logger.logException(e);
            }
        }

        // Reached whatever the version-check outcome, since exceptions there are caught and
        // logged.
        EventReporter.getInstance(this.owner.context).report(this.adModel, 3);
    }
}
