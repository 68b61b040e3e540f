/*
 * Lists stored notification records and clears them with a staged animation once notification
 * access is granted. Records are read from LitePal on a pool thread and shown when the handler
 * gets msgShowList. Without access, a permission panel is shown instead; its settings button opens
 * the system listener settings, then BBAuthDialogActivity a second later. Pressing the clean
 * button starts a loop between cleanNotifications and msgRemoveItems. Every 200 ms this loop marks
 * the first batch of items to animate and then removes them, until the list is empty. At that
 * point the hidden notification is cancelled, all stored rows are deleted and msgShowView shows
 * the finished view. A native ad is attached when the handler gets message 6000.
 */
package best.game.global.joy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import best.game.global.joy.R;
import best.game.global.joy.clean.AdController;
import best.game.global.joy.base.BaseActivity;
import best.game.global.joy.bbconstant.BBAdValues;
import best.game.global.joy.bestutils.AppUtils;
import best.game.global.joy.bestutils.ErrorLog;
import best.game.global.joy.bestutils.UiUtils;
import best.game.global.joy.adapter.NotifyAppAdapter;
import best.game.global.joy.executor.FixedPoolRunner;
import best.game.global.joy.notification.HiddenNotification;
import best.game.global.joy.model.BBNotifiInterModel;

import java.util.List;

import org.litepal.LitePal;

public class BBNotifiActivity extends BaseActivity {

    RecyclerView recyclerView;
    TextView countText;
    TextView cleanButton;
    LinearLayout emptyLayout;
    LinearLayout listLayout;
    LinearLayout cleanerLayout;
    LinearLayout permissionLayout;
    LinearLayout headerLayout;
    LinearLayout bannerLayout;
    LinearLayout nativeAdLayout;
    LinearLayout nativeAdContainer;
    FrameLayout rootLayout;

    private List<BBNotifiInterModel> notifiList;
    private NotifyAppAdapter adapter;
    private AdController adManager;
    /**
     * Set once cleaning starts and never reset in this class, so later resumes leave the layout as
     * it is.
     */
    private boolean authShown = false;

