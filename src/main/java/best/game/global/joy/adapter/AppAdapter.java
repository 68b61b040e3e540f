/*
 * Shows a list of AppModel rows, each with an icon, a name and a checkbox, in a RecyclerView. Rows
 * are inflated in onCreateViewHolder and filled in onBindViewHolder, which also wires two click
 * paths. A checkbox click writes its state back into the row's model and then calls the
 * SettingCallbacks listener. A click on the whole row goes to the OnViewClickListener instead.
 * Both listeners are optional fields set after construction, and the model list is held by
 * reference as the caller passed it.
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
import best.game.global.joy.listener.OnViewClickListener;
import best.game.global.joy.listener.SettingCallbacks;
import best.game.global.joy.model.AppModel;

import java.util.List;

public class AppAdapter extends RecyclerView.Adapter<AppAdapter.AppViewHolder> {

    private Context context;
    /**
     * May be null, which makes getItemCount return zero.
     */
    private List<AppModel> models;
    private SettingCallbacks listener;
    private OnViewClickListener itemClickListener;

    public AppAdapter(Context context, List<AppModel> models) {
        this.context = context;
        this.models = models;
    }

    @NonNull
    @Override
    public AppViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.c6, parent, false);
        return new AppViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AppViewHolder holder, final int position) {

        // A null list or a position past the end leaves the holder as it was instead of throwing.
        if (models == null || position >= models.size())
            return;

        final AppModel model = models.get(position);
        if (model == null) return;

        holder.icon.setImageBitmap(model.getIcon());
        holder.name.setText(model.getName());
        // The tick follows the row's model, so a recycled holder does not keep another row's tick.
        holder.checkBox.setChecked(model.isCheck());

        // Both click listeners capture this bind's position and model, and the next bind replaces
        // them, so a recycled holder reports only the row it currently shows.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model is updated before the callback, so anything the listener reads from
                // that row already has the new state.
                model.setCheck(((CheckBox) v).isChecked());
                if (listener != null)
                    listener.onIndexChanged(position);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null)
                    itemClickListener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return models == null ? 0 : models.size();
    }

    /**
     * Checkbox clicks reach onIndexChanged with the row position. The checked state is kept in
     * the row's AppModel.
     */
    public void setOnCheckListener(SettingCallbacks listener) {
        this.listener = listener;
    }

    /**
     * Row clicks are passed on as the clicked view and the row position. A null listener turns
     * them off.
     */
    public void setOnItemClickListener(OnViewClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    class AppViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView name;
        private CheckBox checkBox;

        public AppViewHolder(View itemView) {
            super(itemView);
            initViews(itemView);
        }

        /**
         * Any exception during the lookups is only logged, and the fields it did not reach stay
         * null.
         */
        private void initViews(View itemView) {
            try {
                icon = itemView.findViewById(R.id.eu);
                name = itemView.findViewById(R.id.mt);
                checkBox = itemView.findViewById(R.id.b9);
            } catch (Exception e) {
                ErrorLog.logException(e);
            }
        }
    }

}
