/*
 * Lists the BBClipBoardModel rows stored through LitePal as a checkable list, with a detail view
 * for one entry and a result view after a delete. onResume and closeDetail call loadData, which
 * queries on FixedPoolRunner and passes the rows to the main-looper handler. The handler rebuilds
 * clipboardList, which the adapter shares, and picks the empty or the data view. checkListener and
 * the select-all box both keep checkedCount, checkedList and the delete button text in step.
 * Deletes remove rows from LitePal by content, then post per-item and done messages so that list
 * edits and view changes happen on the main thread.
 */
package best.game.global.joy.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import best.game.global.joy.R;
import best.game.global.joy.adapter.ClipBoardAdapter;
import best.game.global.joy.base.BaseActivity;
import best.game.global.joy.bbconstant.BBAdValues;
import best.game.global.joy.bestutils.ErrorLog;
import best.game.global.joy.bestutils.TimeAgoFormatter;
import best.game.global.joy.bestutils.UiUtils;
import best.game.global.joy.clean.AdController;
import best.game.global.joy.model.BBClipBoardModel;
import best.game.global.joy.executor.FixedPoolRunner;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

/**
 * @Description 剪贴板Activity
 */

public class BBClipboardActivity extends BaseActivity {
    LinearLayout resultLayout;
    RecyclerView recyclerView;
    CheckBox selectAllCheckBox;
    TextView deleteButton;
    RelativeLayout listLayout;
    LinearLayout dataLayout;
    LinearLayout emptyLayout;
    LinearLayout detailLayout;
    TextView detailTimeText;
    TextView detailContentText;
    TextView detailDeleteButton;
    LinearLayout topAdLayout;
    LinearLayout bottomAdLayout;
    /**
     * Built once in initRecyclerView over clipboardList itself, so edits to that list appear only
     * after a notifyDataSetChanged call.
     */
    private ClipBoardAdapter adapter;
    // 存储数据的数据源
    private List<BBClipBoardModel> clipboardList = new ArrayList<>();
    /**
     * Rows the user has checked. It is rebuilt from clipboardList on select-all and emptied by
     * msgRefresh, msgDeleteDone and an unticked select-all.
     */
    private List<BBClipBoardModel> checkedList = new ArrayList<>();
    /**
     * totalCount is set to clipboardList.size() after each load or delete, and checkListener
     * clamps checkedCount into 0..totalCount.
     */
    private int totalCount;
    private int checkedCount;
    /**
     * Both delete paths set isDeleted, and the home button clears it before calling refreshList.
     */
    private boolean isDetailShown;
    private boolean isDeleted;
    /**
     * Set by showDetail and set back to null by closeDetail, so deleteDetail returns early when no
     * detail is open.
     */
    private BBClipBoardModel detailModel;
    private AdController clipboardAdManager;
    /**
     * Called by the adapter with a row whose checked flag has already changed. Example with
     * totalCount 3: checking a third row makes checkedCount 3, ticks the select-all box and marks
     * every row. Unchecking one row then gives 2, unticks the box and sets the partial background.
     */
    private ClipBoardAdapter.OnItemCheckListener checkListener = new ClipBoardAdapter.OnItemCheckListener() {
        @Override
        public void onItemCheck(BBClipBoardModel bbClipBoardModel) {
            try {
                if (bbClipBoardModel.isChecked()) {
                    checkedCount++;
                    // Reaching totalCount means every row is checked, so the box is ticked and
                    // setAllChecked syncs the rows and clears the partial background.
                    if (checkedCount >= totalCount) {
                        checkedCount = totalCount;
                        selectAllCheckBox.setChecked(true);
                        setAllChecked(true);
                    } else {
                        selectAllCheckBox.setBackgroundResource(R.drawable.cv);
                    }
                    // The contains check keeps a row from being listed twice, so deleteChecked
                    // handles it only once.
                    if (!checkedList.contains(bbClipBoardModel)) {
                        checkedList.add(bbClipBoardModel);
                    }
                } else {
                    checkedCount--;
                    // At zero the partial background is cleared; any count between zero and
                    // totalCount keeps it.
                    if (checkedCount <= 0) {
                        checkedCount = 0;
                        selectAllCheckBox.setBackground(null);
                    } else {
                        selectAllCheckBox.setBackgroundResource(R.drawable.cv);
                    }
                    if (checkedCount < totalCount) {
                        selectAllCheckBox.setChecked(false);
                    }
                    checkedList.remove(bbClipBoardModel);
                }
                updateDeleteButton();
            } catch (Exception e) {
                ErrorLog.logException(e);
            }
        }
    };
    /**
     * Registered in initViews on the list delete button, the select-all box and the detail delete
     * button, and dispatched by view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                switch (view.getId()) {
                    case R.id.dm:
                        deleteChecked();

                        break;
                    case R.id.dl:
                        onSelectAllClicked();
                        break;
                    case R.id.bq:
                        deleteDetail();
                        break;
                }
            } catch (Exception e) {
                ErrorLog.logException(e);
            }
        }
    };
    /**
     * Message codes for the handler. Its switch uses the literals 100, 110 and 120, so these
     * values must stay equal to those cases.
     */
    private final int msgRefresh;
    private final int msgDeleteDone;
    private final int msgDeleteItem;
    private Handler handler;

