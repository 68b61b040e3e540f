/*
 * Main locker page. It lists the stored apps with locked ones first and offers entries for hidden
 * photos, the password and usage-access permission. onCreate binds the views and builds the
 * adapter over lockedApps. It then loads the rows on FixedPoolRunner and shows the auth dialog
 * when usage-stats access is missing. The worker registers each locked package with AppLockMonitor
 * and posts the reordered list. The handler swaps it in and starts loadIcons, which posts per-row
 * redraws. onResume restarts monitoring and recomputes the usage-access banner each time the page
 * comes back.
 */
package best.game.global.joy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import best.game.global.joy.R;
import best.game.global.joy.adapter.LockAppAdapter;
import best.game.global.joy.base.BaseActivity;
import best.game.global.joy.bestutils.AppUtils;
import best.game.global.joy.bestutils.ErrorLog;
import best.game.global.joy.bestutils.ForegroundAppUtils;
import best.game.global.joy.bestutils.UiUtils;
import best.game.global.joy.clean.AppLockMonitor;
import best.game.global.joy.executor.FixedPoolRunner;
import best.game.global.joy.executor.PoolTaskRunner;
import best.game.global.joy.model.AppModel;
import best.game.global.joy.view.AuthUsageAccessDialog;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

/**
 * File descripition:   锁机主页
 *
 */

