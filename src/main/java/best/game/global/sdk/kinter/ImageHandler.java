/*
 * Puts downloaded ad images into a NativeAdHolder's views, turning each file path into a bitmap
 * with BitmapLoader. It is created with the no-argument Handler constructor, so it runs on the
 * looper of the thread that built its holder, and ImageLoadCallback posts to it from download
 * callbacks.
 */
package best.game.global.sdk.kinter;

import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

final class ImageHandler extends Handler {
    final NativeAdHolder owner;

    ImageHandler(NativeAdHolder owner) {
        this.owner = owner;
    }

    // 10 carries the icon file, 20 the main image file
    @Override
    public final void handleMessage(Message message) {
        // Messages with any other code fall to the default branch and are ignored.
        switch (message.what) {
            default:
                break;
            case 10:
                String iconPath = (String) message.obj;
                if (iconPath != null) {
                    ImageView iconView = owner.adIconView;
                    // The view is read when the message arrives, not when it was sent; if the
                    // holder has no icon view, the message is dropped.
                    if (iconView == null) {
                        break;
                    }

                    if (iconPath == null) {
                        break;
                    }

                    // A failed decode or set is logged, and the view keeps its previous image.
                    try {
                        iconView.setImageBitmap(BitmapLoader.loadBitmap(owner.context, iconPath));
                        break;
                    } catch (Exception e) {
                        Logger.logException(e);
                        break;
                    }
                }
                break;
            // The main-image branch is last, so it needs no break; a null path or a missing image
            // view drops the message.
            case 20:
                String imagePath = (String) message.obj;
                if (imagePath != null) {
                    ImageView imageView = owner.adImageView;
                    if (imageView == null) {
                        break;
                    }

                    if (imagePath == null) {
                        break;
                    }

                    try {
                        imageView.setImageBitmap(BitmapLoader.loadBitmap(owner.context, imagePath));
                    } catch (Exception e) {
                        Logger.logException(e);
                    }
                }
        }

    }
}