    public BBClipboardActivity() {
        this.msgRefresh = 100;
        this.msgDeleteDone = 110;
        this.msgDeleteItem = 120;
        // Bound to the main looper so the FixedPoolRunner jobs in loadData and deleteChecked can
        // update views through messages.
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                try {
                    int what = msg.what;

                    switch (what) {
                        // Any previous selection is dropped because the rows are replaced by the
                        // fresh query result.
                        case 100:
                            checkedCount = 0;
                            checkedList.clear();
                            clipboardList.clear();
                            if (msg.obj != null) {
                                clipboardList.addAll((List<BBClipBoardModel>) msg.obj);
                            }
                            totalCount = clipboardList.size();
                            if (clipboardList == null || clipboardList.size() <= 0) {
                                showEmptyView();
                            } else {
                                showDataView();
                            }
                            updateDeleteButton();
                            break;
                        case 110:
                            // Counts are reset only after every removal, then the result view
                            // is shown.
                            totalCount = clipboardList.size();
                            checkedCount = 0;
                            checkedList.clear();
                            selectAllCheckBox.setBackground(null);
                            // The result view stays up until the home button calls refreshList,
                            // which hides it again.
                            listLayout.setVisibility(View.GONE);
                            resultLayout.setVisibility(View.VISIBLE);
                            resultLayout.setBackgroundColor(getResources().getColor(R.color.bm));
                            cleanOkView.startAnim();
                            break;
                        // Sent once per entry deleted in deleteChecked, so the row leaves the
                        // adapter's list and the clipboard call runs on the main thread.
                        case 120:
                            BBClipBoardModel bbClipBoardContent = (BBClipBoardModel) msg.obj;
                            clipboardList.remove(bbClipBoardContent);
                            adapter.notifyDataSetChanged();
                            UiUtils.clearClipboardIfMatches(appContext, bbClipBoardContent
                                    .getClipBoardContent());
                            break;
                        // clipboardAdManager received this handler in initAd and posts 6000 when
                        // the ads can be attached to the top and bottom slots.
                        case 6000:
                            attachAd(clipboardAdManager, topAdLayout, bottomAdLayout);
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    ErrorLog.logException(e);
                }
            }
        };
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // initViews runs first because initRecyclerView and bindViews use the fields it sets. The
        // list itself is filled later, in onResume.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a3);
        initViews();
        initAd();
        bindViews(resultLayout);
        initRecyclerView();
        setupActionBar();
        actionBar.setTitle(getString(R.string.b9));

