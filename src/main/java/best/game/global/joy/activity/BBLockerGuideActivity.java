/*
 * Shows the stored apps so the user can pick which ones to lock before a password is set. onCreate
 * binds the views and builds the adapter over appList. loadApps then reads every AppModel row on
 * FixedPoolRunner, marks installed packages from a char table as locked, moves them to the front
 * and posts the list to the handler. The handler swaps the list into appList, updates the button
 * and count text from lockedCount, and starts loadIcons, which posts one row-change message per
 * item. The toggle listener keeps lockedCount in step with the checkboxes, and a successful
 * password result closes the page.
 */
package best.game.global.joy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import best.game.global.joy.R;
import best.game.global.joy.adapter.LockAppAdapter;
import best.game.global.joy.base.BaseActivity;
import best.game.global.joy.bbconstant.AppConstants;
import best.game.global.joy.bestutils.AppUtils;
import best.game.global.joy.bestutils.ErrorLog;
import best.game.global.joy.bestutils.UiUtils;
import best.game.global.joy.clean.AppLockMonitor;
import best.game.global.joy.executor.FixedPoolRunner;
import best.game.global.joy.executor.PoolTaskRunner;
import best.game.global.joy.listener.SettingCallbacks;
import best.game.global.joy.model.AppModel;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

/**
 * File descripition:   锁机引导页
 *
 */

public class BBLockerGuideActivity extends BaseActivity {

    /**
     * The adapter's backing list: it is replaced only on the main thread in the msgDataChanged
     * case, but loadIcons reads it from a pool thread afterwards.
     */
    private List<AppModel> appList = new ArrayList<>();
    private RecyclerView recyclerView;
    private Button setPwdButton;
    private LockAppAdapter adapter;
    private TextView countText;

