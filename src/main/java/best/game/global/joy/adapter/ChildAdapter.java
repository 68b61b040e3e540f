/*
 * Lists ItemGroup entries as rows with an icon, a name, a formatted size and a checkbox that
 * mirrors each entry's selected flag. Image loading and checkbox handling go to an
 * ImageLoadAdapter built in the constructor, which is given this adapter's main-thread Handler.
 * Selection events reach the caller through setCallback, which forwards the listener to that
 * helper.
 */
package best.game.global.joy.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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
import best.game.global.joy.bestutils.FileSizeFormatter;
import best.game.global.joy.listener.OnSelectionListener;
import best.game.global.joy.model.ItemGroup;
import best.game.global.joy.model.ProgressInfo;

import java.util.List;

public class ChildAdapter extends RecyclerView.Adapter<ChildAdapter.ChildViewHolder> {

    private Context context;
    private List<ItemGroup> items;
    // 10: hand a loaded image to its view, 20: refresh the whole list
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            try {
                // The handler is bound to the main looper, so messages posted from any thread are
                // handled on the UI thread, where views may be touched. For message 10, obj must
                // be an Object array with the ImageView at index 0 and the image at index 1; any
                // other shape throws and is only logged.
                switch (msg.what) {
                    case 10:
                        Object[] array = (Object[]) msg.obj;
                        ImageView icon = (ImageView) array[0];
                        if (binder != null) {
                            binder.setImage(array[1], icon);
                        }
                        break;
                    case 20:
                        notifyDataSetChanged();
                        break;
                }
            } catch (Exception e) {
                ErrorLog.logException(e);
            }
        }
    };
    private ImageLoadAdapter binder;

    /**
     * The raw List is stored as List<ItemGroup>, so every element must be an ItemGroup or null
     * when a row reads it.
     */
    public ChildAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        binder = new ImageLoadAdapter(context);
        binder.setHandler(handler);
    }

    @NonNull
    @Override
    public ChildAdapter.ChildViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.c_, viewGroup, false);
        return new ChildViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChildAdapter.ChildViewHolder childViewHolder, int i) {
        try {
            // Guards against a list that shrank or was cleared after the count was reported; such
            // rows are left as they were.
            if (items == null || i >= items.size()) return;
            ItemGroup group = items.get(i);
            if (group == null) return;
            // getCount is used directly as a drawable resource id for the icon.
            childViewHolder.icon.setImageResource(group.getCount());
            childViewHolder.title.setText(group.getName());
            // Value and unit are joined with no space between them.
            ProgressInfo info = FileSizeFormatter.formatSize(group.getSize());
            childViewHolder.countView.setText(info.value + info.unit);

            if (group.isSelected()) {
                childViewHolder.checkBox.setChecked(true);
            } else {
                childViewHolder.checkBox.setChecked(false);
            }

            // The checkbox is set from the model before the helper binds the box, so a recycled
            // view never keeps a previous entry's checked state.
            if (binder != null) {
                binder.bindHolder(childViewHolder, group);
                binder.bindCheckBox(childViewHolder.checkBox, group);
            }
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public class ChildViewHolder extends RecyclerView.ViewHolder {

        protected ImageView icon;
        private TextView title;
        private TextView countView;
        private CheckBox checkBox;

        public ChildViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View itemView) {
            try {
                icon = itemView.findViewById(R.id.d9);
                title = itemView.findViewById(R.id.d_);
                countView = itemView.findViewById(R.id.da);
                checkBox = itemView.findViewById(R.id.d8);
            } catch (Exception e) {
                ErrorLog.logException(e);
            }
        }
    }

    public void setCallback(OnSelectionListener callback) {
        if (binder != null) {
            binder.setSelectionListener(callback);
        }
    }
}
