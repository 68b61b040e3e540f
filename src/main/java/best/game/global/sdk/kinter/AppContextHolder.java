/*
 * Holds an application context taken from whatever context it is given. A null context leaves the
 * field null, and the static instance is not set here.
 */
package best.game.global.sdk.kinter;

import android.content.Context;

public final class AppContextHolder {

    public Context context;

    public static AppContextHolder instance;

    public AppContextHolder(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
    }
}
