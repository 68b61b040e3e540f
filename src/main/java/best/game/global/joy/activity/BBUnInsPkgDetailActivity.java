package best.game.global.joy.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import best.game.global.joy.R;
import best.game.global.joy.base.BaseActivity;
import best.game.global.joy.bestutils.ErrorLog;
import best.game.global.joy.bestutils.FileSizeFormatter;
import best.game.global.joy.bestutils.UiUtils;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Plays the cleaning animation. Three ticks, 500 ms apart, each slide one icon upward, and then
 * the result content appears.
 */
public class BBUnInsPkgDetailActivity extends BaseActivity implements View.OnClickListener {


    private int step;
    LottieAnimationView animationView;
    ImageView iconImage;
    FrameLayout animationContainer;
    LinearLayout contentLayout;
    private int maxSteps = 3;
    private final int tickMessage = 10;


    /**
     * Each tick advances one step and schedules the next 500 ms later, which matches the length of
     * the icon slide. The tick that shows the result (step maxSteps) is the last one.
     */
    private Handler tickHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == tickMessage) {
                advanceStep();
                if (step <= maxSteps) {
                    tickHandler.sendEmptyMessageDelayed(tickMessage, 500);
                }
            }
        }

    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ap);
        initAdPage();
        // contentLayout is found in initAdPage, so initAdPage must run before bindViews.
        bindViews(contentLayout);
        setupActionBar();
        UiUtils.setTranslucentStatus(this, true);
        animationView.setAnimation("clean.json");
        animationView.loop(true);
        animationView.playAnimation();
        tickHandler.sendEmptyMessage(tickMessage);

    }

    private void initAdPage() {
        animationContainer = findViewById(R.id.dj);
        iconImage = findViewById(R.id.ek);
        contentLayout = findViewById(R.id.bk);
        animationView = findViewById(R.id.hr);
    }

    /**
     * Steps 0, 1 and 2 show drawables ga, g_ and gb, sliding 200 dp up over 500 ms. From step 3
     * (maxSteps), the container is hidden and the result content and cleanOkView animation are
     * shown.
     */
    private void advanceStep() {
        try {
            if (step < maxSteps) {
                if (step == 0) {
                    iconImage.setImageResource(R.drawable.ga);
                } else if (step == 1) {
                    iconImage.setImageResource(R.drawable.g_);
                } else if (step == 2) {
                    iconImage.setImageResource(R.drawable.gb);
                }
                TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -UiUtils.dpToPx(200.0F));
                translateAnimation.setDuration(500);
                iconImage.startAnimation(translateAnimation);
            } else {
                animationContainer.setVisibility(View.GONE);
                contentLayout.setVisibility(View.VISIBLE);
                animationView.clearAnimation();
                animationView.setVisibility(View.GONE);
                showCleanedSize();
                cleanOkView.startAnim();
            }
            // step is incremented on every tick, including the tick that takes the result branch.
            step++;
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    /**
     * BBUnInsPkgActivity passes the leftover file size in bytes and the ad and memory figures in
     * MB; the result title shows their sum in MB.
     */
    private void showCleanedSize() {
        long appSize = getIntent().getLongExtra("uninstall_app", 0);
        float adSize = getIntent().getFloatExtra("uninstall_ad", 0);
        float memorySize = getIntent().getFloatExtra("uninstall_memory", 0);
        float total = FileSizeFormatter.roundFloat(appSize / 1048576f + adSize + memorySize, 1);
        if (titleView != null) {
            titleView.setText(getString(R.string.main_unins_cleaned, total + "M"));
        }
    }

    @Override
    protected void onDestroy() {
        tickHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            startPageAndFinish(MainActivity.class);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to MainActivity and still passes the key on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startPageAndFinish(MainActivity.class);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Every click routed to this activity returns to MainActivity.
     */
    @Override
    public void onClick(View v) {
        startPageAndFinish(MainActivity.class);
    }
}
