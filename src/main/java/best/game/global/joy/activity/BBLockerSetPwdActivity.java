/*
 * Shows a lock setup screen with a looping guide animation and hands input to a LockerView in
 * password mode. When the LockerView calls onOpen on lockerListener, onLockerSetSuccess picks
 * where to go from the set_pwd_from extra read at creation, then starts AppLockMonitor. An ad is
 * attached into containerLayout at creation and again each time onPageShown runs.
 */
package best.game.global.joy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MenuItem;
import android.widget.LinearLayout;

import best.game.global.joy.R;
import best.game.global.joy.clean.AppLockMonitor;
import best.game.global.joy.base.BaseActivity;
import best.game.global.joy.bestutils.ErrorLog;
import best.game.global.joy.bestutils.UiUtils;
import best.game.global.joy.listener.SimpleCallbacks;
import best.game.global.joy.view.LockerView;

import com.airbnb.lottie.LottieAnimationView;

/**
 * 设置密码页面
 */
public class BBLockerSetPwdActivity extends BaseActivity {

    /**
     * Value of the set_pwd_from extra. It is 0 when the extra is absent, which matches neither
     * branch in onLockerSetSuccess.
     */
    private int setPwdFrom;

    //current lockerView
    private LockerView lockerView;

    private LinearLayout containerLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac);
        UiUtils.setTranslucentStatus(this, true);
        setupActionBar();
        actionBar.setTitle(getString(R.string.f6));
        // initLocker must run before attachAd, because initLocker assigns containerLayout and the
        // field is null until then.
        initLocker();
        initAdPage();
        attachAd(adLoader, null, containerLayout);
    }

    private void initAdPage() {
        try {
            Intent intent = getIntent();
            if (intent == null) {
                return;
            }
            setPwdFrom = intent.getIntExtra("set_pwd_from", 0);
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    //锁屏功能监听
    private SimpleCallbacks lockerListener = new SimpleCallbacks() {
        @Override
        public void onOpen() {
            onLockerSetSuccess();
        }
    };

    private void onLockerSetSuccess() {
        try {
            // Caller 10 gets result code 1000 with intent_result true, then this page closes and
            // the locker home opens. Caller 20 just closes. Any other value leaves the page open.
            // In each case the monitor below still starts unless an earlier step throws.
            switch (setPwdFrom) {
                case 10:
                    Intent intent = new Intent();
                    intent.putExtra("intent_result", true);
                    setResult(1000, intent);
                    finish();
                    startPage(BBLockerHomeActivity.class);
                    break;
                case 20:
                    finish();
                    break;
            }
            AppLockMonitor.getInstance(this).startMonitoring();
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    private void initLocker() {
        try {
            containerLayout = findViewById(R.id.hl);
            LottieAnimationView lottieView = findViewById(R.id.hm);
            lottieView.setAnimation("lock_guide.json");
            lottieView.loop(true);
            lottieView.playAnimation();
            lockerView = new LockerView(this, findViewById(R.id.jy));
            lockerView.setLockerListener(lockerListener);
            // All settings are applied before initViews. Everything sits in one try, so a failing
            // step leaves the rest unset and only logs.
            lockerView.setPwdMode(true);
            lockerView.setResIDLockView(R.id.hp);
            lockerView.setResIDTextInfo1(R.id.hn);
            lockerView.setResIDTextInfo2(R.id.ho);
            lockerView.initViews();
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // 左上角的返回按钮
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPageShown() {
        super.onPageShown();
        // Repeats the ad attach from onCreate each time this hook runs.
        attachAd(adLoader, null, containerLayout);
    }
}
