/*
 * Runs a junk-file scan in four categories, shows the sizes found, lets the user pick files, and
 * deletes the picked files. onCreate starts the scan animation and then either shows the finished
 * result at once or builds the category list and attaches scanListener to the SdcardScanner
 * singleton. onProgress adds size growth to totalSize. onItemsLoaded stores each category's list,
 * builds its ChildAdapter and preselects every file in it. Once all four categories are in, the
 * scanning layout fades and the done layout appears. Scanner callbacks and the pool-thread
 * deletion post message codes to handler, which makes every screen change on the main looper.
 */
package best.game.global.joy.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import best.game.global.joy.R;
import best.game.global.joy.clean.SdcardScanner;
import best.game.global.joy.adapter.GroupAdapter;
import best.game.global.joy.adapter.ChildAdapter;
import best.game.global.joy.listener.OnViewClickListener;
import best.game.global.joy.listener.OnSelectionListener;
import best.game.global.joy.listener.OnResultListener;
import best.game.global.joy.base.BaseActivity;
import best.game.global.joy.bbconstant.StringTables;
import best.game.global.joy.bbconstant.AppConstants;
import best.game.global.sdk.kinter.EventTracker;
import best.game.global.joy.bestutils.ErrorLog;
import best.game.global.joy.bestutils.PrefsStore;
import best.game.global.joy.bestutils.FileSizeFormatter;
import best.game.global.joy.bestutils.UiUtils;
import best.game.global.joy.notification.CommonNotification;
import best.game.global.joy.model.ItemGroup;
import best.game.global.joy.model.CounterModel;
import best.game.global.joy.model.ProgressInfo;
import best.game.global.joy.executor.FixedPoolRunner;

import com.airbnb.lottie.LottieAnimationView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fields hold per-category state at category positions 0 to 3: lists, adapters, sizes and done
 * flags. The shared selection state is selectedFiles and selectedSize.
 */
