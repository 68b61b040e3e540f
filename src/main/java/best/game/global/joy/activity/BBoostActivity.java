package best.game.global.joy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import best.game.global.joy.R;
import best.game.global.joy.base.BaseActivity;
import best.game.global.joy.bbconstant.StringTables;
import best.game.global.joy.bestutils.ErrorLog;
import best.game.global.joy.bestutils.PrefsStore;
import best.game.global.joy.bestutils.UiUtils;
import best.game.global.joy.clean.AppScanner;
import best.game.global.joy.clean.MemoryCleaner;
import best.game.global.joy.listener.StringListener;
import best.game.global.joy.notification.CommonNotification;
import best.game.global.sdk.kinter.EventTracker;

import com.airbnb.lottie.LottieAnimationView;

import java.util.List;

/**
 * Memory boost: a 4 s scan animation, then the scanned apps' background processes are killed and
 * the freed memory is shown with the result. A recent boost skips straight to the result.
 */
public class BBoostActivity extends BaseActivity {

    private LottieAnimationView boostAnimation;
    private LinearLayout scanLayout;
    private LinearLayout resultLayout;

    private final int MSG_START_CLEAN = 10;
    private final int MSG_SHOW_RESULT = 20;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.clean_boost);
            setupActionBar();
            actionBar.setTitle(getString(R.string.clean_boost_title));
            UiUtils.setTranslucentStatus(this, true);
            scanLayout = findViewById(R.id.clean_boost_scan);
            boostAnimation = findViewById(R.id.clean_boost_anim);
            resultLayout = findViewById(R.id.bk);
            resultLayout.setVisibility(View.GONE);
            bindViews(resultLayout);
            startOrShowResult();
            initAdPage();
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    private void initAdPage() {
        try {
            Intent intent = getIntent();
            if (intent == null) return;
            // 110: the boost reminder was tapped, so it is cancelled. 3: the boost button of the
            // status-bar notification.
            int from = intent.getIntExtra("from", -1);
            switch (from) {
                case 110:
                    new CommonNotification(this).cancelBoostNotification();
                    EventTracker.trackEvent(this, new String(StringTables.StringTableD.textA), null);
                    break;
                case 3:
                    EventTracker.trackEvent(this, new String(StringTables.StringTableD.textD), null);
                    break;
            }
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    private void startOrShowResult() {
        if (isRecentlyCleaned()) {
            messageHandler.sendEmptyMessage(MSG_SHOW_RESULT);
        } else {
            boostAnimation.setAnimation("boost.json");
            boostAnimation.loop(true);
            boostAnimation.playAnimation();
            messageHandler.sendEmptyMessageDelayed(MSG_START_CLEAN, 4000);
        }
    }

    /**
     * Called on the main thread once the kills are done, with the freed memory as text.
     */
    private StringListener cleanListener = new StringListener() {
        @Override
        public void onResult(String result) {
            try {
                if (isFinishing()) return;
                if (titleView != null) {
                    titleView.setText(getString(R.string.clean_boost_freed, result));
                }
                // Read by BaseActivity.isRecentlyCleaned.
                PrefsStore.putLong(getApplicationContext(), "sha_last_c_boo", System.currentTimeMillis());
                messageHandler.sendEmptyMessage(MSG_SHOW_RESULT);
            } catch (Exception e) {
                ErrorLog.logException(e);
            }
        }
    };

    private Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case MSG_START_CLEAN:
                        List<String> packageNames = AppScanner.getInstance(appContext).getPackageNames();
                        MemoryCleaner.getInstance(appContext).killProcesses(packageNames);
                        MemoryCleaner.getInstance(appContext).startClean(cleanListener);
                        break;
                    case MSG_SHOW_RESULT:
                        boostAnimation.cancelAnimation();
                        scanLayout.setVisibility(View.GONE);
                        resultLayout.setVisibility(View.VISIBLE);
                        cleanOkView.startAnim();
                        break;
                }
            } catch (Exception e) {
                ErrorLog.logException(e);
            }
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            backToMain();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backToMain();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        messageHandler.removeCallbacksAndMessages(null);
    }
}