    Button settingsButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setupActionBar();
            actionBar.hide();
            actionBar.setTitle(getString(R.string.d0));
            UiUtils.setTranslucentStatus(this, true);
            setContentView(R.layout.ag);
            initViews();
            // bindViews receives bannerLayout, so initViews has to run first or it would get null.
            bindViews(bannerLayout);
            // loadNotifications returns at once, and the list only appears later through
            // msgShowList. notifiList may still be null while the calls below run.
            loadNotifications();
            checkPermissionAndLoad();
            initAdPage();
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    private void initAdPage() {
        try {
            adManager = new AdController(BBNotifiActivity.this, BBAdValues.PAGES.NOTIFI);
            adManager.setHandler(handler);
            // handler treats message 6000 as the cue to attach the native ad.
            adManager.loadNativeAd(2);
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    private void initViews() {
        rootLayout = findViewById(R.id.di);
        recyclerView = findViewById(R.id.jl);
        countText = findViewById(R.id.mo);
        cleanButton = findViewById(R.id.b3);
        emptyLayout = findViewById(R.id.gp);
        listLayout = findViewById(R.id.gn);
        cleanerLayout = findViewById(R.id.iy);
        permissionLayout = findViewById(R.id.fx);
        bannerLayout = findViewById(R.id.bk);
        settingsButton = findViewById(R.id.b4);
        headerLayout = findViewById(R.id.gr);
        nativeAdLayout = findViewById(R.id.ln);
        nativeAdContainer = findViewById(R.id.lm);

        cleanButton.setOnClickListener(clickListener);
        cleanButton.setOnClickListener(clickListener);
        settingsButton.setOnClickListener(clickListener);
    }

    private final int msgShowList = 10;
    private final int msgRemoveItems = 20;
    private final int msgShowView = 30;
    /**
     * Created during field initialisation on the main thread, so with no looper given it handles
     * messages there. Background work reaches the views only through this handler.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 6000:
                        attachAd(adManager, nativeAdLayout, nativeAdContainer);
                        break;
                    case msgShowList:
                        showList();
                        break;
                    case msgRemoveItems:
                        try {
                            if (notifiList != null && notifiList.size() > 0) {
                                // The batch size is recomputed from the current list, which is the
                                // same size cleanNotifications saw when it marked items, so the
                                // removed items are the marked ones. Removal runs from index
                                // removeCount-1 down to 0, so earlier removals don't shift indices
                                // still to be removed. For example, 25 items give page 10 and
                                // removeCount 2, leaving 23.
                                int pageSize = getPageSize(10);
                                int removeCount = notifiList.size() / pageSize;
                                if (removeCount > 0) {
                                    for (int k = removeCount - 1; k >= 0; k--) {
                                        notifiList.remove(k);
                                    }
                                } else {
                                    // A list smaller than its page size loses one item per round.
                                    notifiList.remove(0);
                                }
                                adapter.notifyDataSetChanged();
                                countText.setText(getString(R.string.fj, "" + notifiList.size()));
                            }
                            // Goes straight into the next round with the shorter list. Each round
                            // waits 200 ms before its removal.
                            cleanNotifications();
                        } catch (Exception e) {
                            ErrorLog.logException(e);
                        }
                        break;
                    case msgShowView:
                        // Last step of cleaning, reached 200 ms after the list empties.
                        rootLayout.setBackgroundColor(appContext.getResources().getColor(R.color.bm));
                        //play success animation
                        bannerLayout.setVisibility(View.VISIBLE);
                        bannerLayout.setBackgroundColor(getResources().getColor(R.color.bm));
                        cleanOkView.startAnim();
                        break;
                }
            } catch (Exception e) {
                ErrorLog.logException(e);
            }
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                switch (v.getId()) {
                    case R.id.b3:
                        // With authShown set, onResume no longer calls showContent after cleaning
                        // has begun. The button takes one tap: one clearing round at a time.
                        authShown = true;
                        v.setEnabled(false);
                        cleanNotifications();
                        break;
                    case R.id.b4:
                        // The settings screen opens now, and the dialog is queued on handler to
                        // start one second later as a new task.
                        openNotificationSettings();
                        openAuthDialog();
                        break;
                }
            } catch (Exception e) {
                ErrorLog.logException(e);
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        try {
            // On return from settings, newly granted access swaps the permission panel for the
            // cleaner layout, unless cleaning has already started.
            if (AppUtils.isNotificationAccessEnabled(appContext) && !authShown) {
                showContent();
            }
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.d, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // 左上角的返回按钮
            backToMain();
        } else if (id == R.id.y) {
            startPage(BBNotifiAppActivity.class);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and routed to backToMain instead of the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backToMain();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void checkPermissionAndLoad() {
        try {
            if (AppUtils.isNotificationAccessEnabled(appContext)) {
                showContent();
            } else {
                permissionLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    private void showContent() {
        actionBar.show();
        permissionLayout.setVisibility(View.GONE);
        cleanerLayout.setVisibility(View.VISIBLE);

        cleanerLayout.setBackgroundColor(getResources().getColor(R.color.bm));
        headerLayout.setBackgroundColor(getResources().getColor(R.color.bm));
    }

    public void loadNotifications() {
        try {
            // The LitePal read runs off the main thread. notifiList is assigned on the pool
            // thread, and the view code reads it once msgShowList arrives.
            FixedPoolRunner.execute(new Runnable() {
                @Override
                public void run() {
                    notifiList = LitePal.findAll(BBNotifiInterModel.class);
                    handler.sendEmptyMessage(msgShowList);
                }
            });
        } catch (Exception e) {
            ErrorLog.logException(e);

        }
    }

    private void openAuthDialog() {
        if (handler == null) {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(getApplicationContext(), BBAuthDialogActivity.class);
                intent.putExtra("int_dialog_mode", 30);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }, 1000);
    }

    private void cleanNotifications() {
        try {
            // An empty or missing list ends the loop. This branch runs on the last round, and also
            // on the first round if nothing was loaded.
            if (notifiList == null || notifiList.size() <= 0) {
                HiddenNotification.getInstance(appContext).cancel();
                // as action processed
                LitePal.deleteAll(BBNotifiInterModel.class);
                handler.sendEmptyMessageDelayed(msgShowView, 200);
                return;
            }
            int pageSize = getPageSize(10);
            // Uses the same batch rule as the removal step. 25 items give page 10 and removeCount
            // 2, so items 0 and 1 are marked. 3 items give removeCount 0, so only item 0 is
            // marked. The matching removal follows 200 ms later.
            int removeCount = notifiList.size() / pageSize;
            if (removeCount > 0) {
                for (int k = 0; k < removeCount; k++) {
                    notifiList.get(k).setShowAnim(true);
                }
            } else {
                notifiList.get(0).setShowAnim(true);
            }
            adapter.notifyDataSetChanged();
            handler.sendEmptyMessageDelayed(msgRemoveItems, 200);
        } catch (Exception e) {
            ErrorLog.logException(e);

        }
    }

    private void openNotificationSettings() {
        startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
    }

    private void showList() {
        try {
            // With no stored records, the list, clean button and count stay as the layout set
            // them.
            if (notifiList != null && notifiList.size() > 0) {
                setupRecycler();
                emptyLayout.setVisibility(View.GONE);
                listLayout.setVisibility(View.VISIBLE);
                cleanButton.setVisibility(View.VISIBLE);
                cleanButton.setClickable(true);
                cleanButton.setBackgroundColor(getResources().getColor(R.color.bt));
                countText.setText(getString(R.string.fj, "" + notifiList.size()));
                setItemClickListener();
            }
        } catch (Exception e) {
            ErrorLog.logException(e);

        }
    }

    private void setupRecycler() {
        try {
            adapter = new NotifyAppAdapter(appContext, notifiList);
            recyclerView.setAdapter(adapter);
            LinearLayoutManager layoutManager = new LinearLayoutManager(appContext);
            recyclerView.setLayoutManager(layoutManager);
        } catch (Exception e) {
            ErrorLog.logException(e);

        }
    }

    private void setItemClickListener() {
        if (adapter == null) {
            return;
        }
        adapter.setOnItemClickListener(new NotifyAppAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                try {
                    // pos indexes the current notifiList. If the app can't be launched, a short
                    // toast is shown.
                    BBNotifiInterModel notify = notifiList.get(pos);
                    String pkg = notify.getPname();
                    boolean launched = AppUtils.launchApp(appContext, pkg);
                    if (!launched) {
                        Toast.makeText(getApplicationContext(), getString(R.string.cz), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    ErrorLog.logException(e);

                }
            }
        });
    }

    // number of items handled per animation step
    private int getPageSize(int defaultSize) {
        // Lists of 4 to 9 items use a third of their size, rounded down, and every other size uses
        // defaultSize. A size of 5 gives page 1 and removeCount 5, and 9 gives page 3 and
        // removeCount 3. Both callers only call this with a non-empty list. For sizes above 3 the
        // division gives at least 1, so callers never divide by zero.
        int pageSize = defaultSize;
        if (notifiList.size() > 3 && notifiList.size() < 10) {
            pageSize = notifiList.size()/3;
        }
        return pageSize;
    }

}
