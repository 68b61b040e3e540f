/*
 * Shows installed apps as rows with a lock checkbox. Each toggle updates three things together:
 * the AppModel's locked flag, saved with save(); the LockModel records; and AppLockMonitor,
 * through addLockedPackage or removeLockedPackage. While no lock password is stored in PrefsStore,
 * binding can also show a tip for packages found in a constant lookup table, and it makes sure a
 * LockModel record exists for them. The optional SettingCallbacks listener is told the new locked
 * state after each toggle.
 */
package best.game.global.joy.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import best.game.global.joy.R;
import best.game.global.joy.bbconstant.AppConstants;
import best.game.global.joy.bestutils.ErrorLog;
import best.game.global.joy.bestutils.PrefsStore;
import best.game.global.joy.bestutils.UiUtils;
import best.game.global.joy.clean.AppLockMonitor;
import best.game.global.joy.listener.SettingCallbacks;
import best.game.global.joy.model.AppModel;
import best.game.global.joy.model.LockModel;

import java.util.List;

import org.litepal.LitePal;

public class LockAppAdapter extends RecyclerView.Adapter<LockAppAdapter.LockAppViewHolder> {

    private Context context;
    private List<AppModel> models;
    private SettingCallbacks listener;

    public LockAppAdapter(Context context, List<AppModel> models) {
        this.context = context;
        this.models = models;
    }

    @NonNull
    @Override
    public LockAppViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.c3, parent, false);
        return new LockAppViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LockAppViewHolder holder, int position) {

        try {
            if (models == null || position >= models.size()) return;
            AppModel model = models.get(position);
            if (model == null) return;

            // A row whose model has no package name keeps its space in the list but is not drawn.
            if (TextUtils.isEmpty(model.getPname()))
                holder.itemView.setVisibility(View.INVISIBLE);
            else holder.itemView.setVisibility(View.VISIBLE);

            holder.icon.setImageBitmap(model.getIcon());
            holder.name.setText(model.getName());

            bindCheckBox(model, holder.lockCheck);
            bindLockStatus(model, holder.lockTip);
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    private void bindCheckBox(final AppModel model, CheckBox lockCheck) {
        try {
            // Shows the model's locked flag. setChecked does not trigger the click listener, so
            // binding never toggles a lock.
            lockCheck.setChecked(model.isLocked());
            // The click does not read the checkbox. toggleLock flips the model's own flag, so the
            // box and the model agree only while they started out equal.
            lockCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleLock(model);
                }
            });
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    private void bindLockStatus(AppModel model, TextView lockTip) {

        try {
            // Hidden first so a recycled row keeps no tip from its previous app.
            lockTip.setVisibility(View.GONE);

            // The tip is only shown while no lock password has been set
            if (hasPassword()) return;

            String pname = model.getPname();
            // -1 means the package is not in firstTable. The same index selects the tip text in
            // secondTable, so the two tables must keep the same order.
            int index = UiUtils.findInCharArrays(AppConstants.CharTables.firstTable, pname);
            if (index == -1) return;
            lockTip.setVisibility(View.VISIBLE);
            lockTip.setText(new String(AppConstants.CharTables.secondTable[index]));
            // Showing the tip also adds a LockModel record for the package if none exists,
            // whatever the AppModel's flag says.
            ensureLockRecord(model.getPname());
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    /**
     * The check before inserting means repeated binds of the same row add at most one record.
     */
    private void ensureLockRecord(String pname) {

        try {
            List<LockModel> models = LitePal.where("pname = ?", pname)
                    .find(LockModel.class);
            if (models == null || models.size() <= 0) {
                insertLockModel(pname);
            }
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    private void insertLockModel(String pname) {

        try {
            LockModel lockModel = new LockModel();
            lockModel.setPname(pname);
            lockModel.save();
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    private void toggleLock(AppModel appModel) {
        try {
            if (appModel.isLocked()) {
                appModel.setLocked(false);
                // Every LockModel record with this pname is deleted, so duplicates from earlier
                // inserts go too.
                LitePal.deleteAll(LockModel.class, "pname = ? ", appModel.getPname());
                AppLockMonitor.getInstance(context).removeLockedPackage(appModel.getPname());
            } else {
                appModel.setLocked(true);
                // Inserts without checking for an existing record, unlike ensureLockRecord.
                insertLockModel(appModel.getPname());
                AppLockMonitor.getInstance(context).addLockedPackage(appModel.getPname());
            }
            // The AppModel is saved after its flag changes, so the stored row holds the new state.
            appModel.save();
            // Reports the state after the toggle: true when the app has just been locked.
            if (listener != null) listener.onFlagChanged(appModel.isLocked());
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    @Override
    public int getItemCount() {
        return models == null ? 0 : models.size();
    }

    private boolean hasPassword() {
        // Any non-empty stored value counts as a password. A missing or empty value means none is
        // set.
        return !TextUtils.isEmpty(PrefsStore.getString(context,
                "sha_app_lock_pwd", null));
    }

    public void setOnCheckListener(SettingCallbacks listener) {
        this.listener = listener;
    }

    class LockAppViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView name;
        private TextView lockTip;
        private CheckBox lockCheck;

        public LockAppViewHolder(View itemView) {
            super(itemView);
            initViews(itemView);
        }

        private void initViews(View itemView) {
            try {
                icon = itemView.findViewById(R.id.ec);
                name = itemView.findViewById(R.id.ee);
                lockTip = itemView.findViewById(R.id.ed);
                lockCheck = itemView.findViewById(R.id.eb);
            } catch (Exception e) {
                ErrorLog.logException(e);
            }
        }
    }

}
