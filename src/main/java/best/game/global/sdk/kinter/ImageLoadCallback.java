/*
 * Bridges a file download result to ImageHandler: the clickable flag picks message code 10 for the
 * icon or 20 for the main image, and the file path travels as the message object, so the view is
 * updated on the handler's thread.
 */
package best.game.global.sdk.kinter;

import android.os.Message;

final class ImageLoadCallback implements FilePathCallback {

    final boolean clickable;
    final NativeAdHolder owner;

    ImageLoadCallback(NativeAdHolder owner, boolean clickable) {
        this.owner = owner;
        this.clickable = clickable;
    }

    @Override
    public final void onResult(String callbackStr) {

        try {
            Message message = new Message();
            if (this.clickable) {
                message.what = 10;
            } else {
                message.what = 20;
            }

            message.obj = callbackStr;
            this.owner.imageHandler.sendMessage(message);
        } catch (Exception e) {
            Logger.logException(e);
        }

    }
}
