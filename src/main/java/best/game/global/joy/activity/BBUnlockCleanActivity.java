/*
 * Runs a cleaning screen with a full-screen unlock animation. It gets package names from
 * AppScanner and falls back to a built-in table when the scan finds none. It asks MemoryCleaner to
 * kill those processes and start a clean. A pool thread then walks the list and adds up a cache
 * size for each package, taken from its LitePal AppModel record or drawn at random as 11 to 39 MB.
 * After each package it posts a message that refreshes the size text. When the animation ends
 * after a random number of repeats, the handler hides the animation and shows the result views.
 * totalCleanedSize is written by the worker thread and read by the handler on the UI thread.
 */
package best.game.global.joy.activity;

import android.animation.Animator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import best.game.global.joy.R;
import best.game.global.joy.base.BaseActivity;
import best.game.global.joy.bbconstant.AppConstants;
import best.game.global.joy.bestutils.ErrorLog;
import best.game.global.joy.bestutils.FileSizeFormatter;
import best.game.global.joy.bestutils.UiUtils;
import best.game.global.joy.clean.AppScanner;
import best.game.global.joy.clean.MemoryCleaner;
import best.game.global.joy.executor.FixedPoolRunner;
import best.game.global.joy.model.AppModel;
import best.game.global.joy.model.ProgressInfo;

import com.airbnb.lottie.LottieAnimationView;

import java.util.List;

import org.litepal.LitePal;

public class BBUnlockCleanActivity extends BaseActivity {

    private LottieAnimationView unlockAnimation;

    /**
     * Filled from AppScanner. When the scan is empty, the built-in entries are appended to this
     * same list.
     */
    private List<String> pendingPackages;

    private LinearLayout mainContentLayout;

    private FrameLayout backgroundContainer;

    /**
     * Running total in bytes. Only the worker thread adds to it; updateSizeText reads it.
     */
    private long totalCleanedSize;

    private TextView sizeValueText;
    private TextView sizeUnitText;
    private LinearLayout resultSummaryLayout;

