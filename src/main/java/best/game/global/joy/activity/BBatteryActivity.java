/*
 * Runs a battery-saving screen as a chain of messages on a main-looper handler. If
 * isRecentlyCleaned reports true, the result is shown at once. Otherwise a scan animation plays
 * for 4 s. Then MSG_START_SCAN fetches the package names, asks MemoryCleaner to kill them and
 * clean, and shows the first page of up to four app icons while a spinner turns. MSG_NEXT_PAGE
 * then shows a new page every second. After the last page, the current time is stored under
 * "sha_last_batt" and MSG_SHOW_RESULT follows 1 s later. onDestroy removes every pending message.
 */
package best.game.global.joy.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import best.game.global.joy.R;
import best.game.global.joy.base.BaseActivity;
import best.game.global.joy.bbconstant.StringTables;
import best.game.global.joy.bestutils.AppUtils;
import best.game.global.joy.bestutils.ErrorLog;
import best.game.global.joy.bestutils.PrefsStore;
import best.game.global.joy.bestutils.UiUtils;
import best.game.global.joy.clean.AppScanner;
import best.game.global.joy.clean.MemoryCleaner;
import best.game.global.sdk.kinter.EventTracker;

import com.airbnb.lottie.LottieAnimationView;

import java.util.List;

public class BBatteryActivity extends BaseActivity {


    private LottieAnimationView batteryAnimation;
    /**
     * Number of icon pages shown so far; page p covers package indices 4p to 4p + 3.
     */
    private int pageIndex = 0;

    private LinearLayout resultLayout;

    /**
     * Stays null until showScanResult runs, which is never when the recent-clean path is taken.
     */
    private List<String> packageNames;

    private ImageView appIconOne;
    private ImageView appIconTwo;
    private ImageView appIconThree;
    private ImageView appIconFour;
    private LinearLayout scanLayout;
    private LottieAnimationView scanAnimation;
    private ImageView spinnerImage;
    private Animation spinAnimation;
    private final int MSG_START_SCAN = 10;
    private final int MSG_NEXT_PAGE = 20;
    private final int MSG_SHOW_RESULT = 30;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.a2);
            setupActionBar();
            actionBar.setTitle(getString(R.string.av));
            UiUtils.setTranslucentStatus(this, true);
            scanAnimation = findViewById(R.id.fs);
            scanLayout = findViewById(R.id.gd);
            batteryAnimation = findViewById(R.id.fp);
            appIconOne = findViewById(R.id.em);
            appIconTwo = findViewById(R.id.en);
            appIconThree = findViewById(R.id.eo);
            appIconFour = findViewById(R.id.ep);
            spinnerImage = findViewById(R.id.er);
            resultLayout = findViewById(R.id.bk);
            // Hidden until MSG_SHOW_RESULT makes it visible.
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
            if (intent != null) {
                // Defaults to -1 when the extra is missing, so the event is tracked only for an
                // explicit value of 5.
                int shaIndex = intent.getIntExtra("from", -1);
                if (shaIndex == 5) {
                    EventTracker.trackEvent(this, new String(StringTables.StringTableD.textG), null);
                }
            }
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    private void startOrShowResult() {
        if (isRecentlyCleaned()) {
            // Skips the scan, the process kill and the paging, and shows the result right away.
            messageHandler.sendEmptyMessage(MSG_SHOW_RESULT);
        } else {
            startScanAnimation();
        }
    }

    private void startScanAnimation() {
        scanAnimation.setAnimation("battery_scan.json");
        scanAnimation.loop(true);
        scanAnimation.playAnimation();
        // The scan animation plays for 4 s before showScanResult replaces it.
        messageHandler.sendEmptyMessageDelayed(MSG_START_SCAN, 4000);
    }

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
        // Drops every pending message, so no step of the chain runs on a destroyed screen.
        messageHandler.removeCallbacksAndMessages(null);
    }

    private Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case MSG_START_SCAN:
                        showScanResult();
                        break;
                    case MSG_NEXT_PAGE:
                        showNextPage();
                        // showNextPage has already advanced pageIndex, so this tests whether the
                        // following page has any package. With 16 packages, pages start at 0, 4, 8
                        // and 12; then the time is saved and the result follows 1 s later.
                        if (pageIndex * 4 < packageNames.size()) {
                            messageHandler.sendEmptyMessageDelayed(MSG_NEXT_PAGE, 1000);
                        } else {
                            PrefsStore.putLong(getApplicationContext(), "sha_last_batt", System.currentTimeMillis());
                            messageHandler.sendEmptyMessageDelayed(MSG_SHOW_RESULT, 1000);
                        }
                        break;
                    case MSG_SHOW_RESULT:
                        batteryAnimation.cancelAnimation();
                        scanLayout.setVisibility(View.GONE);
                        resultLayout.setVisibility(View.VISIBLE);
                        cleanOkView.startAnim();
                        spinnerImage.clearAnimation();
                        break;
                }
            } catch (Exception e) {
                ErrorLog.logException(e);
            }
        }
    };

    private void showScanResult() {
        try {
            scanAnimation.cancelAnimation();
            scanAnimation.setVisibility(View.GONE);
            scanLayout.setVisibility(View.VISIBLE);
            batteryAnimation.setAnimation("battery.json");
            batteryAnimation.loop(true);
            batteryAnimation.playAnimation();

            packageNames = AppScanner.getInstance(appContext).getPackageNames();
            MemoryCleaner.getInstance(appContext).killProcesses(packageNames);
            MemoryCleaner.getInstance(appContext).startClean(null);
            // Shows the first page right away. With 10 packages: indices 0–3 now, 4–7 after 1 s,
            // then 8–9 with the last two slots cleared. pageIndex is then 3, 12 ≥ 10, so the time
            // is saved.
            showNextPage();
            startSpinAnimation();
            // With an empty list, the first page is blank and pageIndex becomes 1. The next tick
            // shows another blank page and moves it to 2; since 8 < 0 is false, the result
            // follows.
            messageHandler.sendEmptyMessageDelayed(MSG_NEXT_PAGE, 1000);
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    private void showNextPage() {
        try {
            // Fills the four icon slots from index pageIndex * 4, choosing the slot by i % 4. Slots
            // past the end of the list are cleared. If any lookup throws, the rest of the page is
            // skipped and pageIndex is not advanced.
            for (int i = pageIndex * 4; i < (pageIndex + 1) * 4; i++) {
                Bitmap appIcon = i < packageNames.size() ? AppUtils.getAppIcon(appContext, packageNames.get(i)) : null;
                if (i % 4 == 0) {
                    appIconOne.setImageBitmap(appIcon);
                } else if (i % 4 == 1) {
                    appIconTwo.setImageBitmap(appIcon);
                } else if (i % 4 == 2) {
                    appIconThree.setImageBitmap(appIcon);
                } else if (i % 4 == 3) {
                    appIconFour.setImageBitmap(appIcon);
                }
            }
            pageIndex++;
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    private void startSpinAnimation() {
        try {
            // Loaded once and reused. Its end listener calls this method again, so the spinner
            // keeps turning.
            if (spinAnimation == null) {
                spinAnimation = AnimationUtils.loadAnimation(this, R.anim.p);
                spinAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        startSpinAnimation();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
            spinnerImage.setImageResource(R.drawable.fl);
            spinnerImage.startAnimation(spinAnimation);
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }
}
