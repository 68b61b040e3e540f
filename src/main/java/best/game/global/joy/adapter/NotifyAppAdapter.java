/*
 * Lists per-app entries, each row showing the app's icon, a title, a content line and a checkbox,
 * and reports row clicks by position through OnItemClickListener. Each bind looks up the app by
 * its package name through AppUtils and the cached PackageManager, fills in missing text from the
 * app's label, and can play an entry animation. Every row's checkbox takes one adapter-wide
 * checked value rather than a per-entry state.
 */
package best.game.global.joy.adapter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import best.game.global.joy.R;
import best.game.global.joy.bestutils.AppUtils;
import best.game.global.joy.bestutils.ErrorLog;
import best.game.global.joy.model.BBNotifiInterModel;

import java.util.List;

public class NotifyAppAdapter extends RecyclerView.Adapter<NotifyAppAdapter.NotifyViewHolder> {

    private Context context;
    private List<BBNotifiInterModel> models;
    private OnItemClickListener itemClickListener;

    /**
     * Shared by all rows and starting false; nothing in this class changes it.
     */
    private boolean checked = false;

    public interface OnItemClickListener{
        void onItemClick(int index);
    }

    public NotifyAppAdapter(Context context, List<BBNotifiInterModel> models) {
        this.context = context;
        this.models = models;
    }

    @NonNull
    @Override
    public NotifyAppAdapter.NotifyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.c9, viewGroup, false);
        return new NotifyViewHolder(view);
    }

    /**
     * Fetched from the context on the first bind and reused afterwards.
     */
    private PackageManager packageManager;

    @Override
    public void onBindViewHolder(@NonNull NotifyAppAdapter.NotifyViewHolder notifyViewHolder, int i) {
        try {
            // An empty list leaves the row untouched, without a fresh click listener.
            if (models == null || models.size() <= 0) return;
            BBNotifiInterModel model = models.get(i);
            if (model == null) return;
            if (packageManager == null) {
                packageManager = context.getPackageManager();
            }

            // Rows are filled only on API 20 and up, and only when a package name is present.
            // Otherwise the row is cleared, so a recycled one shows nothing of its last app.
            if (Build.VERSION.SDK_INT >= 20 && !TextUtils.isEmpty(model.getPname())) {
                // The animation plays on every bind of an entry flagged isShowAnim, including
                // rebinds after scrolling.
                if (model.isShowAnim()) {
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.m);
                    notifyViewHolder.itemView.startAnimation(animation);
                }
                PackageInfo packageInfo = AppUtils.getPackageInfo(context, model.getPname());
                Bitmap bitmap = AppUtils.getAppIcon(context, model.getPname());
                String title = model.getTitle();
                // The title falls back to the installed app's label when the model has none. When
                // packageInfo is null, the title stays as given. Example: an empty title and empty
                // content make both text views show the app label.
                if (TextUtils.isEmpty(title) && packageInfo != null) {
                    title = packageInfo.applicationInfo.loadLabel(packageManager).toString();
                }
                String content = model.getContent();
                notifyViewHolder.icon.setImageBitmap(bitmap);
                notifyViewHolder.titleView.setText(title);
                // Content falls back to the title, so the second line is filled whenever a title
                // exists.
                if (!TextUtils.isEmpty(content)) {
                    notifyViewHolder.contentView.setText(content);
                } else {
                    notifyViewHolder.contentView.setText(title);
                }
                notifyViewHolder.checkBox.setChecked(checked);
            } else {
                notifyViewHolder.icon.setImageBitmap(null);
                notifyViewHolder.titleView.setText(null);
                notifyViewHolder.contentView.setText(null);
                notifyViewHolder.checkBox.setChecked(checked);
            }
            // Runs for both branches, so a cleared row still reports clicks.
            attachClickListener(notifyViewHolder,i);
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    /**
     * Replaces any earlier listener on the recycled view with one that reports the position from
     * this bind. Without a registered listener, clicks do nothing.
     */
    private void attachClickListener(NotifyViewHolder holder, final int position){
        if(holder == null){
            return;
        }
        if(holder.itemView == null){
            return;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemClickListener != null){
                    itemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return models == null ? 0 : models.size();
    }

    public class NotifyViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView titleView;
        private TextView contentView;
        private CheckBox checkBox;

        public NotifyViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View itemView) {
            try {
                icon = itemView.findViewById(R.id.ey);
                titleView = itemView.findViewById(R.id.mu);
                contentView = itemView.findViewById(R.id.mf);
                checkBox = itemView.findViewById(R.id.b_);
            } catch (Exception e) {
                ErrorLog.logException(e);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener l){
        this.itemClickListener = l;
    }
}