    private final int updateSizeMessage = 100;
    private final int finishMessage = 110;
    /**
     * Uses the no-argument Handler constructor, so it runs on the looper of the thread that
     * constructs the activity, which is the main thread; the view updates therefore happen there.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case updateSizeMessage:
                        updateSizeText();
                        break;
                    case finishMessage:
                        showResult();
                        break;
                }
            } catch (Exception e) {
                ErrorLog.logException(e);
            }
        }
    };

    private Animator.AnimatorListener animationListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            onAnimationFinished();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ar);
        UiUtils.setTranslucentStatus(this, true);
        setupActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        // Read before initAdPage applies the fallback and before initViews starts cleaning,
        // because both depend on this list.
        pendingPackages = AppScanner.getInstance(this).getPackageNames();

        initAdPage();
        initViews();
    }

    private void initAdPage() {
        try {
            // Falls back to the built-in package list when the scan found nothing
            if (pendingPackages == null || pendingPackages.size() <= 0) {
                for (int i = 0; i < AppConstants.CharTables.firstTable.length; i++) {
                    pendingPackages.add(new String(AppConstants.CharTables.firstTable[i]));
                }
            }
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    private void initViews() {
        try {
            unlockAnimation = findViewById(R.id.ng);
            unlockAnimation.setAnimation("unlock.json");
            // The listener is added before playAnimation, so the end event that shows the result
            // cannot be missed.
            unlockAnimation.addAnimatorListener(animationListener);
            int count = UiUtils.randomInt(3, 5);

            // With Lottie's repeat semantics, a count of n plays the animation n + 1 times. For
            // example, 4 gives five plays before onAnimationEnd fires.
            unlockAnimation.setRepeatCount(count);
            unlockAnimation.playAnimation();

            mainContentLayout = findViewById(R.id.bk);
            bindViews(mainContentLayout);
            sizeValueText = findViewById(R.id.nh);
            sizeUnitText = findViewById(R.id.nk);
            resultSummaryLayout = findViewById(R.id.nj);
            backgroundContainer = findViewById(R.id.ni);
            // Called last, so the size views are already found when the first update message
            // arrives.
            startCleaning();
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    private void startCleaning() {
        if (pendingPackages != null && pendingPackages.size() > 0) {
            // Processes are killed only for a non-empty list, but startClean runs in every case.
            MemoryCleaner.getInstance(appContext).killProcesses(pendingPackages);
        }
        MemoryCleaner.getInstance(appContext).startClean(null);
        startCleanThread();
    }

    private void startCleanThread() {
        // Runs on a pool thread because cleanPackages sleeps 260 ms per package; 20 packages take
        // at least 5.2 s.
        FixedPoolRunner.execute(new Runnable() {
            @Override
            public void run() {
                cleanPackages();
            }
        });
    }

    private void cleanPackages() {
        try {
            if (pendingPackages == null) {
                return;
            }
            for (int i = 0; i < pendingPackages.size(); i++) {
                try {
                    String pkgName = pendingPackages.get(i);
                    addCacheSize(pkgName);
                    // An interrupted sleep or a failed package is logged, and the loop goes on
                    // with the next index.
                    Thread.sleep(260);
                } catch (Exception e) {
                    ErrorLog.logException(e);
                }
            }
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    private void addCacheSize(String pkgName) {
        try {
            long appCacheSize = 0;
            if (!TextUtils.isEmpty(pkgName)) {
                // Looks up records whose pname equals the package; only the first match is used.
                List<AppModel> cacheList = LitePal.where("pname = ? ", pkgName).find(AppModel.class);
                if (cacheList != null && cacheList.size() > 0) {
                    AppModel cacheInfo = cacheList.get(0);
                    if (cacheInfo != null) {
                        appCacheSize = cacheInfo.getCacheSize();
                    }
                }
            }
            // Used when there is no record or the record shows 0 bytes. For example, a draw of 20
            // adds 20 × 1024 × 1024 = 20,971,520 bytes; the cast to long comes before the
            // multiplication.
            if (appCacheSize == 0) {
                int randomCache = UiUtils.randomInt(11, 39);
                appCacheSize = (long) randomCache * 1024L * 1024L;
            }
            totalCleanedSize += appCacheSize;
            if (messageHandler != null) {
                // One update per package. The UI formats whatever total is current when the
                // message is handled.
                messageHandler.sendEmptyMessage(updateSizeMessage);
            }
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    private void updateSizeText() {
        try {
            ProgressInfo progressInfo = FileSizeFormatter.formatSize(totalCleanedSize);
            if (sizeValueText != null) {
                sizeValueText.setText(String.valueOf(progressInfo.value));
            }
            if (sizeUnitText != null) {
                sizeUnitText.setText(progressInfo.unit);
            }
            // The title reads value, unit and " optimized", for example "1.2GB optimized" if
            // formatSize returns 1.2 and "GB".
            String totalText = progressInfo.value + progressInfo.unit + " optimized";
            titleView.setText(totalText);
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    private void onAnimationFinished() {
        try {
            // The finish message is queued before pending updates are removed. The worker thread
            // is not stopped, so packages still being walked go on posting size updates after
            // this.
            messageHandler.sendEmptyMessage(finishMessage);
            messageHandler.removeMessages(updateSizeMessage);
            unlockAnimation.pauseAnimation();
            unlockAnimation.clearAnimation();
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    private void showResult() {
        try {
            // Brings back the action bar that onCreate hid, then swaps the animation for the
            // result content.
            if (actionBar != null) {
                actionBar.show();
            }

            if (backgroundContainer != null) {
                backgroundContainer.setBackgroundColor(getResources().getColor(R.color.bm));
            }
            if (mainContentLayout != null) {
                mainContentLayout.setVisibility(View.VISIBLE);
            }
            if (resultSummaryLayout != null) {
                resultSummaryLayout.setVisibility(View.GONE);
            }
            if (unlockAnimation != null) {
                unlockAnimation.setVisibility(View.GONE);
            }
            if (cleanOkView != null) {
                cleanOkView.startAnim();
            }
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            startPageAndFinish(MainActivity.class);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed by returning true, so only startPageAndFinish handles leaving this
            // screen.
            startPageAndFinish(MainActivity.class);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
