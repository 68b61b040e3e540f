/*
 * Shows media files in a RecyclerView, one row per SdcardMediaModel path. bindMedia draws a file
 * icon for the path with FileIconLoader. It then splits the file name into a title, a second part
 * passed to AppUtils.getAppIcon for the thumbnail, and a path that is shown. Long-presses go to
 * the optional OnItemLongClickListener with the row position.
 */
package best.game.global.joy.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import best.game.global.joy.R;
import best.game.global.joy.bestutils.AppUtils;
import best.game.global.joy.bestutils.ErrorLog;
import best.game.global.joy.bestutils.FileIconLoader;
import best.game.global.joy.model.SdcardMediaModel;

import java.util.List;

public class SdcardMediaAdapter extends RecyclerView.Adapter<SdcardMediaAdapter.MediaViewHolder> {

    private Context context;
    private List<SdcardMediaModel> models;
    private OnItemLongClickListener longClickListener;

    public SdcardMediaAdapter(Context context, List<SdcardMediaModel> models) {
        this.context = context;
        this.models = models;
    }

    @NonNull
    @Override
    public MediaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.c5, parent, false);
        return new MediaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MediaViewHolder holder, final int position) {
        try {
            // Guards against a null list, a stale position and a null model.
            if (models == null || position >= models.size()) return;
            final SdcardMediaModel sdcardMediaModel = models.get(position);
            if (sdcardMediaModel == null) return;
            bindMedia(holder, sdcardMediaModel);
            // Returns true only when a listener handled the press, so with no listener the
            // long-press is not consumed.
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (longClickListener != null) {
                        longClickListener.onItemLongClick(position);
                        return true;
                    }
                    return false;
                }
            });
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    private void bindMedia(MediaViewHolder holder, SdcardMediaModel sdcardMediaModel) {

        try {
            String filePath = sdcardMediaModel.getPath();

            // The file icon is set before parsing, so it stays even when the name does not split
            // into three parts.
            Bitmap icon = FileIconLoader.loadIcon(context, filePath);
            holder.iconView.setImageBitmap(icon);

            // The file name after the last '/' is split on '_' into title, thumbnail path and
            // shown path: "a_b_c" gives "a", "b", "c". With no '/', lastIndexOf gives -1, so the
            // whole path is used. Parts beyond the third are ignored. Fewer than three parts
            // throws, which is logged, and the title, path and thumbnail stay cleared.
            holder.titleView.setText(null);
            holder.pathView.setText(null);
            holder.thumbView.setImageBitmap(null);
            String[] contents = filePath.substring(filePath.lastIndexOf("/") + 1)
                    .split("_");
            String title = contents[0];
            String thumbPath = contents[1];
            String pathString = contents[2];

            holder.titleView.setText(title);
            holder.pathView.setText(pathString);

            // The middle part of the name, for example "b" in "a_b_c", is passed to
            // AppUtils.getAppIcon, and the Bitmap it returns is shown as the thumbnail.
            Bitmap thumbnail = AppUtils.getAppIcon(context, thumbPath);
            holder.thumbView.setImageBitmap(thumbnail);

        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    @Override
    public int getItemCount() {
        return models == null ? 0 : models.size();
    }

    /**
     * With a null listener, long-presses fall through unconsumed.
     */
    public void setOnItemLongClickListener(OnItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int position);
    }

    public class MediaViewHolder extends RecyclerView.ViewHolder {

        private ImageView thumbView;
        private ImageView iconView;
        private TextView titleView;
        private TextView pathView;

        public MediaViewHolder(View itemView) {
            super(itemView);
            initViews(itemView);
        }

        private void initViews(View itemView) {
            try {
                titleView = itemView.findViewById(R.id.eh);
                pathView = itemView.findViewById(R.id.ei);
                thumbView = itemView.findViewById(R.id.ef);
                iconView = itemView.findViewById(R.id.eg);
            } catch (Exception e) {
                ErrorLog.logException(e);
            }
        }
    }

}
