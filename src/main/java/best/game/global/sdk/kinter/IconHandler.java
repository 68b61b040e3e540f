/*
 * Receives the downloaded icon's file path on the holder's handler thread and decodes it into the
 * holder's icon view. Message code 1, which is what IconLoadCallback sends, is the only code
 * handled. A null path, a recycled holder with no icon view, or any other code is ignored.
 */
package best.game.global.sdk.kinter;

import android.os.Handler;
import android.os.Message;

/**
 * 아이콘 핸들러
 *
 */
final class IconHandler extends Handler {
    final AppAdViewHolder holder;

    IconHandler(AppAdViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                Object iObj = msg.obj;
                if (iObj != null) {
                    AppAdViewHolder appHolder = this.holder;
                    String filePath = (String) iObj;
                    try {
                        // recycle sets iconView to null, so this check drops results that arrive
                        // after the view was released.
                        if (appHolder.iconView == null) {
                            return;
                        }
                        if (filePath == null) {
                            return;
                        }
                        // A failed decode gives null, which clears the icon image.
                        appHolder.iconView.setImageBitmap(BitmapLoader.loadBitmap(appHolder.context, filePath));
                    } catch (Exception e) {
                        Logger.logException(e);
                    }
                }
            }
            break;

            default:
                break;
        }
    }
}
