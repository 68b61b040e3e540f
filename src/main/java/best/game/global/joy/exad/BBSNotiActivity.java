/*
 * Shows a page built from the launching intent: a title, a message, and the icon and name of the
 * app whose package name the intent carries, with an ad placed in a container view. On creation
 * the views are bound first and then filled, because filling writes into the fields that binding
 * sets. Leaving by the close icon or the back key calls startPageAndFinish with MainActivity and
 * then dismisses the ad. Each time the page is shown, the ad is attached again, with the container
 * passed in both positions.
 */
package best.game.global.joy.exad;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import best.game.global.joy.activity.MainActivity;
import best.game.global.joy.base.BaseActivity;
import best.game.global.joy.bbconstant.AppConstants;
import best.game.global.joy.bestutils.AppUtils;
import best.game.global.joy.bestutils.ErrorLog;

public class BBSNotiActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds the looked-up views; onDestroy clears it, which is why onPageShown tests it for null
     * before use.
     */
    private ViewHolder views = new ViewHolder();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(best.game.global.joy.R.layout.an);
        ViewBinder binder = new ViewBinder();
        binder.bindViews();
        binder.fillContent();
        if (views != null) {
            // The first argument to attachAd is null here, while onPageShown passes the container
            // in that position too.
            attachAd(adLoader, null, views.container);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The key event still goes on to the superclass afterwards, so the default back
            // handling runs as well.
            startPageAndFinish(MainActivity.class);
            dismissAd();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        try {
            int id = v.getId();
            // Only the close icon is given this listener, in bindViews, so no other id reaches
            // here.
            if (id == best.game.global.joy.R.id.es) {
                startPageAndFinish(MainActivity.class);
                dismissAd();
            }
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        views = null;
    }

    @Override
    protected void onPageShown() {
        if (views != null) {
            attachAd(adLoader, views.container, views.container);
        }
    }

    class ViewHolder {
        private TextView titleText;
        private TextView subtitleText;
        private LinearLayout container;
        private ImageView closeIcon;
        private ImageView appIcon;
        private TextView appLabel;
    }

    class ViewBinder {
        void bindViews() {
            try {
                // An exception in any lookup or in the listener assignment is logged, and the
                // steps after it are skipped.
                views.titleText = findViewById(best.game.global.joy.R.id.n4);
                views.subtitleText = findViewById(best.game.global.joy.R.id.n3);
                views.container = findViewById(best.game.global.joy.R.id.ga);
                views.closeIcon = findViewById(best.game.global.joy.R.id.es);
                views.appIcon = findViewById(best.game.global.joy.R.id.ky);
                views.appLabel = findViewById(best.game.global.joy.R.id.kz);
                views.closeIcon.setOnClickListener(BBSNotiActivity.this);
            } catch (Exception e) {
                ErrorLog.logException(e);
            }
        }

        void fillContent() {
            try {
                Intent intent = getIntent();
                // A missing extra gives null rather than throwing, so an absent title or message
                // reaches setText as null.
                String appTitle = intent.getStringExtra(AppConstants.charText3);
                String appMessage = intent.getStringExtra(AppConstants.charText4);
                String appPkg = intent.getStringExtra(AppConstants.charText5);
                views.titleText.setText(appTitle);
                views.subtitleText.setText(appMessage);
                // The icon and the label both come from the package name in the third extra,
                // looked up through the application context.
                views.appIcon.setImageBitmap(AppUtils.getAppIcon(getApplicationContext(), appPkg));
                views.appLabel.setText(AppUtils.getAppName(getApplicationContext(), appPkg));
            } catch (Exception e) {
                ErrorLog.logException(e);
            }
        }
    }
}
