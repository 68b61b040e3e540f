/*
 * Runnable that fetches and stores the advertising ID through GoogleAdIdHelper.fetchAdId, so that
 * call can run off the calling thread.
 */
package best.game.global.sdk.kinter;

import android.content.Context;

final class AdIdFetchTask implements Runnable {

    final Context context;

    AdIdFetchTask(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        GoogleAdIdHelper.fetchAdId(this.context);
    }
}
