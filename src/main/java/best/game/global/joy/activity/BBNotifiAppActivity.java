/*
 * Lists apps with a check state. Apps named in the stored ignore list come first, unchecked,
 * followed by every other stored app, checked. loadApps builds that list on a pool thread and
 * posts it as msgRefreshAll to a main-looper handler. The handler appends it to appList, refreshes
 * the adapter and starts loadIcons. loadIcons fetches each icon on a pool thread and posts
 * msgRefreshItem with the item's index, so only that row is redrawn.
 */
package best.game.global.joy.activity;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import best.game.global.joy.R;
import best.game.global.joy.adapter.NotifyIgnoreAdapter;
import best.game.global.joy.base.BaseActivity;
import best.game.global.joy.bestutils.AppUtils;
import best.game.global.joy.bestutils.ErrorLog;
import best.game.global.joy.bestutils.UiUtils;
import best.game.global.joy.db.AppStore;
import best.game.global.joy.executor.FixedPoolRunner;
import best.game.global.joy.model.AppModel;
import best.game.global.joy.model.BBNotifiIngoreModel;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class BBNotifiAppActivity extends BaseActivity {
    RecyclerView recyclerView;
    private ArrayList<AppModel> appList;
    private NotifyIgnoreAdapter adapter;
    /**
     * Filled by loadIgnoredApps on the pool thread and read by isIgnored right after. It is null
     * until then.
     */
    private List<BBNotifiIngoreModel> ignoredList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ah);
        recyclerView = findViewById(R.id.jn);
        // appList and adapter must exist before the apps that loadApps reads reach them.
        initAdPage();
        loadApps();
        setupActionBar();
        actionBar.setTitle(getString(R.string.dx));
        UiUtils.setTranslucentStatus(this, true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            backToMain();
        }
        return super.onOptionsItemSelected(item);
    }

    private void initAdPage() {
        try {
            appList = new ArrayList<>();
            adapter = new NotifyIgnoreAdapter(appContext, appList);
            recyclerView.setAdapter(adapter);
            LinearLayoutManager layoutManager = new LinearLayoutManager(appContext);
            recyclerView.setLayoutManager(layoutManager);
        } catch (Resources.NotFoundException e) {
            ErrorLog.logException(e);
        }
    }

    private final int msgRefreshAll = 10;
    private final int msgRefreshItem = 20;
    /**
     * Bound to the main looper, so list and adapter changes happen on the UI thread even though
     * the messages come from pool threads.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case msgRefreshAll:
                    // msg.obj is the list built in loadApps, which is why this cast holds.
                    appList.addAll((List<AppModel>) msg.obj);
                    adapter.notifyDataSetChanged();
                    // Icons load once the apps are in the list.
                    loadIcons();
                    break;
                case msgRefreshItem:
                    int pos = msg.arg1;
                    // arg1 is the index loadIcons used when it set the icon.
                    adapter.notifyItemChanged(pos);
                    break;
            }
        }

    };

    private void loadApps() {
        FixedPoolRunner.execute(new Runnable() {
            @Override
            public void run() {
                // Filled here and handed to the adapter's list on the main thread.
                List<AppModel> apps = new ArrayList<>();
                //read ingored apps first
                loadIgnoredApps(apps);
                List<AppModel> installedApps = LitePal.findAll(AppModel.class);
                try {
                    for (int j = 0; j < installedApps.size(); j++) {
                        AppModel app = installedApps.get(j);
                        // Non-ignored apps are checked, and ignored ones are skipped since they
                        // were already added.
                        if (ignoredList != null && ignoredList.size() > 0) {
                            if (!isIgnored(app.getPname())) {
                                app.setCheck(true);
                                apps.add(app);
                            }
                        } else {
                            app.setCheck(true);
                            apps.add(app);
                        }
                    }
                } catch (Exception e) {
                    ErrorLog.logException(e);
                }
                handler.sendMessage(handler.obtainMessage(msgRefreshAll, apps));
            }
        });
    }

    private boolean isIgnored(String pname) {
        try {
            for (int i = 0; i < ignoredList.size(); i++) {
                // Matches by package name, and the first match returns true. An error while
                // scanning is logged and treated as not ignored.
                if (ignoredList.get(i).getPname().equals(pname)) {
                    return true;
                }
            }
        } catch (Exception e) {
            ErrorLog.logException(e);

        }
        return false;
    }


    private void loadIcons() {
        FixedPoolRunner.execute(new Runnable() {
            @Override
            public void run() {
                // Reads appList off the main thread. Each icon is set on its model before the
                // message is sent, so the redraw sees it.
                for (int i = 0; i < appList.size(); i++) {
                    AppModel model = appList.get(i);
                    String pname = model.getPname();
                    Bitmap icon = AppUtils.getAppIcon(appContext, pname);
                    model.setIcon(icon);
                    Message msg = new Message();
                    msg.what = msgRefreshItem;
                    msg.arg1 = i;
                    handler.sendMessage(msg);
                }
            }
        });
    }

    private void loadIgnoredApps(List<AppModel> apps) {
        try {
            ignoredList = LitePal.findAll(BBNotifiIngoreModel.class);
            if (ignoredList != null && ignoredList.size() > 0) {

                for (int i = 0; i < ignoredList.size(); i++) {
                    // Ignored entries become AppModel objects through AppStore, and entries with
                    // no match are skipped.
                    AppModel ignoredApp = AppStore.getApp(ignoredList.get(i).getPname());
                    if (ignoredApp != null) {
                        ignoredApp.setCheck(false);
                        apps.add(ignoredApp);
                    }
                }
            }
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }
}
