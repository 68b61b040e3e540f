/*
 * Forwards the cached icon's file path to the holder's IconHandler as message 1, so decoding runs
 * on the handler's thread; once recycle has cleared the handler, nothing is sent.
 */
package best.game.global.sdk.kinter;

import android.os.Message;

/**
 * 아이콘 다운로드 콜백
 *
 */
final class IconLoadCallback implements FilePathCallback {
    final AppAdViewHolder holder;
    IconLoadCallback(AppAdViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onResult(String filePath) {
        Message message = new Message();
        message.what = 1;
        message.obj = filePath;

        if(this.holder.handler != null) {
            this.holder.handler.sendMessage(message);
        }
    }
}
