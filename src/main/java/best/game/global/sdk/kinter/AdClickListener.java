/*
 * Click listener for a bound native ad view: it first notifies the holder's AdListener, if one is
 * set, then passes the holder's ad item to the shared AdClickHandler.
 */
package best.game.global.sdk.kinter;

import android.view.View;

final class AdClickListener implements View.OnClickListener {
    final NativeAdHolder owner;

    AdClickListener(NativeAdHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if (owner.listener != null) {
            owner.listener.onAdClicked(owner.adModel);
        }

        if (owner.adModel != null) {
            AdClickHandler.getInstance(owner.context).handleClick(owner.adModel);
        }

    }
}
