/*
 * Lists BBClipBoardModel entries in a RecyclerView, each with its content, a relative time and a
 * checkbox. onBindViewHolder fills each row and formats the stored time through TimeAgoFormatter.
 * It then delegates to bindCheckBox, which keeps the tick in the model and reports each change
 * through OnItemCheckListener. Row clicks go separately to OnItemClickListener with the position.
 */
package best.game.global.joy.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import best.game.global.joy.R;
import best.game.global.joy.bestutils.ErrorLog;
import best.game.global.joy.bestutils.TimeAgoFormatter;
import best.game.global.joy.model.BBClipBoardModel;

import java.util.List;

public class ClipBoardAdapter extends RecyclerView.Adapter<ClipBoardAdapter.ClipBoardViewHolder> {

    private Context context;
    private List<BBClipBoardModel> models;
    private OnItemCheckListener listener;
    private OnItemClickListener itemListener;

    public ClipBoardAdapter(Context context, List<BBClipBoardModel> models) {
        this.context = context;
        this.models = models;
    }

    @NonNull
    @Override
    public ClipBoardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.c4, parent, false);
        return new ClipBoardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ClipBoardViewHolder holder, final int position) {
        try {
            // A null or empty list leaves the row unbound. Other errors in binding, such as a null
            // model, are caught below and logged.
            if (models == null || models.size() <= 0) return;
            BBClipBoardModel clipBoardModel = models.get(position);
            CheckBox checkBox = holder.checkBox;
            TextView content = holder.content;
            TextView time = holder.time;

            content.setText(clipBoardModel.getClipBoardContent());
            // The relative text is computed at bind time, so it stays the same until the row is
            // bound again.
            time.setText(TimeAgoFormatter.timeAgo(context, clipBoardModel.getClipBoardTime()));
            bindCheckBox(checkBox, clipBoardModel);

            // Reports the position this row had when it was bound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null) {
                        itemListener.onItemClick(position);
                    }
                }
            });
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    private void bindCheckBox(CheckBox checkBox, final BBClipBoardModel model) {
        // The tick is set before the listener is attached and comes from the model, so a recycled
        // holder shows the right state. setChecked does not fire an OnClickListener.
        checkBox.setChecked(model.isChecked());
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox is read after the click has toggled it, so the model gets the new
                // state.
                model.setChecked(checkBox.isChecked());
                if (listener != null) {
                    listener.onItemCheck(model);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return models == null ? 0 : models.size();
    }

    public void setOnItemCheckListener(OnItemCheckListener listener) {
        this.listener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    public class ClipBoardViewHolder extends RecyclerView.ViewHolder {

        private CheckBox checkBox;
        private TextView content;
        private TextView time;

        public ClipBoardViewHolder(View itemView) {
            super(itemView);
            initViews(itemView);
        }

        private void initViews(View itemView) {
            try {
                checkBox = itemView.findViewById(R.id.bt);
                content = itemView.findViewById(R.id.bu);
                time = itemView.findViewById(R.id.bv);
            } catch (Exception e) {
                ErrorLog.logException(e);
            }
        }
    }

    /**
     * Receives the changed model rather than its position.
     */
    public interface OnItemCheckListener {
        void onItemCheck(BBClipBoardModel clipBoardModel);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
