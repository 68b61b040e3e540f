/*
 * Lists installed non-system apps stored as AppModel rows in LitePal, lets the user tick apps to
 * uninstall, and opens an app when its row is tapped. Every onResume clears the list and
 * selection, then queries the table on the FixedPoolRunner pool and posts the result to a
 * main-looper handler. The handler appends the rows, refreshes the adapter and starts a second
 * pool task that loads icons. That task sets each row's icon and posts the row's index so the
 * handler redraws just that row. The selection is a list of package names toggled by the adapter's
 * check callback.
 */
package best.game.global.joy.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import best.game.global.joy.R;
import best.game.global.joy.adapter.AppAdapter;
import best.game.global.joy.listener.OnViewClickListener;
import best.game.global.joy.listener.SettingCallbacks;
import best.game.global.joy.base.BaseFragment;
import best.game.global.joy.bestutils.AppUtils;
import best.game.global.joy.bestutils.ErrorLog;
import best.game.global.joy.executor.FixedPoolRunner;
import best.game.global.joy.model.AppModel;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

/**
 * 单独的界面管理已经安装的应用
 */

public class InstallAppFragment extends BaseFragment {
    Button installButton;
    RecyclerView recyclerView;
    /**
     * Package names in the order they were ticked; the contains test keeps duplicates out.
     */
    private List<String> selectedPackages = new ArrayList<>();
    private List<AppModel> appList;
    /**
     * Toggles the package at the given row; the button takes colour resource bt while one or more
     * packages are selected and the fixed colour once none are.
     */
    private SettingCallbacks selectionListener = new SettingCallbacks() {
        @Override
        public void onIndexChanged(int index) {
            try {
                AppModel appModel = appList.get(index);
                if (!selectedPackages.contains(appModel.getPname())) {
                    selectedPackages.add(appModel.getPname());
                } else {
                    selectedPackages.remove(appModel.getPname());
                }
                if (selectedPackages.size() > 0) {
                    installButton.setBackgroundColor(context.getResources().getColor(R.color.bt));
                } else {
                    installButton.setBackgroundColor(Color.parseColor("#AFBBB3"));
                }
            } catch (Exception e) {
                ErrorLog.logException(e);
            }
        }
    };
    private OnViewClickListener clickListener = new OnViewClickListener() {
        @Override
        public void onItemClick(View v, int position) {
            // Tapping a row launches the app by its package name.
            String pkg = appList.get(position).getPname();
            AppUtils.launchApp(getContext(), pkg);
        }
    };
    private AppAdapter appAdapter;
    private View.OnClickListener buttonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // The only button with this listener; it starts the uninstalls for the current
            // selection.
            if (id == R.id.nb) {
                uninstallSelected();
            }
        }
    };
    /**
     * messageLoaded carries the queried list in obj, and messageItemChanged carries a row index in
     * arg1.
     */
    private final int messageLoaded = 10;
    private final int messageItemChanged = 20;
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            try {
                int what = msg.what;
                if (what == messageLoaded) {
                    // The rows join the adapter's list here, on the main thread. Icons load only
                    // after the list is shown, so rows appear first and their icons fill in one
                    // by one.
                    appList.addAll((List<AppModel>) msg.obj);
                    appAdapter.notifyDataSetChanged();
                    loadIcons();
                } else if (what == messageItemChanged) {
                    int pos = msg.arg1;
                    appAdapter.notifyItemChanged(pos);
                }
            } catch (Exception e) {
                ErrorLog.logException(e);
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bj, container, false);
        recyclerView = view.findViewById(R.id.jm);
        installButton = view.findViewById(R.id.nb);
        installButton.setOnClickListener(buttonListener);
        bindViews(view);
        setupAdapter();
        refreshAd();
        return view;
    }

    /**
     * Loads on every return to the page, so apps uninstalled meanwhile leave the list and the
     * selection.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Resets the selection and button colour together, so the colour never shows a selection
        // that no longer exists.
        selectedPackages.clear();
        installButton.setBackgroundColor(Color.parseColor("#AFBBB3"));
        appList.clear();
        appAdapter.notifyDataSetChanged();
        loadInstalledApps();
    }

    private void setupAdapter() {
        try {
            appList = new ArrayList<>();
            appAdapter = new AppAdapter(context, appList);
            appAdapter.setOnCheckListener(selectionListener);
            appAdapter.setOnItemClickListener(clickListener);
            recyclerView.setAdapter(appAdapter);
            LinearLayoutManager llm = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(llm);
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    private void loadInstalledApps() {
        FixedPoolRunner.execute(new Runnable() {
            @Override
            public void run() {
                // The query runs on the pool thread. The rows reach the adapter's list only through
                // the handler.
                List<AppModel> foundModels = LitePal.where("isSystemApp=?",
                        "0").find(AppModel.class);
                // obtainMessage attaches the found rows as obj, which the handler casts back to a
                // list.
                uiHandler.sendMessage(uiHandler.obtainMessage(messageLoaded, foundModels));
            }
        });
    }

    private void loadIcons() {
        FixedPoolRunner.execute(new Runnable() {
            @Override
            public void run() {
                // With three rows, the handler receives three messages with arg1 0, 1 and 2, each
                // sent right after that row's icon is set.
                for (int i = 0; i < appList.size(); i++) {
                    AppModel appModel = appList.get(i);
                    String pkg = appModel.getPname();
                    appModel.setIcon(AppUtils.getAppIcon(context, pkg));
                    Message message = new Message();
                    message.what = messageItemChanged;
                    message.arg1 = i;
                    uiHandler.sendMessage(message);
                }
            }
        });
    }

    /**
     * Starts one uninstall per selected package. The list and selection are reloaded in onResume
     * once the user is back from the system prompts.
     */
    private void uninstallSelected() {
        try {
            if (selectedPackages.size() > 0) {
                // With nothing selected the loop does not run, so a tap does nothing.
                for (int i = 0; i < selectedPackages.size(); i++) {
                    String pkg = selectedPackages.get(i);
                    AppUtils.uninstallApp(getContext(), pkg);
                }
            }
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }
}