public class BBRubbishActivity extends BaseActivity {
    /**
     * Each list is assigned by onItemsLoaded for its key and stays null until then; expandCategory
     * treats a null list as nothing to expand.
     */
    private List<ItemGroup> cacheFiles;
    private List<ItemGroup> tempFiles;
    private List<ItemGroup> residueFiles;
    private List<ItemGroup> apkFiles;
    /**
     * Holds one CounterModel per entry of AppConstants.titleResIds, and its index is the category
     * position used by clicks, sizes and checkbox updates. It stays null when checkCachedScan
     * skips scanning.
     */
    private List<CounterModel> categories;
    private GroupAdapter categoryAdapter;
    private ChildAdapter cacheAdapter;
    private ChildAdapter tempAdapter;
    private ChildAdapter residueAdapter;
    private ChildAdapter apkAdapter;
    /**
     * Both maps are keyed by the AppConstants.indices value for a scanner key. They are created in
     * startScan, so they stay null on the recently-cleaned path.
     */
    private HashMap<Integer, ChildAdapter> childAdapters;
    private HashMap<Integer, List<ItemGroup>> childFiles;
    private SdcardScanner scanner;
    private LinearLayoutManager layoutManager;
    LinearLayout resultLayout;
    FrameLayout cleaningLayout;
    TextView scanSizeText;
    TextView scanUnitText;
    TextView fileNameText;
    TextView cleanSizeText;
    TextView cleanUnitText;
    TextView selectedSizeText;
    RecyclerView recyclerView;
    LottieAnimationView cleanAnimation;
    TextView totalSizeText;
    TextView totalUnitText;
    TextView selectButton;
    RelativeLayout doneLayout;
    LottieAnimationView scanAnimation;
    LinearLayout scanningLayout;
    /**
     * Files queued for deletion. addSelected and addSelectedItem skip files already present, and
     * deleteSelectedFiles drains the list from its head.
     */
    private List<ItemGroup> selectedFiles = new ArrayList<>();
    /**
     * allScanned needs all four flags. A flag is set only when onItemsLoaded gets a non-null list
     * for that key.
     */
    private boolean apkDone = false;
    private boolean cacheDone = false;
    private boolean residueDone = false;
    private boolean tempDone = false;
    /**
     * During the scan, onProgress grows this by deltas. Each loaded list then replaces it with
     * sumTotal's sum of the four sizes read from the scanner.
     */
    private long totalSize = 0;
    /**
     * These four sizes are the last values read by refreshSizes. getGroupSizeDelta measures new
     * progress reports against them.
     */
    private long cacheSize;
    private long tempSize;
    private long residueSize;
    private long apkSize;
    /**
     * addSelectedSize caps this at totalSize and subtractSelectedSize keeps it at zero or above,
     * but the deletion thread lowers it directly.
     */
    private long selectedSize = 0;
    @Override
    protected void onCreate(@Nullable Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.am);
        // Views must be bound first, because every later step in onCreate reads them.
        bindViews();
        UiUtils.setTranslucentStatus(this, true);
        setupActionBar();
        actionBar.setTitle(getString(R.string.an));
        // The scan animation starts in both cases, even when checkCachedScan then shows the result
        // layout instead.
        startScanAnimation();
        // Decides between showing the stored result and starting a new scan.
        checkCachedScan();
        // Reads the launching intent's "from" extra only for notification cleanup and event
        // tracking.
        initAdPage();
    }

    private void initAdPage() {
	try {
	    if (getIntent() == null) return;
	    // A missing extra gives -1, which falls to the default branch and does nothing.
	    int from = getIntent().getIntExtra("from",-1);
	    switch (from) {
		case 100:
		case 2:
		    // Only a launch with from 100 cancels the rubbish notification. Both 100 and 2 track
		    // an event, each from its own string table entry.
		    if (from == 100) {
			CommonNotification commonNotification = new CommonNotification(this);
			commonNotification.cancelRubbishNotification();
			EventTracker.trackEvent(this, new String(StringTables.StringTableD.textC), null);
		    } else {
			EventTracker.trackEvent(this, new String(StringTables.StringTableD.textF), null);
		    }
		    break;
		default:
		    break;
	    }
	} catch (Exception e) {
	    ErrorLog.logException(e);
	}
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            // After backToMain runs, the item still goes to the superclass handler.
            backToMain();
        }
        return super.onOptionsItemSelected(item);
    }
    private void checkCachedScan() {
        try {
            // When isRecentlyCleaned returns true, no scanner listener is attached and no
            // categories or maps are built. Only the result layout is shown.
            if(isRecentlyCleaned()) {
                resultLayout.setVisibility(View.VISIBLE);
                scanningLayout.setVisibility(View.GONE);
                showResultLayout();
            } else {
                startScan();
            }
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }
    private void bindViews() {
        totalUnitText = findViewById(R.id.fi);
        totalSizeText = findViewById(R.id.fh);
        recyclerView = findViewById(R.id.k5);
        selectedSizeText = findViewById(R.id.k3);
        cleanAnimation = findViewById(R.id.hr);
        cleanUnitText = findViewById(R.id.k8);
        cleanSizeText = findViewById(R.id.k4);
        fileNameText = findViewById(R.id.fe);
        scanSizeText = findViewById(R.id.fd);
        scanUnitText = findViewById(R.id.ff);
        cleaningLayout = findViewById(R.id.fg);
        resultLayout = findViewById(R.id.bk);
        // The result layout starts hidden and appears only from checkCachedScan or MSG_CLEAN_DONE.
        resultLayout.setVisibility(View.GONE);
        doneLayout = findViewById(R.id.k6);
        scanningLayout = findViewById(R.id.fc);
        // This uses the same view id as selectedSizeText, so the button that starts cleaning is
        // the one updateSelectedText relabels and disables when selectedSize is zero or less.
        selectButton = findViewById(R.id.k3);
        scanAnimation = findViewById(R.id.fv);
        selectButton.setOnClickListener(cleanClickListener);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Registration follows the visible lifetime. Scanned-path events reach updateFile only
        // while the page is resumed.
        EventBus.getDefault().register(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }
    private void startScanAnimation() {
        try {
            bindViews(resultLayout);
            // Loops the lottie asset until MSG_CATEGORY_DONE cancels it.
            scanAnimation.setAnimation("clean_scan.json");
            scanAnimation.loop(true);
            scanAnimation.playAnimation();
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }
    private void startScan() {
        try {
            // The maps must exist before the listener is attached, because onItemsLoaded writes
            // into them.
            childAdapters = new HashMap<>();
            childFiles = new HashMap<>();
            buildCategories();
            setupRecycler();
            scanner = SdcardScanner.getInstance(this);
            // From here on, scan results arrive through scanListener on whatever thread the
            // scanner uses, and UI work is routed through handler.
            scanner.setListener(scanListener);
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    private void buildCategories() {
        try {
            categories = new ArrayList<>();
            // Models are added in titleResIds order, which is the order the position switches and
            // categorySize assume (0 cache, 1 temp, 2 residue, 3 apk).
            for (int i = 0; i < AppConstants.titleResIds.length; i++) {
                CounterModel model = new CounterModel();
                model.setTitle(getString(AppConstants.titleResIds[i]));
                categories.add(model);
            }
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }
    private void setupRecycler() {
        try {
            categoryAdapter = new GroupAdapter(this, this.categories);
            // The same scanCallback is later given to each ChildAdapter, so group-level and
            // file-level checks update the same selection.
            categoryAdapter.setSelectionCallback(scanCallback);
            recyclerView.setAdapter(categoryAdapter);
            this.layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            setItemClickListener();
            categoryAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }
    private void setItemClickListener() {
        if(categoryAdapter == null) return;
        categoryAdapter.setListener(new OnViewClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Taps are ignored until all four categories have loaded, because the child lists
                // and adapters are null before that.
                if(!allScanned()) return;
                try {
                    ErrorLog.logError("junk item position:" + position);
                    // Each position expands its own list and then flips its icon; positions
                    // outside 0 to 3 do nothing.
                    switch (position) {
                        case 0:
                            expandCategory(view, position, cacheFiles,cacheAdapter);
                            // The icon flips even when expandCategory returned early for an empty
                            // category.
                            toggleCategoryIcon(view, position);
                            break;
                        case 1:
                            expandCategory(view, position, tempFiles,tempAdapter);
                            toggleCategoryIcon(view, position);
                            break;
                        case 2:
                            expandCategory(view, position, residueFiles,residueAdapter);
                            toggleCategoryIcon(view, position);
                            break;
                        case 3:
                            expandCategory(view, position, apkFiles,apkAdapter);
                            toggleCategoryIcon(view, position);
                            break;
                    }
                } catch (Exception e) {
                    ErrorLog.logException(e);
                }
            }
        });
    }
    private void showCleaning() {
        // Swaps the done layout for the cleaning layout and loops the clean animation until
        // showResultLayout clears it.
        try {
            cleaningLayout.setVisibility(View.VISIBLE);
            doneLayout.setVisibility(View.GONE);
            cleanAnimation.setAnimation("clean.json");
            cleanAnimation.loop(true);
            cleanAnimation.playAnimation();
            if(titleView != null) {
                // Formats the current selectedSize into a value and a unit, and puts the two
                // joined into the R.string.eh format string on the title.
                ProgressInfo info = FileSizeFormatter.formatSize(selectedSize, true);
                titleView.setText(String.format(getString(R.string.eh), info.value + info.unit));
            }
            // Shows the starting selected size in the large total fields. MSG_CLEAN_PROGRESS later
            // redraws them as files are removed.
            updateSelectedSizeText();
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }
    private boolean allScanned() {
        return cacheDone && apkDone && residueDone && tempDone;
    }
    private void toggleCategoryIcon(View view, int position) {
        try {
            ImageView expandIcon = view.findViewById(R.id.f8);
            CounterModel group = categories.get(position);
            // The enabled flag and the drawable are flipped together, so the icon always matches
            // the flag.
            if(group.isEnabled()) {
                group.setEnabled(false);
                expandIcon.setImageResource(R.drawable.m);
            } else {
                group.setEnabled(true);
                expandIcon.setImageResource(R.drawable.o);
            }
            categoryAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }
    private void expandCategory(View view, int position, List<ItemGroup> files, ChildAdapter adapter) {
        try {
            // Null or empty lists return early, so a category with no files never toggles its
            // sublist.
            if(adapter == null || files == null || files.size() == 0) return;
            RecyclerView subList = view.findViewById(R.id.fa);
            CounterModel group = categories.get(position);
            // The model's selected flag records whether the sublist is open, and each tap flips
            // both the flag and the visibility.
            if(group.isSelected()) {
                group.setSelected(false);
                subList.setVisibility(View.GONE);
            } else {
                group.setSelected(true);
                subList.setVisibility(View.VISIBLE);
            }
            // The adapter and a new layout manager are attached on every tap, including taps that
            // hide the list.
            subList.setAdapter(adapter);
            subList.setLayoutManager(new LinearLayoutManager(this));
            adapter.notifyDataSetChanged();
        }  catch (Exception e) {
            ErrorLog.logException(e);
        }
    }
    // Returns how much the size of the given group grew since the last refresh
    private long getGroupSizeDelta(int type, long item) {
        // Delta is computed against the old stored size before refreshSizes overwrites it. For
        // example, cacheSize 400 and a type 0 report of 1000 give 600, and cacheSize then becomes
        // the scanner's first-group size.
        long delta = 0;
        try {
            // Before categories are built this returns 0, so progress reports add nothing to
            // totalSize.
            if(categories == null || categories.size() <= 0 || categoryAdapter == null) return 0;
            switch (type) {
                case 0:
                    delta = item - cacheSize;
                    break;
                case 1:
                    delta = item - tempSize;
                    break;
                case 2:
                    delta = item - residueSize;
                    break;
                case 3:
                    delta = item - apkSize;
                    break;
            }
            refreshSizes();
            // The shown size is the scanner's own value after the refresh, not the reported item.
            categories.get(type).setSize(categorySize(type));
            categoryAdapter.notifyItemChanged(type);
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
        // Negative growth is reported as 0, so onProgress never lowers totalSize.
        return delta >= 0 ? delta : 0;
    }
    private void refreshSizes() {
        try {
            // Reads all four group sizes at once, so every stored size matches the scanner at the
            // same moment.
            if(scanner == null) scanner = SdcardScanner.getInstance(this);
            cacheSize = scanner.getFirstGroupSize();
            tempSize = scanner.getSecondGroupSize();
            residueSize = scanner.getThirdGroupSize();
            apkSize = scanner.getFourthGroupSize();
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }
    private void sumTotal() {
        // Replaces the total built from progress deltas with the sum of the four stored sizes.
        totalSize = cacheSize + residueSize + tempSize + apkSize;
    }
    private void registerChildAdapter(int type, ChildAdapter adapter) {
        try {
            adapter.notifyDataSetChanged();
            childAdapters.put(type, adapter);
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }
    private void setupChildAdapter(ChildAdapter adapter, List<ItemGroup> files, int type) {
        try {
            // Child checkbox changes report through scanCallback, like group-level ones.
            adapter.setCallback(scanCallback);
            registerChildAdapter(type, adapter);
            // The list must be stored before finishCategory, which reads it back from childFiles
            // by the same type.
            childFiles.put(type, files);
            finishCategory(type);
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }
    /**
     * Preselects a whole category once its list arrives: the count is set to the list size, every
     * file joins selectedFiles, the category size is added to selectedSize, and each file is
     * marked selected.
     */
    private void finishCategory(int type) {
        try {
            if(categories == null || categories.size() <= 0) return;
            CounterModel group = categories.get(type);
            group.setType(type);
	    long size = categorySize(type);
            group.setSize(size);
            updateCategoryCount(group, childFiles.get(type), true);
            addSelected(childFiles.get(type));
            // sumTotal has already run in onItemsLoaded, so the cap in addSelectedSize includes
            // this category's size.
            addSelectedSize(size);
            setFilesChecked(childFiles.get(type), true);
            categoryAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }
    /**
     * Maps a category position to its stored size; any other value gives 0.
     */
    private long categorySize(int type) {
        switch (type) {
            case 0:
                return cacheSize;
            case 1:
                return tempSize;
            case 2:
                return residueSize;
            case 3:
                return apkSize;
            default:
                return 0;
        }
    }
    private void updateCategoryCount(CounterModel group, List<ItemGroup> files, boolean forceRefresh) {
        try {
            // An empty or null list hides the group instead of setting counts.
            if(files == null || files.size() == 0) {
                if(group != null) {
                    group.setHidden(true);
                }
                return;
            }
            int size = files.size();
            // The maximum count is always the list size, and the current count is reset to it only
            // when forceRefresh is set.
            group.setMaxCount(size);
            if(forceRefresh) {
                group.setCount(size);
            }
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }
    private void showResults() {
        try {
            // Runs on every onItemsLoaded but acts only after the fourth category arrives.
            if(allScanned()) {
                markNonEmptyCategories();
                categoryAdapter.notifyDataSetChanged();
                // Fades the scanning layout from fully opaque to transparent over 1500 ms. Only
                // when the fade ends does MSG_CATEGORY_DONE swap in the done layout.
                AlphaAnimation alpha = new AlphaAnimation(1, 0);
                alpha.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        try {
                            if (handler != null) {
                                handler.sendEmptyMessage(MSG_CATEGORY_DONE);
                            }
                        } catch (Exception e) {
                            ErrorLog.logException(e);
                        }
                    }
                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                alpha.setDuration(1500);
                scanningLayout.startAnimation(alpha);
            }
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }
    private void markNonEmptyCategories() {
        try {
            for (int i = 0; i < AppConstants.indices.length; i++) {
                // The loop index i is used directly as the childFiles key, and categories with at
                // least one file are marked selected.
                List<ItemGroup> files = childFiles.get(i);
                if(files != null && files.size() > 0) {
                    categories.get(i).setSelected(true);
                }
            }
        }
        catch (Exception e) {
            ErrorLog.logException(e);
        }
    }
    private void addSelected(List<ItemGroup> files) {
        try {
            if(files == null || files.size() == 0) return;
            if(selectedFiles == null) return;
            for (int i = 0; i < files.size(); i++) {
                ItemGroup file = files.get(i);
                // The contains check keeps a file from being queued twice when a category is
                // loaded again through onListLoaded.
                if(!selectedFiles.contains(file)) {
                    selectedFiles.add(file);
                }
            }
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }
    private void addSelectedSize(long size) {
        try {
            selectedSize += size;
            // For example, totalSize 500, selectedSize 300 and size 400 give 700, which is capped
            // to 500.
            if(selectedSize > totalSize) {
                selectedSize = totalSize;
            }
            updateSelectedText();
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }
    private void removeSelectedItem(ItemGroup file) {
        if(selectedFiles != null) {
            selectedFiles.remove(file);
        }
    }
    private void removeAllSelected(List<ItemGroup> files) {
        try {
            if(selectedFiles == null) return;
            if(files == null) return;
            // Removes every occurrence of the given files; sizes are adjusted separately by the
            // caller.
            selectedFiles.removeAll(files);
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }
    private void setCategoryChecked(int order, boolean checked) {
        try {
            // The order value is used as an index into both categories and childAdapters, so it
            // must be a category position that has a registered adapter.
            CounterModel group = categories.get(order);
            if(checked) {
                group.increment();
            } else {
                group.decrement();
            }
            childAdapters.get(order).notifyDataSetChanged();
            // Redraws the category checkbox from the updated counter through the group adapter.
            updateCheckBox(order, checked);
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }
    private void subtractSelectedSize(long size) {
        try {
            selectedSize -= size;
            // For example, selectedSize 200 minus 350 gives -150, which is set to 0.
            if(selectedSize < 0) {
                selectedSize = 0;
            }
            updateSelectedText();
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }
    private void setFilesChecked(List<ItemGroup> files, boolean checked) {
        if(files != null && files.size() > 0) {
            for (int i = 0; i < files.size(); i++) {
                // Only flips each file's selected flag; selectedFiles and selectedSize are not
                // touched here.
                files.get(i).setSelected(checked);
            }
        }
    }
    private void updateSelectedText() {
        try {
            if(selectedSizeText == null) return;
            ProgressInfo info = FileSizeFormatter.formatSize(selectedSize,true);
            // The label is the R.string.es text, a space, and the formatted value and unit.
            selectedSizeText.setText(getString(R.string.es) + " " + info.value + info.unit);
            // At zero or less the view is disabled, and a disabled view ignores taps, so cleaning
            // cannot start from it with nothing selected.
            if(selectedSize <=0) {
                selectedSizeText.setEnabled(false);
            } else {
                selectedSizeText.setEnabled(true);
            }
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateFile(String path) {
        try {
            // Once the scan is complete, the first event unregisters the page, so later path
            // events no longer reach it.
            if(allScanned()) {
                EventBus.getDefault().unregister(this);
                return;
            }
            if(fileNameText != null) {
                fileNameText.setText(path);
            }
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }
    private void showSize(TextView sizeText, TextView unitText) {
        try {
            // Always formats totalSize; the two view arguments only choose whether the scanning or
            // done screen shows it.
            ProgressInfo info = FileSizeFormatter.formatSize(totalSize, true);
            if(sizeText != null) {
                sizeText.setText(String.valueOf(info.value));
            }
            if(unitText != null) {
                unitText.setText(info.unit);
            }
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }
    private void addSelectedItem(ItemGroup file) {
        // Null files and files already queued are ignored, so one file never counts twice in
        // selectedFiles.
        if(file == null) {
            return;
        }
        try {
            if(selectedFiles == null) return;
            if(selectedFiles.contains(file)) {
                return;
            }
            selectedFiles.add(file);
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }
    /**
     * Runs on a pool thread. It pops files one at a time from the head of selectedFiles, deletes
     * each one that still exists, and lowers selectedSize by that file's getSize value. After
     * every file it posts MSG_CLEAN_PROGRESS, so the main thread redraws the shrinking size.
     */
    private void deleteSelectedFiles() {
        FixedPoolRunner.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Grows by 100 for each file, matching the 100 ms sleep per file.
                    int delayTime = 0;
                    while (selectedFiles != null && selectedFiles.size() > 0) {
                        ItemGroup file ;
                        // Takes and removes the head under the list's lock, so other code holding
                        // that lock sees no half-done change.
                        synchronized (selectedFiles) {
                            file = selectedFiles.get(0);
                            selectedFiles.remove(0);
                        }
                        if(file != null) {
                            File item = new File(file.getPath());
                            if (item.exists()) {
                                item.delete();
                                // Size is subtracted only for files that still existed on disk.
                                selectedSize -= file.getSize();
                            }
                        }
                        handler.sendEmptyMessage(MSG_CLEAN_PROGRESS);
                        delayTime += 100;
                        Thread.sleep(100);
                    }
                    // The done screen waits at least 2000 ms. For example, 5 files give a 500 ms
                    // delayTime, so 2000 ms is used; 30 files give 3000 ms.
                    handler.sendEmptyMessageDelayed(MSG_CLEAN_DONE, delayTime > 2000 ? delayTime : 2000);
                } catch (Exception e) {
                    ErrorLog.logException(e);
                }
            }
        });
    }
    /**
     * Writes selectedSize into the large total fields. During cleaning these fields show the
     * remaining size.
     */
    private void updateSelectedSizeText() {
        try {
            ProgressInfo sizeInfo = FileSizeFormatter.formatSize(selectedSize,true);
            if(totalSizeText != null) {
                totalSizeText.setText(String.valueOf(sizeInfo.value));
            }
            if(totalUnitText != null) {
                totalUnitText.setText(sizeInfo.unit);
            }
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }
    private void showResultLayout() {
        try {
            // Hides the cleaning layout, shows the result layout, stops the clean animation and
            // starts the cleanOkView animation.
            cleaningLayout.setVisibility(View.GONE);
            resultLayout.setVisibility(View.VISIBLE);
            cleanAnimation.clearAnimation();
            cleanOkView.startAnim();
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters again because the page may be destroyed without a matching pause
        // registration.
        EventBus.getDefault().unregister(this);
        // The scanner outlives the page: it must not keep calling back into it.
        if (scanner != null) scanner.removeListener(scanListener);
    }
    private void updateCheckBox(int order, boolean checked) {
        try {
            // Finds the category row at that position in the laid-out list, then rebinds its
            // checkbox from the model.
            View categoryView = layoutManager.findViewByPosition(order);
            CheckBox check = categoryView.findViewById(R.id.f9);
            CounterModel group = categories.get(order);
            categoryAdapter.bindCheckBox(group, check);
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is consumed here and routed to backToMain, the same as the home button.
            case KeyEvent.KEYCODE_BACK:
                backToMain();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private View.OnClickListener  cleanClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The cleaning screen shows selectedSize before the deletion thread starts lowering
            // it.
            showCleaning();
            deleteSelectedFiles();
            // Stores the clean time in milliseconds under this preference key.
            PrefsStore.putLong(getApplicationContext(),"sha_last_c_rub", System.currentTimeMillis());
            EventTracker.trackEvent(getApplicationContext(), new String(StringTables.StringTableB.textA), null);
        }
    };

    /**
     * Codes posted to handler. Because the handler runs on the main looper, the scanner callbacks
     * and the pool thread can trigger view changes from any thread.
     */
    private final int MSG_SIZE_UPDATE = 100;
    private final int MSG_CATEGORY_DONE = 110;
    private final int MSG_CLEAN_PROGRESS = 120;
    private final int MSG_CLEAN_DONE = 130;
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case MSG_SIZE_UPDATE:
                        // Shows the live scan total while categories are still loading.
                        showSize(scanSizeText, scanUnitText);
                        break;
                    case MSG_CATEGORY_DONE:
                        // Posted when the fade ends: stops the scan animation, swaps in the done
                        // layout and shows the final total.
                        scanAnimation.cancelAnimation();
                        scanningLayout.setVisibility(View.GONE);
                        doneLayout.setVisibility(View.VISIBLE);
                        showSize(cleanSizeText,cleanUnitText);
                        break;
                    case MSG_CLEAN_PROGRESS:
                        // Posted once for each file the deletion thread handles.
                        updateSelectedSizeText();
                        break;
                    case MSG_CLEAN_DONE:
                        // Posted after the last file, with a delay of at least 2000 ms.
                        showResultLayout();
                        break;
                }
            } catch (Exception e) {
                ErrorLog.logException(e);
            }
        }
    };

    /**
     * Shared by the group adapter and each child adapter. Checking a whole list, or a single file,
     * updates both selectedFiles and selectedSize.
     */
    private OnSelectionListener scanCallback = new OnSelectionListener() {
        @Override
        public void onListLoaded(List<ItemGroup> files, long size) {
            try {
                // Adds the list's files and its size to the selection; a null list still adds the
                // size.
                if(files != null) {
                    addSelected(files);
                    addSelectedSize(size);
                } else {
                    addSelectedSize(size);
                }
            } catch (Exception e) {
                ErrorLog.logException(e);
            }
        }
        @Override
        public void onListRefreshed(List<ItemGroup> files, long size) {
            try {
                // Reverse of onListLoaded: removes the files and subtracts the size, and a null
                // list only subtracts.
                if(files != null) {
                    removeAllSelected(files);
                    subtractSelectedSize(size);
                } else {
                    subtractSelectedSize(size);
                }
            } catch (Exception e) {
                ErrorLog.logException(e);
            }
        }
        @Override
        public void onSelected(ItemGroup file) {
            if(file != null) {
                try {
                    // The category's checked count is updated first, then the file and its
                    // getSize value join the selection.
                    setCategoryChecked(file.getOrder(), true);
                    addSelectedItem(file);
                    addSelectedSize(file.getSize());
                } catch (Exception e) {
                    ErrorLog.logException(e);
                }
            }
        }
        @Override
        public void onDeselected(ItemGroup file) {
            if(file != null) {
                try {
                    // Same order as onSelected, with the count lowered, the file removed and its
                    // size subtracted.
                    setCategoryChecked(file.getOrder(), false);
                    removeSelectedItem(file);
                    subtractSelectedSize(file.getSize());
                } catch (Exception e) {
                    ErrorLog.logException(e);
                }
            }
        }
    };
    /**
     * Receives scanner results: onProgress raises the running total, and onItemsLoaded finishes
     * one category at a time.
     */
    private OnResultListener scanListener = new OnResultListener() {
        @Override
        public void onProgress(int type, long item) {
            try {
                // Adds only the growth since the last report for that type, then asks the main
                // thread to redraw the scan total.
                totalSize += getGroupSizeDelta(type, item);
                handler.sendEmptyMessage(MSG_SIZE_UPDATE);
            } catch (Exception e) {
                ErrorLog.logException(e);
            }
        }
        @Override
        public void onItemsLoaded(int key, List<ItemGroup> files) {
            try {
                // Runs before the category setup, so the cap in finishCategory's addSelectedSize
                // uses the complete total.
                sumTotal();
                // A null list leaves that category's done flag unset, so allScanned stays false
                // and showResults never fades the scan.
                if(files != null) {
                    switch (key) {
                        case 0:
                            cacheFiles = files;
                            cacheAdapter = new ChildAdapter(BBRubbishActivity.this, cacheFiles);
                            // AppConstants.indices maps the scanner key to the type used for the
                            // maps and the category index.
                            setupChildAdapter(cacheAdapter, cacheFiles, AppConstants.indices[key]);
                            cacheDone = true;
                            break;
                        case 1:
                            tempFiles = files;
                            tempAdapter = new ChildAdapter(BBRubbishActivity.this, tempFiles);
                            setupChildAdapter(tempAdapter, tempFiles, AppConstants.indices[key]);
                            tempDone = true;
                            break;
                        case 2:
                            residueFiles = files;
                            residueAdapter = new ChildAdapter(BBRubbishActivity.this, residueFiles);
                            setupChildAdapter(residueAdapter, residueFiles, AppConstants.indices[key]);
                            residueDone = true;
                            break;
                        case 3:
                            apkFiles = files;
                            apkAdapter = new ChildAdapter(BBRubbishActivity.this, apkFiles);
                            setupChildAdapter(apkAdapter, apkFiles, AppConstants.indices[key]);
                            apkDone = true;
                            break;
                    }
                }
                // The group adapter gets the updated maps after every list, whether or not the
                // scan is complete.
                categoryAdapter.setChildAdapters(childAdapters);
                categoryAdapter.setChildItems(childFiles);
                // showResults acts only once all four done flags are set.
                showResults();
            } catch (Exception e) {
                ErrorLog.logException(e);
            }
        }
    };
}