    /**
     * Message codes for the handler: msgDataChanged carries the new list in obj, msgItemChanged
     * carries a row index in arg1, and msgUpdateCount carries nothing.
     */
    private final int msgDataChanged = 100;
    private final int msgUpdateCount = 110;
    private final int msgItemChanged = 120;
    /**
     * Counted up in refreshLockedState on the worker thread, then moved by plus or minus one in
     * the toggle listener.
     */
    private int lockedCount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initAdPage must find recyclerView before setupAdapter uses it, and
        // loadApps runs last so the handler finds the adapter already set.
        setContentView(R.layout.a9);
        UiUtils.setTranslucentStatus(this, true);
        setupActionBar();
        actionBar.setTitle(getString(R.string.aq));
        initAdPage();
        setupAdapter();
        loadApps();
    }

    /**
     * 初始化view
     */
    private void initAdPage() {
        try {
            recyclerView = findViewById(R.id.hh);
            setPwdButton = findViewById(R.id.h5);
            countText = findViewById(R.id.h_);

            setPwdButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it = new Intent(BBLockerGuideActivity.this, BBLockerSetPwdActivity.class);
                    // The value 10 marks this entry point (the home page sends 20), and request
                    // code 1000 is the one onActivityResult checks.
                    it.putExtra("set_pwd_from", 10);
                    startActivityForResult(it, 1000);
                }
            });
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    /**
     * 设置适配器
     */
    private void setupAdapter() {
        try {
            adapter = new LockAppAdapter(this, appList);
            adapter.setOnCheckListener(toggleListener);
            recyclerView.setAdapter(adapter);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(appContext);
            recyclerView.setLayoutManager(linearLayoutManager);
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    /**
     * 加载已安装APP
     */
    private void loadApps() {
        FixedPoolRunner.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Filled here and handed to the adapter's list on the main thread.
                    List<AppModel> apps = new ArrayList<>();

                    // Every stored AppModel row, locked or not.
                    List<AppModel> listFull = LitePal.findAll(AppModel.class);

                    if (null != listFull && listFull.size() > 0) {
                        apps.addAll(listFull);
                        // 末尾添加一条空数据
                        apps.add(new AppModel());
                        listFull.clear();
                    }

                    // 刷新已锁APP
                    refreshLockedState(apps);

                    // The list travels in msg.obj, so appList is never touched off the main thread
                    // here.
                    handler.sendMessage(handler.obtainMessage(msgDataChanged, apps));
                } catch (Exception e) {
                    ErrorLog.logException(e);
                }
            }
        });
    }

    /**
     * 更新按钮显示
     */
    private void updateButtonText() {
        try {
            // The current lockedCount is put into the format string as text.
            String text = String.format(getString(R.string.ey), String.valueOf(lockedCount));
            setPwdButton.setText(text);
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    /**
     * 更新计数显示
     */
    private void updateCountText() {
        try {
            String text = String.format(getString(R.string.f1), String.valueOf(lockedCount));
            countText.setText(text);
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    /**
     * 刷新已锁状态: works on the list being loaded, before the adapter's list takes it.
     */
    private void refreshLockedState(List<AppModel> appList) {
        try {
            char[][] tempList = AppConstants.CharTables.firstTable;

            // For each installed package in the table, taken from last to first, the first row
            // with that package name is marked locked, saved and moved to index 0. Because every
            // match is inserted at the front, the table's first entry ends on top: with table [A,
            // B] both installed, B goes to 0, then A goes to 0, giving A, B.
            for (int i = tempList.length - 1; i >= 0; i--) {
                String pName = new String(tempList[i]);

                if (!UiUtils.isPackageInstalled(this, pName)) {
                    continue;
                }

                int size;

                synchronized (appList) {
                    size = appList.size() - 1;
                }

                for (int j = size; j >= 0; j--) {
                    AppModel obj;
                    synchronized (appList) {
                        obj = appList.get(j);
                    }
                    if (TextUtils.isEmpty(obj.getPname())
                            || !pName.equals(obj.getPname())) {
                        continue;
                    }

                    // 满足已知条件，添加到锁定APP列表，并数据库保存
                    synchronized (appList) {
                        appList.remove(j);
                    }
                    obj.setLocked(true);
                    obj.save();
                    synchronized (appList) {
                        appList.add(0, obj);
                    }
                    // Only the first matching row for each package is moved.
                    break;
                }
            }

            if (null == appList) {
                return;
            }

            // Second pass over the whole list: loads each row's icon and counts every locked row,
            // including rows already locked in the database, registering each with AppLockMonitor.
            for (int i = 0; i < appList.size(); i++) {
                AppModel model = appList.get(i);
                model.setIcon(AppUtils.getAppIcon(getApplicationContext(), model.getPname()));
                if (model.isLocked()) {
                    lockedCount++;
                    AppLockMonitor.
                            getInstance(getApplicationContext()).
                            addLockedPackage(model.getPname());
                }
            }
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    /**
     * 加载图标
     */
    private void loadIcons() {
        // Runs on PoolTaskRunner and reloads each icon, posting the row index so the adapter
        // redraws just that row instead of the whole list.
        PoolTaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    for (int i = 0; i < appList.size(); i++) {
                        AppModel appModel = appList.get(i);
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
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A Handler built with no looper binds to the thread creating the activity, so the list swaps
     * and view updates below run on that thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case msgDataChanged:
                        appList.clear();
                        // Unchecked cast; msg.obj is always the list built in loadApps.
                        appList.addAll((List<AppModel>) msg.obj);
                        if (null != adapter) {
                            adapter.notifyDataSetChanged();
                        }

                        // 更新按钮显示
                        updateButtonText();

                        // 更新显示
                        updateCountText();

                        // 加载图标
                        loadIcons();
                        break;
                    case msgUpdateCount:
                        // 更新按钮显示
                        updateButtonText();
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
     * Checking a row adds one and unchecking subtracts one. Only the button text is refreshed
     * here, through msgUpdateCount; the count text keeps the value it got at load time.
     */
    private SettingCallbacks toggleListener = new SettingCallbacks() {
        @Override
        public void onFlagChanged(boolean value) {
            try {
                lockedCount += value ? 1 : -1;
                handler.sendEmptyMessage(msgUpdateCount);
            } catch (Exception e) {
                ErrorLog.logException(e);
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only the password request is handled; a null result (for example after pressing back)
        // leaves this page open.
        if (requestCode == 1000) {
            if (null == data) {
                return;
            }
            try {
                // A missing extra counts as false, which keeps the page open.
                boolean result = data.getBooleanExtra("intent_result", false);
                ErrorLog.logError("set pwd result:" + result);

                if (result) {
                    finish();
                }
            } catch (Exception e) {
                ErrorLog.logException(e);
            }
        }
    }
}
