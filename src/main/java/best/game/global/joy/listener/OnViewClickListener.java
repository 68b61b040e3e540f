/*
 * Reports a click on a view together with its index.
 */
package best.game.global.joy.listener;

import android.view.View;

public interface OnViewClickListener {
    void onItemClick(View view,int index);
}
