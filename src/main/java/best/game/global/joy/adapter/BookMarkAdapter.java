/*
 * Binds BookMarkModel rows, each with a title and content, into a RecyclerView and switches each
 * row between a plain view and an edit view. The editMode flag is read on every bind and decides
 * whether the checkbox and the remove icon are shown. In edit mode the checkbox stores its state
 * in the model and reports it through OnBookMarkEditListener, and the icon asks that listener to
 * remove the model. A click on the whole row goes to OnItemClickListener with the row position, in
 * either mode.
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
import best.game.global.joy.model.BookMarkModel;

import java.util.List;

public class BookMarkAdapter extends RecyclerView.Adapter<BookMarkAdapter.BookMarkViewHolder> {

    private Context context;
    private List<BookMarkModel> models;
    /**
     * Read only while binding, so after setEditMode the visible rows change only when they are
     * bound again.
     */
    private boolean editMode;
    private OnBookMarkEditListener editListener;
    private OnItemClickListener itemClickListener;

    public BookMarkAdapter(Context context, List<BookMarkModel> models) {
        this.models = models;
        this.context = context;
    }

    @NonNull
    @Override
    public BookMarkViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.c8, parent, false);
        return new BookMarkViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BookMarkViewHolder holder, final int position) {
        // Any failure while binding is logged, and the row keeps whatever the holder last showed.
        try {
            if (models == null || position >= models.size()) return;
            final BookMarkModel bookMarkModel = models.get(position);
            if (bookMarkModel == null) return;
            CheckBox checkBox = holder.checkBox;
            TextView title = holder.title;
            TextView content = holder.content;
            ImageView icon = holder.icon;
            title.setText(bookMarkModel.getBookMarkTitle());
            content.setText(bookMarkModel.getBookMarkContent());
            bindEditControls(checkBox, icon, bookMarkModel);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null)
                        itemClickListener.onItemClick(position);
                }
            });
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    private void bindEditControls(final CheckBox checkBox, ImageView icon, final BookMarkModel model) {

        try {
            // Rows bound in edit mode get fresh listeners. In normal mode the old listeners stay
            // attached, but their views are GONE and cannot be tapped.
            if (editMode) {
                checkBox.setVisibility(View.VISIBLE);
                icon.setVisibility(View.VISIBLE);
                // The tick is restored from the model, so a recycled holder does not carry another
                // bookmark's tick.
                checkBox.setChecked(model.isChecked());

                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The model changes before the listener runs, so onItemChecked sees the
                        // new isChecked value.
                        model.setChecked(checkBox.isChecked());
                        if (editListener != null) {
                            editListener.onItemChecked(model);
                        }
                    }
                });

                icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (editListener != null) {
                            // The adapter never changes its list itself; taking the model out of
                            // the list is left to this listener.
                            editListener.onItemRemoved(model);
                        }
                    }
                });
            } else {
                checkBox.setVisibility(View.GONE);
                icon.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    @Override
    public int getItemCount() {
        return models == null ? 0 : models.size();
    }

    /**
     * Takes effect on the next bind of each row.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setOnEditListener(OnBookMarkEditListener editListener) {
        this.editListener = editListener;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public class BookMarkViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private CheckBox checkBox;
        private TextView title;
        private TextView content;

        public BookMarkViewHolder(View itemView) {
            super(itemView);
            initViews(itemView);
        }

        private void initViews(View itemView) {
            try {
                icon = itemView.findViewById(R.id.i4);
                checkBox = itemView.findViewById(R.id.i3);
                title = itemView.findViewById(R.id.i5);
                content = itemView.findViewById(R.id.i6);
            } catch (Exception e) {
                ErrorLog.logException(e);
            }
        }
    }

    /**
     * Edit-mode callbacks. Both receive the row's model, not its position.
     */
    public interface OnBookMarkEditListener {
        void onItemChecked(BookMarkModel bookMarkModel);

        void onItemRemoved(BookMarkModel bookMarkModel);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
