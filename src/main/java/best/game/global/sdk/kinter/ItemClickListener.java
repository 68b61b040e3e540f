/*
 * Handles a click on an app promotion ad: the item goes to AdClickHandler when it is set, and then
 * the holder's listener is told, even when the item is null.
 */
package best.game.global.sdk.kinter;

import android.view.View;

/**
 * 광고 클릭 처리
 *
 */
final class ItemClickListener implements View.OnClickListener {
    final AppAdViewHolder holder;

    ItemClickListener(AppAdViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {

        if(this.holder.item != null) {
            AdClickHandler
                    .getInstance(this.holder.context)
                    .handleClick(holder.item);
        }

        if(this.holder.listener != null) {
            this.holder.listener.onAdClicked(holder.item);
        }
    }
}