        UiUtils.setTranslucentStatus(BBClipboardActivity.this, true);
    }

    private void initAd() {
        try {
            clipboardAdManager = new AdController(this,
                    BBAdValues.PAGES.CLIPBOARD);
            // The handler is handed over so the ad controller can post message 6000, which the
            // constructor's switch handles.
            clipboardAdManager.setHandler(handler);
            clipboardAdManager.loadNativeAd(2);
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    private void initViews() {
        topAdLayout = this.findViewById(R.id.ln);
        bottomAdLayout = this.findViewById(R.id.lm);
        detailDeleteButton = this.findViewById(R.id.bq);
        detailContentText = this.findViewById(R.id.bp);
        detailTimeText = this.findViewById(R.id.bs);
        detailLayout = this.findViewById(R.id.br);
        emptyLayout = this.findViewById(R.id.bw);
        dataLayout = this.findViewById(R.id.bn);
        listLayout = this.findViewById(R.id.bm);
        deleteButton = this.findViewById(R.id.dm);
        selectAllCheckBox = this.findViewById(R.id.dl);
        recyclerView = this.findViewById(R.id.dn);
        resultLayout = this.findViewById(R.id.bk);

        // The select-all box gets a click listener rather than a change listener, so calls to
        // setChecked elsewhere do not re-enter onSelectAllClicked.
        deleteButton.setOnClickListener(clickListener);
        detailDeleteButton.setOnClickListener(clickListener);
        selectAllCheckBox.setOnClickListener(clickListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on each resume so the list matches the current table whenever the screen
        // returns.
        loadData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // After a delete, home first leaves the result view. If no delete is pending, it
            // closes the detail view. Only then does the activity finish.
            if (isDeleted) {
                isDeleted = false;
                refreshList();
            } else if (isDetailShown) {

                closeDetail();
            } else {
                this.finish();
            }
        }
        // The super call still runs after home is handled, and its result is returned.
        return super.onOptionsItemSelected(item);
    }

    private void loadData() {
        // Queries off the main thread. msgRefresh resets the counters and the list before it adds
        // the rows, so an empty or null result ends with totalCount 0 and the empty view.
        FixedPoolRunner.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    List<BBClipBoardModel> mSearchDatas = LitePal
                            .findAll(BBClipBoardModel.class);
                    // The list, the counters and the view switch change on the main thread via
                    // msgRefresh, because the adapter holds clipboardList.
                    handler.sendMessage(handler.obtainMessage(msgRefresh, mSearchDatas));
                } catch (Exception e) {
                    ErrorLog.logException(e);
                }
            }
        });

    }

    private void initRecyclerView() {
        try {
            adapter = new ClipBoardAdapter(appContext,
                    clipboardList);
            adapter.setOnItemCheckListener(checkListener);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(
                    appContext);
            recyclerView.setLayoutManager(mLayoutManager);
            adapter.setOnItemClickListener(new ClipBoardAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // position indexes clipboardList directly, which is the same list the adapter
                    // shows.
                    showDetail(position);
                }
            });
            recyclerView.addItemDecoration(new DividerItemDecoration(
                    appContext, 1));
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    /**
     * Marks each row and redraws. The partial background is cleared because all rows now share one
     * state.
     */
    private void setAllChecked(boolean checked) {
        try {
            for (int i = 0; i < clipboardList.size(); i++) {
                clipboardList.get(i).setChecked(checked);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            selectAllCheckBox.setBackground(null);
        } catch (Exception e) {
            ErrorLog.logException(e);

        }
    }

    private void updateDeleteButton() {
        try {
            // Disabled at zero so an empty selection cannot start a delete. The text fills the
            // count into a format string; for example, two checked rows pass "2".
            if (checkedCount <= 0) {
                deleteButton.setEnabled(false);
            } else {
                deleteButton.setEnabled(true);
            }

            deleteButton.setText(String.format(getString(R.string.ee),
                    String.valueOf(checkedCount)));

        } catch (Exception e) {
            ErrorLog.logException(e);

        }
    }

    private void showDetail(int position) {
        try {
            // Unticking the box and running onSelectAllClicked clears every check, so the counts
            // are zero while the detail is shown.
            selectAllCheckBox.setChecked(false);
            onSelectAllClicked();
            isDetailShown = true;
            listLayout.setVisibility(View.GONE);
            detailLayout.setVisibility(View.VISIBLE);
            detailModel = clipboardList
                    .get(position);
            detailTimeText.setText(TimeAgoFormatter
                    .timeAgo(appContext, detailModel.getClipBoardTime()));
            detailContentText.setText(detailModel.getClipBoardContent());
            // The detail delete acts on a single entry, hence the fixed count of 1.
            detailDeleteButton.setText(String.format(getString(R.string.ee),
                    "1"));

        } catch (Exception e) {
            ErrorLog.logException(e);

        }
    }


    /**
     * Reads the box after the click has toggled it. When ticked, every row joins checkedList and
     * checkedCount equals totalCount. When unticked, both are emptied.
     */
    private void onSelectAllClicked() {
        try {
            boolean isChecked = selectAllCheckBox.isChecked();
            if (isChecked) {
                checkedCount = totalCount;
                checkedList.clear();
                checkedList.addAll(clipboardList);
            } else {
                checkedCount = 0;
                checkedList.clear();
            }
            setAllChecked(isChecked);
            updateDeleteButton();
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    /**
     * Leaves the result view after a delete. msgDeleteItem has already dropped the removed rows
     * from clipboardList, and msgDeleteDone zeroed checkedCount, so the button shows 0 and stays
     * disabled.
     */
    private void refreshList() {
        try {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            resultLayout.setVisibility(View.GONE);
            selectAllCheckBox.setChecked(false);
            selectAllCheckBox.setBackground(null);
            updateDeleteButton();
            if (clipboardList.size() <= 0) {
                showEmptyView();
            } else {
                showDataView();
            }
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    private void deleteChecked() {
        // With nothing checked, no job runs and isDeleted stays as it was.
        if (checkedList != null && checkedList.size() > 0) {
            isDeleted = true;
            // The pool walks a copy: checkedList and clipboardList change on the main thread only.
            final List<BBClipBoardModel> deleting = new ArrayList<>(checkedList);
            FixedPoolRunner.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        for (int i = 0; i < deleting.size(); i++) {
                            // Each entry has its own try, so a failure is logged and the loop goes
                            // on to the next entry.
                            try {
                                BBClipBoardModel mPhotoData = deleting.get(i);
                                // Deletes by content, so every stored row with the same text is
                                // removed, not only this object.
                                LitePal
                                        .deleteAll(
                                                BBClipBoardModel.class,
                                                "clipBoardContent=?",
                                                mPhotoData
                                                        .getClipBoardContent());
                                Message clearMessage = new Message();
                                clearMessage.what = msgDeleteItem;
                                clearMessage.obj = mPhotoData;
                                handler.sendMessage(clearMessage);
                            } catch (Exception e) {
                                ErrorLog.logException(e);
                            }
                        }

                        // msgDeleteDone resets the counts after the loop and shows the result.
                        if (handler != null) {
                            handler.sendEmptyMessage(msgDeleteDone);
                        }
                    } catch (Exception e) {
                        ErrorLog.logException(e);
                    }
                }
            });
        }
    }

    /**
     * Unlike deleteChecked, this runs on the main thread. The database delete and the clipboard
     * step happen inline, then closeDetail reloads from LitePal and msgDeleteDone shows the result
     * view.
     */
    private void deleteDetail() {
        try {
            if (detailModel == null) {
                return;
            }
            isDeleted = true;
            LitePal
                    .deleteAll(
                            BBClipBoardModel.class,
                            "clipBoardContent=?",
                            detailModel.getClipBoardContent());
            // Same clipboard step that msgDeleteItem runs for each checked row.
            UiUtils
                    .clearClipboardIfMatches(appContext, detailModel
                            .getClipBoardContent());
            clipboardList.remove(detailModel);
            closeDetail();
            totalCount = clipboardList.size();
            handler.sendEmptyMessage(msgDeleteDone);
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    /**
     * Returning to the list calls loadData, so the list is rebuilt from the database rather than
     * from the in-memory clipboardList.
     */
    private void closeDetail() {
        try {
            detailModel = null;
            isDetailShown = false;
            detailLayout.setVisibility(View.GONE);
            listLayout.setVisibility(View.VISIBLE);
            loadData();
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    /**
     * Shows the list container with the data layout, hiding the empty and detail layouts.
     */
    private void showDataView() {
        try {
            emptyLayout.setVisibility(View.GONE);
            detailLayout.setVisibility(View.GONE);
            listLayout.setVisibility(View.VISIBLE);
            dataLayout.setVisibility(View.VISIBLE);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    /**
     * Shows the list container with the empty layout, hiding the data and detail layouts.
     */
    private void showEmptyView() {
        try {
            dataLayout.setVisibility(View.GONE);
            detailLayout.setVisibility(View.GONE);
            listLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.VISIBLE);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }
}
