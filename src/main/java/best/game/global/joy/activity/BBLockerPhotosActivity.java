/*
 * Lists hidden photo records of one type from LitePal and drops records whose file no longer
 * exists. A long press opens a confirm panel for deleting a photo. onCreate binds the views,
 * builds the adapter, loads the records on FixedPoolRunner, asks for CAMERA permission when it is
 * missing and attaches an ad. The worker posts the list to the handler, which refills photoList
 * and switches between the list and the empty text. A long press stores selectedIndex and shows
 * confirmLayout, whose OK button deletes the file, the record and the list entry, then posts a
 * refresh.
 */
package best.game.global.joy.activity;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import best.game.global.joy.R;
import best.game.global.joy.adapter.SdcardMediaAdapter;
import best.game.global.joy.base.BaseActivity;
import best.game.global.joy.bestutils.AppUtils;
import best.game.global.joy.bestutils.ErrorLog;
import best.game.global.joy.bestutils.UiUtils;
import best.game.global.joy.executor.FixedPoolRunner;
import best.game.global.joy.model.SdcardMediaModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

/**
 * File descripition:   隐藏照片首页
 *
 */

public class BBLockerPhotosActivity extends BaseActivity implements View.OnClickListener {

    private final int msgRefresh = 100;

    /**
     * Matched against the type column so only these records are loaded.
     */
    private final int VIEW_TYPE = 10;
    private RecyclerView recyclerView;
    private TextView emptyText;
    private ProgressBar progressBar;
    private LinearLayout adContainer;

    private SdcardMediaAdapter adapter;
    private List<SdcardMediaModel> photoList = new ArrayList<>();
    private LinearLayout confirmLayout;
    /**
     * Stays -1 until a long press sets it in showDeleteConfirm; the OK branch of onClick reads it.
     */
    private int selectedIndex = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aa);

        UiUtils.setTranslucentStatus(this, true);
        setupActionBar();
        actionBar.setTitle(getString(R.string.aq));
        bindViews();
        setupAdapter();
        loadPhotos();

        // 没有相机权限时申请
        if (!initAdPage()) {
            ActivityCompat.requestPermissions(
                    this, new String[]{Manifest.permission.CAMERA}, 1);
        }

        attachAd(adLoader, null, adContainer);
    }

    /**
     * 检查相机权限
     */
    private boolean initAdPage() {
        try {
            return AppUtils.hasPermission(appContext, Manifest.permission.CAMERA);
        } catch (Exception e) {
            ErrorLog.logException(e);
        }

        return false;
    }

    /**
     * 绑定view
     */
    private void bindViews() {
        try {
            adContainer = findViewById(R.id.hc);

            recyclerView = findViewById(R.id.hg);
            emptyText = findViewById(R.id.hf);
            progressBar = findViewById(R.id.he);
            confirmLayout = findViewById(R.id.hd);
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    /**
     * 设置适配器
     */
    private void setupAdapter() {
        try {
            adapter = new SdcardMediaAdapter(this, photoList);

            recyclerView.setAdapter(adapter);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(linearLayoutManager);

            adapter.setOnItemLongClickListener(itemClickListener);
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    /**
     * 加载图片
     */
    private void loadPhotos() {
        FixedPoolRunner.execute(new Runnable() {
            @Override
            public void run() {
                // Stays null if the query throws; the handler then keeps the current photoList and
                // only updates the empty state.
                List<SdcardMediaModel> listDatas = null;
                try {
                    listDatas = LitePal.
                            where("type = ? ", String.valueOf(VIEW_TYPE)).
                            find(SdcardMediaModel.class);

                    // 清除不存在的文件记录
                    removeMissingFiles(listDatas);
                } catch (Exception e) {
                    ErrorLog.logException(e);
                }

                // The adapter's list is refilled on the main thread.
                if (null != handler) {
                    // Sent even when the query failed, so the progress bar is always hidden.
                    handler.sendMessage(handler.obtainMessage(msgRefresh, listDatas));
                }
            }
        });
    }

    /**
     * 清除不存在的文件记录
     */
    private void removeMissingFiles(List<SdcardMediaModel> listDatas) {
        try {
            if (null == listDatas || listDatas.size() <= 0) {
                return;
            }

            // Walks from the end so a removal never shifts an index not yet visited: with three
            // items, removing index 2 leaves 0 and 1 in place.
            for (int i = listDatas.size() - 1; i >= 0; i--) {

                SdcardMediaModel snapshotModel = listDatas.get(i);
                String path = snapshotModel.getPath();

                if (!new File(path).exists()) {
                    listDatas.remove(i);
                    // Deletes the database row as well, so the stale record does not come back on
                    // the next load.
                    snapshotModel.delete();
                }
            }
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

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                if (msg.what == msgRefresh) {
                    // A null obj comes from a failed query or from the empty message sent after a
                    // delete; the list is then left as it is and only redrawn.
                    if (null != msg.obj) {
                        photoList.clear();
                        photoList.addAll((List<SdcardMediaModel>) msg.obj);
                    }
                    refreshEmptyState();
                }
            } catch (Exception e) {
                ErrorLog.logException(e);
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Both ids are the confirm panel's buttons, wired in showDeleteConfirm.
        switch (v.getId()) {
            case R.id.md:
                confirmLayout.setVisibility(View.GONE);
                break;
            case R.id.n8:
                try {
                    confirmLayout.setVisibility(View.GONE);

                    SdcardMediaModel sdcardMediaModel = photoList.get(selectedIndex);
                    // The file is removed from storage first, then the entry from the list and its
                    // row from the database.
                    new File(sdcardMediaModel.getPath()).delete();

                    // 从列表和DB中去掉
                    photoList.remove(selectedIndex);
                    sdcardMediaModel.delete();

                    // 通知刷新列表
                    handler.sendEmptyMessage(msgRefresh);
                } catch (Exception e) {
                    ErrorLog.logException(e);
                }
                break;
        }
    }

    /**
     * Hides the progress bar on every refresh. The adapter is notified only when there are items;
     * otherwise the list view is hidden behind the empty text.
     */
    private void refreshEmptyState() {
        try {
            progressBar.setVisibility(View.GONE);

            if (null != photoList && photoList.size() > 0) {
                emptyText.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
            } else {
                emptyText.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    private SdcardMediaAdapter.OnItemLongClickListener itemClickListener = new SdcardMediaAdapter.OnItemLongClickListener() {
        @Override
        public void onItemLongClick(int position) {
            showDeleteConfirm(position);
        }
    };

    @Override
    protected void onPageShown() {
        attachAd(adLoader, null, adContainer);
    }

    private void showDeleteConfirm(int position) {
        try {
            // Kept for the OK branch of onClick, which deletes this position.
            selectedIndex = position;
            confirmLayout.setVisibility(View.VISIBLE);

            TextView delConfirmTextView = confirmLayout.findViewById(R.id.mj);
            TextView okBtn = confirmLayout.findViewById(R.id.n8);
            TextView cancelBtn = confirmLayout.findViewById(R.id.md);

            // update content
            delConfirmTextView.setText(getString(R.string.el,
                    photoList.get(position).getName()));

            // Both buttons route back to onClick; they are set again on every show.
            cancelBtn.setOnClickListener(this);
            okBtn.setOnClickListener(this);

        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }
}
