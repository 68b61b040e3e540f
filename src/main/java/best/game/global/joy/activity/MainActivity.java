package best.game.global.joy.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import best.game.global.joy.R;
import best.game.global.joy.base.BaseActivity;
import best.game.global.joy.bbconstant.AppConstants;
import best.game.global.joy.bestutils.AppUtils;
import best.game.global.joy.bestutils.ErrorLog;
import best.game.global.joy.bestutils.PrefsStore;
import best.game.global.joy.browser.BBPrivacyActivity;
import best.game.global.joy.fragment.OnFragment;
import best.game.global.joy.fragment.SettingFragment;
import best.game.global.joy.view.PanelView;

import java.util.ArrayList;
import java.util.List;

/**
 * Home screen and launcher: the memory dial, one entry per feature page, and the settings and
 * about panes. Feature pages are started without a "from" extra, so their back simply finishes
 * and returns here.
 */
public class MainActivity extends BaseActivity {
    private static final int STORAGE_REQUEST = 1;

    private View homePane;
    private View settingPane;
    private View aboutPane;
    private TextView homeTab;
    private TextView settingTab;
    private TextView aboutTab;
    private LinearLayout homeAdLayout;
    private PanelView panelView;
    private TextView memoryText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_home);
        bindHomeViews();
        addFragments();
        showPane(R.id.main_tab_home);
        requestStoragePermission();
    }

    private void bindHomeViews() {
        homePane = findViewById(R.id.main_home);
        settingPane = findViewById(R.id.main_setting);
        aboutPane = findViewById(R.id.main_about);
        homeTab = findViewById(R.id.main_tab_home);
        settingTab = findViewById(R.id.main_tab_setting);
        aboutTab = findViewById(R.id.main_tab_about);
        homeAdLayout = findViewById(R.id.main_ad);
        panelView = findViewById(R.id.main_panel);
        memoryText = findViewById(R.id.main_memory);

        int[] ids = {R.id.main_junk, R.id.main_boost, R.id.main_cpu, R.id.main_battery,
                R.id.main_notifi, R.id.main_manager, R.id.main_clipboard, R.id.main_lock,
                R.id.main_browser, R.id.main_tab_home, R.id.main_tab_setting, R.id.main_tab_about};
        for (int id : ids) {
            findViewById(id).setOnClickListener(clickListener);
        }
        // The browser entry follows the result page's rule: hidden below API 21.
        if (Build.VERSION.SDK_INT < 21) {
            findViewById(R.id.main_browser).setVisibility(View.GONE);
        }
    }

    /**
     * After a re-creation the fragment manager has restored both fragments already.
     */
    private void addFragments() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.findFragmentById(R.id.main_setting) == null) {
            fm.beginTransaction()
                    .add(R.id.main_setting, new SettingFragment())
                    .add(R.id.main_about, new OnFragment())
                    .commit();
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                int id = v.getId();
                if (id == R.id.main_junk) {
                    startPage(BBRubbishActivity.class);
                } else if (id == R.id.main_boost) {
                    startPage(BBoostActivity.class);
                } else if (id == R.id.main_cpu) {
                    startPage(BBCPUActivity.class);
                } else if (id == R.id.main_battery) {
                    startPage(BBatteryActivity.class);
                } else if (id == R.id.main_notifi) {
                    startPage(BBNotifiActivity.class);
                } else if (id == R.id.main_manager) {
                    startPage(BBManagerActivity.class);
                } else if (id == R.id.main_clipboard) {
                    startPage(BBClipboardActivity.class);
                } else if (id == R.id.main_lock) {
                    // No stored lock password yet: the guide sets one up first.
                    String pwd = PrefsStore.getString(appContext, "sha_app_lock_pwd", "");
                    if (TextUtils.isEmpty(pwd)) {
                        startPage(BBLockerGuideActivity.class);
                    } else {
                        startPage(BBLockerSelfActivity.class);
                    }
                } else if (id == R.id.main_browser) {
                    startPage(BBPrivacyActivity.class);
                } else {
                    showPane(id);
                }
            } catch (Exception e) {
                ErrorLog.logException(e);
            }
        }
    };

    private void showPane(int tabId) {
        homePane.setVisibility(tabId == R.id.main_tab_home ? View.VISIBLE : View.GONE);
        settingPane.setVisibility(tabId == R.id.main_tab_setting ? View.VISIBLE : View.GONE);
        aboutPane.setVisibility(tabId == R.id.main_tab_about ? View.VISIBLE : View.GONE);
        int on = getResources().getColor(R.color.main_tab_on);
        int off = getResources().getColor(R.color.main_tab_off);
        homeTab.setTextColor(tabId == R.id.main_tab_home ? on : off);
        settingTab.setTextColor(tabId == R.id.main_tab_setting ? on : off);
        aboutTab.setTextColor(tabId == R.id.main_tab_about ? on : off);
    }

    /**
     * The junk scan, the APK tab and the uninstall leftovers read shared storage.
     */
    private void requestStoragePermission() {
        List<String> missing = new ArrayList<>();
        for (String permission : AppConstants.storagePermissions) {
            if (!AppUtils.hasPermission(this, permission)) {
                missing.add(permission);
            }
        }
        if (missing.size() > 0) {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), STORAGE_REQUEST);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read by CleanScheduler through AppUtils.getLastUsedTime: reminders wait an hour after use.
        PrefsStore.putLong(appContext, "app_last_use_time", System.currentTimeMillis());
        showMemory();
    }

    private void showMemory() {
        try {
            long total = AppUtils.getTotalSize(appContext);
            long available = AppUtils.getAvailableSize(appContext);
            int used = total > 0 ? (int) ((total - available) * 100 / total) : 0;
            panelView.setProgress(used);
            panelView.setMiddleText(used + "%");
            memoryText.setText(getString(R.string.main_memory, used));
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    @Override
    protected void onPageShown() {
        attachAd(adLoader, null, homeAdLayout);
    }

    /**
     * Back from the settings or about pane returns to the home pane; back from home shows the
     * interstitial if one is ready and leaves.
     */
    @Override
    public void onBackPressed() {
        if (homePane.getVisibility() != View.VISIBLE) {
            showPane(R.id.main_tab_home);
            return;
        }
        dismissAd();
        super.onBackPressed();
    }
}
