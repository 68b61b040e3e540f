/*
 * Lists APK files recorded as SdcardMediaModel rows of type 0 in LitePal, split by whether their
 * package is installed, and lets the user install or delete selected files. onCreateView binds the
 * views, queries the rows and, if there are any, scans each file on the FixedPoolRunner pool. The
 * scan fills two lists and then messages a main-looper handler, which builds an AppSectionAdapter
 * over both. Rows whose file no longer parses as a package are deleted from the table during the
 * scan. The adapter's first selection, whose paths are matched against appList, drives deletion,
 * and its second selection drives installation.
 */
package best.game.global.joy.fragment;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import best.game.global.joy.R;
import best.game.global.joy.adapter.AppSectionAdapter;
import best.game.global.joy.base.BaseFragment;
import best.game.global.joy.bestutils.AppUtils;
import best.game.global.joy.bestutils.ErrorLog;
import best.game.global.joy.bestutils.UiUtils;
import best.game.global.joy.executor.FixedPoolRunner;
import best.game.global.joy.model.AppModel;
import best.game.global.joy.model.SdcardMediaModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

/**
 * 和SDCARD有关系的APK
 */
public class AppPkgFragment extends BaseFragment {
    Button selectButton;
    Button removeButton;
    RecyclerView recyclerView;
    LinearLayout contentView;
    LinearLayout apkEmptyView;
    LinearLayout selectionBar;
    TextView hideBarButton;
    TextView deleteButton;
    TextView selectedCountText;
    private AppSectionAdapter adapter;
    /**
     * appList gets APKs whose package is installed and sdcardOnlyApps the rest; loadApkList
     * replaces both with new lists on each load.
     */
    private List<AppModel> appList, sdcardOnlyApps;
    private List<SdcardMediaModel> sdcardMedia;
    /**
     * One listener shared by four views, dispatching by view id; an exception in any branch is
     * logged.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                switch (v.getId()) {
                    case R.id.b0:
                        showSelectionBar();
                        break;
                    case R.id.b1:
                        // Each selected entry is passed to installApk in turn; an empty or null
                        // selection returns without doing anything.
                        List<String> pos = adapter.getSecondSelected();
                        if (pos != null && pos.size() > 0) {
                            for (int i = 0; i < pos.size(); i++) {
                                String pn = pos.get(i);
                                AppUtils.installApk(getContext(), pn);
                            }
                        } else {
                            return;
                        }
                        break;
                    case R.id.n8:
                        deleteSelected();
                        break;
                    case R.id.md:
                        // Hides the bar without deleting anything or changing the selection.
                        selectionBar.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                ErrorLog.logException(e);
            }
        }
    };
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Any message rebuilds the adapter, whatever its what, reattaching both buttons to the
            // new instance.
            super.handleMessage(msg);
            try {
                adapter = new AppSectionAdapter(getContext(), appList, sdcardOnlyApps);
                adapter.setFirstButton(selectButton);
                adapter.setSecondButton(removeButton);
                recyclerView.setAdapter(adapter);
                LinearLayoutManager llm = new LinearLayoutManager(getContext());
                recyclerView.setLayoutManager(llm);
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                ErrorLog.logException(e);
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bl, container, false);
        // Views must be bound before loadApkList, which switches contentView and apkEmptyView.
        bindApkViews(view);
        loadApkList();
        refreshAd();
        return view;
    }

    private void bindApkViews(View view) {
        try {
            bindViews(view);
            selectButton = view.findViewById(R.id.b0);
            selectButton.setOnClickListener(clickListener);
            removeButton = view.findViewById(R.id.b1);
            removeButton.setOnClickListener(clickListener);
            recyclerView = view.findViewById(R.id.jd);
            contentView = view.findViewById(R.id.gu);
            apkEmptyView = view.findViewById(R.id.gs);
            selectionBar = view.findViewById(R.id.gt);
            selectedCountText = view.findViewById(R.id.mj);
            deleteButton = view.findViewById(R.id.n8);
            hideBarButton = view.findViewById(R.id.md);
            hideBarButton.setOnClickListener(clickListener);
            deleteButton.setOnClickListener(clickListener);
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    private void loadApkList() {
        try {
            // Only rows with type 0 are taken; when there are none, the empty view is shown and no
            // scan starts.
            sdcardMedia = LitePal.where("type=?", "0").find(SdcardMediaModel.class);
            if (sdcardMedia != null && sdcardMedia.size() > 0) {
                contentView.setVisibility(View.VISIBLE);
                apkEmptyView.setVisibility(View.GONE);
                appList = new ArrayList<>();
                sdcardOnlyApps = new ArrayList<>();
                scanPackages(sdcardMedia);
            } else {
                contentView.setVisibility(View.GONE);
                apkEmptyView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    private void scanPackages(final List<SdcardMediaModel> mediaList) {
        try {
            // Each scan fills the lists of its own view, even if the view is recreated meanwhile.
            final List<AppModel> appList = this.appList, sdcardOnlyApps = this.sdcardOnlyApps;
            FixedPoolRunner.execute(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < mediaList.size(); i++) {
                        try {
                            String pkg = mediaList.get(i).getPath();
                            // A null context stops the loop early; the handler message below is
                            // still sent, so the adapter is built from whatever was gathered so
                            // far.
                            if (getContext() == null) {
                                break;
                            }
                            PackageInfo packageInfo = AppUtils.getApkPackageInfo(getContext(), pkg);
                            if (packageInfo == null) {
                                // The file could not be read as a package, so its row is removed
                                // and later loads do not offer it.
                                LitePal.deleteAll(SdcardMediaModel.class, "path=?", pkg);
                            } else {
                                final ApplicationInfo appInfo = packageInfo.applicationInfo;
                                // Pointing both source paths at the file makes loadLabel read the
                                // label from the APK file itself.
                                appInfo.sourceDir = pkg;
                                appInfo.publicSourceDir = pkg;
                                String pname = packageInfo.packageName;
                                String label = appInfo.loadLabel(getContext().getPackageManager()).toString();
                                // Stays null when the APK yields no icon, so the model then
                                // carries a null icon.
                                Bitmap drawable = null;
                                AppModel appModel = new AppModel();
                                appModel.setName(label);
                                appModel.setPname(pname);
                                appModel.setPath(pkg);
                                // Installed packages take their icon from the installed app.
                                // Otherwise the APK's own icon is drawn onto a bitmap, so
                                // adaptive and vector icons work too.
                                if (UiUtils.isPackageInstalled(getContext(), pname)) {
                                    appModel.setIcon(AppUtils.getAppIcon(getContext(), pname));
                                    appList.add(appModel);
                                } else {
                                    Drawable draw = AppUtils.getApkIcon(getContext(), pkg);
                                    if (draw != null) {
                                        drawable = AppUtils.toBitmap(draw);
                                    }
                                    appModel.setIcon(drawable);
                                    sdcardOnlyApps.add(appModel);
                                }
                            }
                        } catch (Exception e) {
                            ErrorLog.logException(e);
                        }
                    }
                    // Sent only after every file has been processed, so the handler builds the
                    // adapter from complete lists.
                    uiHandler.sendEmptyMessage(10);
                }
            });
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    private void showSelectionBar() {
        try {
            // The bar appears only when at least one entry is selected; with three selected, the
            // string "3" fills the en format string.
            List<String> pos = adapter.getFirstSelected();
            if (pos == null || pos.size() <= 0) {
                return;
            }
            selectionBar.setVisibility(View.VISIBLE);
            String count = String.valueOf(pos.size());
            selectedCountText.setText(getString(R.string.en, count));
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    /**
     * Walks the selection from the end so that remove(i) never shifts an entry not yet visited;
     * for each path it deletes the file, drops the path, and removes every appList model with that
     * path, again from the end for the same reason. The first inner adapter is refreshed after
     * each path, and the toast shows once at the end.
     */
    private void deleteSelected() {
        try {
            selectionBar.setVisibility(View.GONE);
            List<String> pos = adapter.getFirstSelected();
            for (int i = pos.size() - 1; i >= 0; i--) {
                String apk = pos.get(i);
                // An empty path skips the file deletion but is still removed from the selection.
                if (!TextUtils.isEmpty(apk)) {
                    new File(apk).delete();
                }
                pos.remove(i);
                for (int p = appList.size() - 1; p >= 0; p--) {
                    AppModel appModel = appList.get(p);
                    if (appModel.getPath().equals(apk)) {
                        appList.remove(p);
                    }
                }
                if (adapter != null && adapter.getFirstAdapter() != null) {
                    adapter.getFirstAdapter().notifyDataSetChanged();
                }
            }
            Toast.makeText(getContext(), getString(R.string.c1), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }
}
