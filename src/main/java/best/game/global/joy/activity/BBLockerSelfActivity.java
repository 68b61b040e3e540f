/*
 * In-app unlock screen. It builds a LockerView over the layout with password mode off. When the
 * lockerListener's onOpen fires, this page closes and the locker home page opens. An ad is
 * attached on create and again on each onPageShown.
 */
package best.game.global.joy.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MenuItem;
import android.widget.LinearLayout;

import best.game.global.joy.R;
import best.game.global.joy.base.BaseActivity;
import best.game.global.joy.bestutils.ErrorLog;
import best.game.global.joy.bestutils.UiUtils;
import best.game.global.joy.listener.SimpleCallbacks;
import best.game.global.joy.view.LockerView;

/**
 * File descripition:   APP内解锁页，解锁后进入锁机主页
 *
 */

public class BBLockerSelfActivity extends BaseActivity {

    // 锁处理监听接口实现
    private SimpleCallbacks lockerListener = new SimpleCallbacks() {
        @Override
        public void onOpen() {
            // Finishing before starting the home page keeps this screen out of the back stack, so
            // back from home does not return here.
            finish();
            startPage(BBLockerHomeActivity.class);
        }
    };

    private LockerView lockerView;
    private LinearLayout adContainer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ab);
        UiUtils.setTranslucentStatus(this, true);
        setupActionBar();

        actionBar.setTitle(getString(R.string.aq));
        initAdPage();

        attachAd(adLoader, null, adContainer);
    }

    /**
     * 初始化锁屏view和广告容器
     */
    private void initAdPage() {
        try {
            // The listener, mode and lock view id are set before initViews.
            lockerView = new LockerView(this, findViewById(R.id.hk));
            lockerView.setLockerListener(lockerListener);
            lockerView.setPwdMode(false);
            lockerView.setResIDLockView(R.id.hj);
            lockerView.initViews();
            adContainer= findViewById(R.id.hi);
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPageShown() {
        // Reattaches the ad each time BaseActivity reports the page as shown again.
        attachAd(adLoader, null, adContainer);
    }
}
