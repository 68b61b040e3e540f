/*
 * Shows custom toasts at the bottom of the screen: one with a Lottie animation and a message built
 * from the app's own name string, the other a shorter message with a name that AppUtils.getAppName
 * looks up from fileName. One instance is created lazily and keeps the context from the first
 * getInstance call, and later contexts are ignored. Both show methods do nothing on API 25 and log
 * failures rather than throw them.
 */
package best.game.global.joy.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import best.game.global.joy.R;
import best.game.global.joy.bestutils.AppUtils;
import best.game.global.joy.bestutils.ErrorLog;

import com.airbnb.lottie.LottieAnimationView;

public class SelfToast {
    private static SelfToast selfToast;
    private Context mContext;
    /**
     * Animation view from the most recently inflated guide toast; replaced on each showToast.
     */
    LottieAnimationView guideAnimation;

    /**
     * Double-checked locking: the outer check skips the lock once an instance exists, and the
     * inner one keeps two threads that both saw null from each building one.
     */
    public static SelfToast getInstance(Context mContext) {
        if (selfToast == null) {
            synchronized (SelfToast.class) {
                if (selfToast == null) {
                    selfToast = new SelfToast(mContext);
                }
            }
        }
        return selfToast;
    }

    private SelfToast(Context mContext) {
        this.mContext = mContext;
    }

    public void showToast(String fileName) {
        try {
            // SDK_INT 25 is Android 7.1; on that level no toast is shown.
            if (Build.VERSION.SDK_INT != 25) {
                initToast(getView(fileName), Toast.LENGTH_LONG);
            }
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    @NonNull
    private View getView(String fileName) {
        View layout = null;
        try {
            layout = LayoutInflater.from(mContext).inflate(R.layout.ai, null);
            guideAnimation = layout.findViewById(R.id.fr);
            TextView messageText = layout.findViewById(R.id.ml);
            String appName = mContext.getString(R.string.al);
            messageText.setText(mContext.getString(R.string.dc,appName));
            // fileName names the Lottie animation to play; if any step throws, the error is logged
            // and the layout is still returned, null if inflation itself failed.
            guideAnimation.setAnimation(fileName);
            guideAnimation.playAnimation();
        } catch (Exception e) {
            ErrorLog.logException(e);
        }

        return layout;
    }


    public void showNotifiToast(String fileName) {
        try {

                if (Build.VERSION.SDK_INT != 25) {
                    initToast(getNotifiView(fileName), Toast.LENGTH_SHORT);
                }



        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    private void initToast(View layout, int duration) {
        // Placed at the bottom with no offset; duration is LENGTH_LONG from showToast and
        // LENGTH_SHORT from showNotifiToast.
        Toast toast = new Toast(mContext);
        toast.setGravity(Gravity.BOTTOM, 0, 0);
        toast.setView(layout);
        toast.setDuration(duration);
        toast.show();
    }

    @NonNull
    private View getNotifiView(String fileName) {
        View layout = null;
        try {
            layout = LayoutInflater.from(mContext).inflate(R.layout.d_, null);
            TextView messageText = layout.findViewById(R.id.mf);
            String appName = AppUtils.getAppName(mContext, fileName);
            messageText.setText(mContext.getString(R.string.fy, appName));
        } catch (Exception e) {
            ErrorLog.logException(e);
        }

        return layout;
    }
}
