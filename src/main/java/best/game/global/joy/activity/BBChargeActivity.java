/*
 * Keeps a battery level readout updated from battery broadcasts and plays a looping scan
 * animation. The ad is attached at creation and again whenever onPageShown is called. The receiver
 * is replaced on every onResume, so batteryReceiver holds the only instance this activity has
 * registered, and onDestroy unregisters that one.
 */
package best.game.global.joy.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import best.game.global.joy.R;
import best.game.global.joy.base.BaseActivity;
import best.game.global.joy.bestutils.ErrorLog;
import best.game.global.joy.bestutils.UiUtils;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Shows the battery level from ACTION_BATTERY_CHANGED, with an ad in adContainer.
 */
public class BBChargeActivity extends BaseActivity {
    private TextView levelText;

    class BatteryLevelReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
                    // The level extra is shown unchanged with a percent sign, and as 0 when the
                    // extra is absent. levelText is bound in onCreate, before onResume registers
                    // any receiver.
                    int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                    levelText.setText(level + "%");
                }
            } catch (Exception e) {
                ErrorLog.logException(e);
            }
        }
    }

    private BatteryLevelReceiver batteryReceiver;

    LottieAnimationView scanAnimation;

    private LinearLayout adContainer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.a5);

            adContainer = findViewById(R.id.be);

            levelText = findViewById(R.id.mc);
            scanAnimation = findViewById(R.id.fn);

            setupActionBar();

            UiUtils.setTranslucentStatus(this, true);

            attachAd(adLoader, null, adContainer);

            scanAnimation.setAnimation("battery_scan.json");
            scanAnimation.loop(true);
            scanAnimation.playAnimation();

        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Unregistering the old instance first keeps repeated resumes from stacking receivers.
            // The sticky battery broadcast reaches the new instance as soon as it is registered.
            if (batteryReceiver != null) {
                unregisterReceiver(batteryReceiver);
                batteryReceiver = null;
            }
            batteryReceiver = new BatteryLevelReceiver();
            IntentFilter intentFilter = new IntentFilter(
                    Intent.ACTION_BATTERY_CHANGED);
            registerReceiver(batteryReceiver, intentFilter);
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    /**
     * Home starts MainActivity through startPageAndFinish, dismisses the ad and finishes, then
     * still passes the event to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            startPageAndFinish(MainActivity.class);
            dismissAd();
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is not consumed here: after MainActivity is opened and the ad is dismissed, the
        // superclass also handles the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startPageAndFinish(MainActivity.class);
            dismissAd();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPageShown() {
        attachAd(adLoader, null, adContainer);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Unregisters whatever receiver onResume left registered, and any error is logged.
            if (batteryReceiver != null) {
                unregisterReceiver(batteryReceiver);
            }
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }
}
