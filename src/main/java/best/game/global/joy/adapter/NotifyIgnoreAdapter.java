/*
 * Lists apps with a checkbox and a status label and mirrors each toggle into the
 * BBNotifiIngoreModel table. A checked row shows the label. Unchecking a row hides the label and
 * adds a record for the package unless one already exists. Checking a row removes every record
 * with that package name. The row's state comes from AppModel.isCheck, which the click handler
 * flips itself instead of reading the checkbox.
 */
package best.game.global.joy.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import best.game.global.joy.R;
import best.game.global.joy.bestutils.ErrorLog;
import best.game.global.joy.model.AppModel;
import best.game.global.joy.model.BBNotifiIngoreModel;

import java.util.List;

import org.litepal.LitePal;

public class NotifyIgnoreAdapter extends RecyclerView.Adapter<NotifyIgnoreAdapter.IgnoreAppViewHolder> {

    private Context context;
    private List<AppModel> models;

    public NotifyIgnoreAdapter(Context context, List<AppModel> models) {
        this.context = context;
        this.models = models;
    }

    @NonNull
    @Override
    public IgnoreAppViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.c7, parent, false);
        return new IgnoreAppViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull IgnoreAppViewHolder holder, int position) {
        try {
            if (models == null || models.size() <= 0) return;
            final AppModel appModel = models.get(position);
            holder.icon.setImageBitmap(appModel.getIcon());
            holder.name.setText(appModel.getName());
            CheckBox checkBox = holder.checkBox;
            TextView status = holder.status;
            // The label's visibility always follows the tick, so both are set together from the
            // model.
            if (appModel.isCheck()) {
                checkBox.setChecked(true);
                status.setVisibility(View.VISIBLE);
            } else {
                checkBox.setChecked(false);
                status.setVisibility(View.GONE);
            }
            // A new listener on each bind captures this row's model and label.
            setCheckListener(checkBox, appModel, holder.status);
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    private void setCheckListener(CheckBox checkBox, final AppModel appModel, final TextView statusView) {
        if (checkBox == null) return;

        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    BBNotifiIngoreModel ignoreModel = new BBNotifiIngoreModel();
                    // The whole table is loaded on each click so containsIgnored can match by
                    // package name.
                    List<BBNotifiIngoreModel> ignoreModels = LitePal.findAll(BBNotifiIngoreModel.class);

                    // Branches on the model's flag, not on the box's new state, and flips the flag
                    // itself.
                    if (appModel.isCheck()) {
                        appModel.setCheck(false);
                        statusView.setVisibility(View.GONE);
                        // The check keeps repeated unchecks from adding a second record for the
                        // same package.
                        if (!containsIgnored(ignoreModels, appModel)) {
                            ignoreModel.setPname(appModel.getPname());
                            ignoreModels.add(ignoreModel);
                            ignoreModel.save();
                        }
                    } else {
                        appModel.setCheck(true);
                        statusView.setVisibility(View.VISIBLE);
                        if (containsIgnored(ignoreModels, appModel)) {
                            ignoreModels.remove(appModel.getPname());
                            // Deletes by pname, so any duplicate records for the package are
                            // removed as well.
                            LitePal.deleteAll(BBNotifiIngoreModel.class, "pname=?", appModel.getPname());
                        }
                    }

                } catch (Exception e) {
                    ErrorLog.logException(e);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return models == null ? 0 : models.size();
    }

    /**
     * A linear scan comparing package names. A null or empty list means not found.
     */
    private boolean containsIgnored(List<BBNotifiIngoreModel> ignoreModels, AppModel appModel) {

        if (ignoreModels == null || ignoreModels.size() <= 0)
            return false;

        for (int i = 0; i < ignoreModels.size(); i++) {
            if (ignoreModels.get(i).getPname().equals(appModel.getPname()))
                return true;
        }

        return false;
    }

    public class IgnoreAppViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView name;
        private TextView status;
        private CheckBox checkBox;

        public IgnoreAppViewHolder(View itemView) {
            super(itemView);
            initViews(itemView);
        }

        private void initViews(View itemView) {
            try {
                icon = itemView.findViewById(R.id.eu);
                name = itemView.findViewById(R.id.mt);
                status = itemView.findViewById(R.id.mm);
                checkBox = itemView.findViewById(R.id.b9);
            } catch (Exception e) {
                ErrorLog.logException(e);
            }
        }
    }

}
