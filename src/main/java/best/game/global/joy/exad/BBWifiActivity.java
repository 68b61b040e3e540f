/*
 * Shows the device's upload and download traffic for each second, the current network type and an
 * ad container. While the page is resumed, a Timer fires once a second on its own thread. Each
 * tick reads the total byte counters of TrafficStats, packs them into a Bundle and posts a message
 * to a main-looper Handler. The handler passes the bundle to TrafficUpdater, which subtracts the
 * previous counters, formats the differences, writes them into the text views and keeps the new
 * counters as the next baseline. onPause cancels the timer, and onResume creates a new one with
 * fresh baselines.
 */
package best.game.global.joy.exad;

import android.content.Intent;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import best.game.global.joy.activity.MainActivity;
import best.game.global.joy.base.BaseActivity;
import best.game.global.joy.bbconstant.AppConstants;
import best.game.global.joy.bestutils.ErrorLog;
import best.game.global.joy.bestutils.FileSizeFormatter;
import best.game.global.joy.bestutils.NetworkUtil;
import best.game.global.joy.model.ProgressInfo;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 流量管理的附加功能
 */

public class BBWifiActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Non-null only between onResume and onPause, and its null state is what tells onResume to
     * start a new timer.
     */
    private Timer refreshTimer;
    private WifiViews views = new WifiViews();
    /**
     * Counters from the previous tick; each shown figure is the current counter minus these.
     */
    private long lastTxBytes, lastRxBytes;
    private TrafficUpdater trafficUpdater;
    /**
     * Marks traffic messages; the handler ignores any message with another what.
     */
    private final int updateMessageWhat = 10;
    /**
     * Bound to the main looper so view updates run on the UI thread, although the ticks come from
     * the Timer's thread.
     */
    private Handler trafficHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == updateMessageWhat) {
                if (trafficUpdater == null) {
                    return;
                }
                if (msg == null) {
                    return;
                }
                trafficUpdater.applyTrafficStats(msg.getData());
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(best.game.global.joy.R.layout.as);
        trafficUpdater = new TrafficUpdater();
        initAdPage();
        if (views != null) {
            attachAd(adLoader, null, views.container);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only stores the new intent so that later getIntent calls return it; the page itself is
        // not rebuilt.
        setIntent(intent);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    private void initAdPage() {
        try {
            views.txText = findViewById(best.game.global.joy.R.id.n6);
            views.rxText = findViewById(best.game.global.joy.R.id.n5);
            views.networkIcon = findViewById(best.game.global.joy.R.id.f1);
            views.networkLabel = findViewById(best.game.global.joy.R.id.mv);
            views.closeIcon = findViewById(best.game.global.joy.R.id.es);
            views.closeIcon.setOnClickListener(this);
            views.container = findViewById(best.game.global.joy.R.id.ga);
            // onResume overwrites these before the first tick, because refreshTimer starts as
            // null.
            lastTxBytes = TrafficStats.getTotalTxBytes();
            lastRxBytes = TrafficStats.getTotalRxBytes();
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (refreshTimer == null) {
            // Fresh baselines, so the first tick does not count the traffic of the pause.
            lastTxBytes = TrafficStats.getTotalTxBytes();
            lastRxBytes = TrafficStats.getTotalRxBytes();
            refreshTimer = new Timer();
            // No initial delay and a 1000 ms period, so the first tick follows the baseline reset
            // at once and shows close to zero.
            refreshTimer.schedule(new TrafficTimerTask(), 0, 1000);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (refreshTimer != null) {
            // Cancelling stops further ticks; a message already posted to the handler can still
            // arrive after the pause.
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        views = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startPageAndFinish(MainActivity.class);
            dismissAd();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        try {
            int id = v.getId();
            if (id == best.game.global.joy.R.id.es) {
                startPageAndFinish(MainActivity.class);
                dismissAd();
            }
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    @Override
    protected void onPageShown() {
        if (views != null) {
            // Re-attaches the ad in the container each time the page is shown.
            attachAd(adLoader, null, views.container);
        }
    }

    /**
     * Runs on the Timer's background thread and only reads counters and posts them, touching no
     * view.
     */
    class TrafficTimerTask extends TimerTask {
        @Override
        public void run() {
            if (trafficUpdater == null) {
                return;
            }
            trafficUpdater.sendTrafficStats();
        }
    }

    class TrafficUpdater {
        /**
         * Example: a baseline of 1,000,000 sent bytes and a current count of 1,051,200 give 51,200
         * bytes for that second, which FileSizeFormatter turns into a value and unit for the
         * format string. The baselines are replaced only after both texts are set, so if an
         * earlier step throws, the next tick measures from the older baseline.
         */
        private void applyTrafficStats(Bundle bundle) {
            try {
                long currTxBytes = bundle.getLong(AppConstants.charText1);
                long currRxBytes = bundle.getLong(AppConstants.charText2);
                long deltaTxBytes = currTxBytes - lastTxBytes;
                long deltaRxBytes = currRxBytes - lastRxBytes;
                ProgressInfo txSize = FileSizeFormatter.formatSize(deltaTxBytes);
                ProgressInfo rxSize = FileSizeFormatter.formatSize(deltaRxBytes);
                views.txText.setText(getString(best.game.global.joy.R.string.eb, String.valueOf(txSize.value), txSize.unit));
                views.rxText.setText(getString(best.game.global.joy.R.string.ea, String.valueOf(rxSize.value), rxSize.unit));
                lastRxBytes = currRxBytes;
                lastTxBytes = currTxBytes;
                updateSignalIcon();
            } catch (Exception e) {
                ErrorLog.logException(e);
            }
        }

        /**
         * Only the type values 0 and 1 change the icon and label; any other value leaves what the
         * views last showed.
         */
        private void updateSignalIcon() {
            try {
                int type = NetworkUtil.getNetworkType(getApplicationContext());
                if (type == 0) {
                    views.networkIcon.setImageResource(best.game.global.joy.R.drawable.a1);
                    views.networkLabel.setText(getString(best.game.global.joy.R.string.cr));
                } else if (type == 1) {
                    views.networkIcon.setImageResource(best.game.global.joy.R.drawable.a5);
                    views.networkLabel.setText(getString(best.game.global.joy.R.string.g8));
                }
            } catch (Exception e) {
                ErrorLog.logException(e);
            }
        }

        /**
         * A new Bundle and Message are made for each tick, so the handler never sees a bundle
         * being reused.
         */
        private void sendTrafficStats() {
            try {
                long currTxBytes = TrafficStats.getTotalTxBytes();
                long currRxBytes = TrafficStats.getTotalRxBytes();
                Bundle bundle = new Bundle();
                bundle.putLong(AppConstants.charText1, currTxBytes);
                bundle.putLong(AppConstants.charText2, currRxBytes);
                Message message = new Message();
                message.setData(bundle);
                message.what = updateMessageWhat;
                trafficHandler.sendMessage(message);
            } catch (Exception e) {
                ErrorLog.logException(e);
            }
        }
    }

    /**
     * View references filled in initAdPage and read by TrafficUpdater on the main thread.
     */
    class WifiViews {
        private TextView txText, rxText;
        private ImageView networkIcon;
        private TextView networkLabel;
        private LinearLayout container;
        private ImageView closeIcon;
    }
}
