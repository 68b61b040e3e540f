/*
 * Shows a lock screen for the package named by the intent_lock_pname extra, with that app's icon
 * and label. LockerView reports results through lockerListener. On success, lock state 1 is
 * recorded for the package through ForegroundAppUtils and the screen finishes. On failure, the
 * error count in the package's LockModel row goes up; once it passes 3 it resets to 0 and
 * IntruderCaptureManager is asked to capture with the surface holder, at most once per 60 seconds.
 * The back key is consumed, so it does not close the screen.
 */
package best.game.global.joy.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import best.game.global.joy.R;
import best.game.global.joy.manager.IntruderCaptureManager;
import best.game.global.joy.listener.LockerListener;
import best.game.global.joy.base.BaseActivity;
import best.game.global.joy.bestutils.AppUtils;
import best.game.global.joy.bestutils.ErrorLog;
import best.game.global.joy.bestutils.UiUtils;
import best.game.global.joy.bestutils.ForegroundAppUtils;
import best.game.global.joy.model.LockModel;
import best.game.global.joy.view.LockerView;

import java.util.List;

import org.litepal.LitePal;

/**
 * @Description 应用锁Activity
 */

public class BBLockerActivity extends BaseActivity {
    /**
     * Minimum gap between captures, in milliseconds: 60000, which is one minute.
     */
    private final int captureInterval;
    /**
     * Static, so the gap holds across new instances of this activity within the same process.
     */
    private static long lastCaptureTime;
    private LockerView lockerView;
    private ImageView appIconView;
    private ImageView titleIconView;
    private TextView appNameText;
    private LinearLayout adLayout;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private String packageName;
    private String appName;
    private LockerListener lockerListener;

    public BBLockerActivity() {
        this.captureInterval = 60000;
        this.lockerListener = new LockerListener() {
            @Override
            public void onUnlockSuccess() {
                // State 1 is recorded for this package before the screen closes.
                ForegroundAppUtils.setLockState(
                        BBLockerActivity.this.packageName, 1);
                BBLockerActivity.this.finish();
            }

            @Override
            public void onUnlockFail() {
                onUnlockFailed();
            }
        };
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a8);
        UiUtils.setTranslucentStatus(BBLockerActivity.this, true);
        setupActionBar();
        initViews();
        initSurface();
        initData();

        // adLoader and attachAd come from BaseActivity; onPageShown attaches the ad again.
        attachAd(adLoader, null, adLayout);
    }

    private void initData() {
        try {
            Intent mIntent = getIntent();
            if (mIntent == null) {
                return;
            }
            // A missing or empty name stops setup early, leaving the icon and label unset.
            packageName = mIntent
                    .getStringExtra("intent_lock_pname");
            if (TextUtils.isEmpty(packageName)) {
                return;
            }
            Bitmap mBitmap = getAppIcon();
            appIconView.setImageBitmap(mBitmap);
            titleIconView.setImageBitmap(mBitmap);
            appName = AppUtils
                    .getAppName(this, packageName);
            appNameText.setText(appName);
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    private void initSurface() {
        try {
            surfaceHolder = surfaceView.getHolder();
            // The callbacks are empty. The holder is kept because onUnlockFailed passes it to the
            // capture call.
            surfaceHolder.addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {

                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                           int height) {

                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {

                }
            });
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    @Override
    protected void setupActionBar() {
        ActionBar bar = getSupportActionBar();
        bar.setDisplayShowCustomEnabled(true);
        //设置标题
        bar.setTitle(getString(R.string.aq));
        bar.setCustomView(LayoutInflater.from(
                getApplicationContext()).inflate(R.layout.b4, null),
                new ActionBar.LayoutParams(-1, -1));
        bar.setElevation(0);

        bar.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.d5));
    }

    private void initViews() {
        try {
            lockerView = new LockerView(this,
                    findViewById(R.id.hb));
            lockerView.setLockerListener(lockerListener);
            lockerView.setPwdMode(false);
            lockerView.setResIDLockView(R.id.ha);
            lockerView.initViews();

            appIconView = findViewById(R.id.h2);
            titleIconView = findViewById(R.id.h4);
            appNameText = findViewById(R.id.h3);
            adLayout = findViewById(R.id.h1);
            surfaceView = findViewById(R.id.hq);
        } catch (Exception e) {
            ErrorLog.logException(e);
        }

    }

    /**
     * Example: a stored count of 3 plus this failure gives 4, which exceeds 3. A capture is tried
     * if more than 60000 ms have passed since the last one, and 0 is saved. Stored counts 0 to 2
     * simply become 1 to 3 and are saved.
     */
    private void onUnlockFailed() {
        try {
            List<LockModel> mLockData = LitePal.where(
                    "pname = ? ", packageName)
                    .find(LockModel.class);
            // With no LockModel row for the package, nothing is counted and no capture is tried.
            if (mLockData == null || mLockData.size() == 0) {
                return;
            }
            LockModel model = mLockData.get(0);
            if (model == null) {
                return;
            }
            int errorCount = model.getErrorCount() + 1;
            if (errorCount > 3) {
                if (System.currentTimeMillis() - lastCaptureTime > captureInterval) {
                    lastCaptureTime = System.currentTimeMillis();
                    IntruderCaptureManager.getInstance(this)
                            .capture(this, appName + "_" + packageName, surfaceHolder);
                }
                errorCount = 0;
            }
            model.setErrorCount(errorCount);
            model.save();
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    /**
     * A BitmapDrawable icon is returned as it is. Any other icon is drawn onto a new ARGB_8888
     * bitmap at its intrinsic size. On an exception it returns null, so the image views get a null
     * bitmap.
     */
    private Bitmap getAppIcon() {

        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(
                    packageName, PackageManager.GET_ACTIVITIES);
            if (packageInfo == null) {
                return null;
            }
            Drawable applicationIcon = packageInfo.applicationInfo
                    .loadIcon(getPackageManager());
            if (applicationIcon instanceof BitmapDrawable) {
                return ((BitmapDrawable) applicationIcon).getBitmap();
            }

            Bitmap bitmap = Bitmap.createBitmap(
                    applicationIcon.getIntrinsicWidth(),
                    applicationIcon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            applicationIcon.setBounds(0, 0, canvas.getWidth(),
                    canvas.getHeight());
            applicationIcon.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes back, so the lock cannot be dismissed with the back key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onPageShown() {
        // Attaches the ad again each time the base class reports the page as shown.
        attachAd(adLoader, null, adLayout);
    }
}