public class BBLockerHomeActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout photosLayout, usageAuthLayout;
    private AuthUsageAccessDialog authDialog;
    private RecyclerView recyclerView;
    private Button setPwdButton;
    private LockAppAdapter adapter;

    private final int msgDataChanged = 100;
    private final int msgItemChanged = 110;

    /**
     * Holds every stored app row, locked rows first, and backs the adapter.
     */
    private List<AppModel> lockedApps = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bindViews must run before initAdPage, which needs recyclerView, and before
        // showAuthDialogIfNeeded, which needs authDialog.
        setContentView(R.layout.a_);
        UiUtils.setTranslucentStatus(this, true);
        setupActionBar();
        actionBar.setTitle(getString(R.string.aq));
        bindViews();
        initAdPage();
        loadLockedApps();
        showAuthDialogIfNeeded();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 启动监听
        AppLockMonitor.getInstance(this).startMonitoring();

        try {
            if (null == usageAuthLayout) {
                return;
            }

            // Rechecked on each resume so the banner hides once access has been granted in system
            // settings.
            if (ForegroundAppUtils.hasUsageStatsAccess(this)) {
                usageAuthLayout.setVisibility(View.GONE);
            } else {
                usageAuthLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    /**
     * 设置适配器
     */
    private void initAdPage() {
        try {
            adapter = new LockAppAdapter(this, lockedApps);
            recyclerView.setAdapter(adapter);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(appContext);
            recyclerView.setLayoutManager(linearLayoutManager);
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    /**
     * view初使化
     */
    private void bindViews() {
        try {
            photosLayout = findViewById(R.id.h6);
            usageAuthLayout = findViewById(R.id.h7);
            setPwdButton = findViewById(R.id.h9);
            recyclerView = findViewById(R.id.h8);

            photosLayout.setOnClickListener(this);
            setPwdButton.setOnClickListener(this);
            usageAuthLayout.setOnClickListener(this);

            authDialog = new AuthUsageAccessDialog((LinearLayout) findViewById(R.id.aa));
            authDialog.setShowModel(10);
            authDialog.setDialogListener(new AuthUsageAccessDialog.AuthDialogListener() {
                @Override
                public void onEnableBtnClick() {
                    // Opens the system usage-access screen, then shows the auth prompt two seconds
                    // later on top of it.
                    UiUtils.openUsageAccessSettings(getApplicationContext());
                    showAuthActivityDelayed();
                }

                @Override
                public void onClose() {

                }
            });
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    /**
     * 根据情况，显示授权对话框
     */
    private void showAuthDialogIfNeeded() {
        try {
            if (!ForegroundAppUtils.hasUsageStatsAccess(this) && null != authDialog) {
                authDialog.showDialog();
            }
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    /**
     * 加载APP列表，已锁APP排在前面
     */
    private void loadLockedApps() {
        FixedPoolRunner.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Filled and ordered here, then handed to the adapter's list on the main
                    // thread.
                    List<AppModel> apps = new ArrayList<>();

                    List<AppModel> listFull = LitePal.findAll(AppModel.class);
                    if (listFull != null && listFull.size() > 0) {
                        apps.addAll(listFull);
                        listFull.clear();
                    }

                    // Locked rows are pulled out while scanning from the end and reinserted at the
                    // front. The backward scan reverses their stored order: rows [A locked, B, C
                    // locked] give listLock [C, A] and apps [B], so the result is C, A, B.
                    List<AppModel> listLock = new ArrayList<>();

                    int size;
                    size = apps.size() - 1;

                    for (int i = size; i >= 0; i--) {
                        AppModel appModel;
                        appModel = apps.get(i);
                        if (appModel.isLocked()) {
                            listLock.add(appModel);
                            // Removing at i while walking backward leaves the unvisited lower
                            // indices unchanged.
                            apps.remove(i);

                            // 添加到锁机蔽名单
                            AppLockMonitor.
                                    getInstance(getApplicationContext()).
                                    addLockedPackage(appModel.getPname());
                        }
                    }

                    if (listLock.size() > 0) {
                        apps.addAll(0, listLock);
                        listLock.clear();
                    }

                    // The finished list goes to the main thread in msg.obj; lockedApps is only
                    // replaced there.
                    handler.sendMessage(handler.obtainMessage(msgDataChanged, apps));
                } catch (Exception e) {
                    ErrorLog.logException(e);
                }
            }
        });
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

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case msgDataChanged:
                        lockedApps.clear();
                        lockedApps.addAll((List<AppModel>) msg.obj);
                        if (null != adapter) {
                            adapter.notifyDataSetChanged();
                        }

                        // 加载图标
                        loadIcons();
                        break;
                    case msgItemChanged:
                        if (null != adapter) {
                            adapter.notifyItemChanged(msg.arg1);
                        }
                        break;
                }
            } catch (Exception e) {
                ErrorLog.logException(e);
            }
        }
    };

    /**
     * 加载图标
     */
    private void loadIcons() {
        PoolTaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Reads lockedApps from a pool thread and posts each index so the adapter
                    // redraws that row once its icon is set.
                    for (int i = 0; i < lockedApps.size(); i++) {
                        AppModel appModel = lockedApps.get(i);
                        appModel.setIcon(AppUtils.getAppIcon(getApplicationContext(),
                                appModel.getPname()));

                        if (null != handler) {
                            Message msg = new Message();
                            msg.what = msgItemChanged;
                            msg.arg1 = i;
                            handler.sendMessage(msg);
                        }
                    }
                } catch (Exception e) {
                    ErrorLog.logException(e);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.h6:
                    startPage(BBLockerPhotosActivity.class);
                    break;
                case R.id.h9:
                    Intent it = new Intent(this, BBLockerSetPwdActivity.class);
                    // The value 20 marks this entry point. The page is started without a result,
                    // so this page stays open after the password is set.
                    it.putExtra("set_pwd_from", 20);
                    startActivity(it);
                    break;
                case R.id.h7:
                    UiUtils.openUsageAccessSettings(getApplicationContext());
                    showAuthActivityDelayed();
                    break;
            }
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    /**
     * 延迟显示授权
     */
    private void showAuthActivityDelayed() {
        // Guards against use before the handler field is set.
        if (null == handler) {
            return;
        }

        // Delay of 2 * 1000 ms, two seconds. FLAG_ACTIVITY_NEW_TASK is needed because the start
        // goes through the application context, not the activity.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent it = new Intent(getApplicationContext(), BBAuthDialogActivity.class);
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(it);
            }
        }, 2 * 1000);
    }
}
