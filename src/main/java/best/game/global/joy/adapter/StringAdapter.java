/*
 * Shows a list of strings in a RecyclerView, one TextView per row, with no click handling.
 */
package best.game.global.joy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import best.game.global.joy.R;
import best.game.global.joy.bestutils.ErrorLog;

import java.util.List;

public class StringAdapter extends RecyclerView.Adapter<StringAdapter.StringViewHolder> {

    private Context context;
    private List<String> items;

    public StringAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public StringViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the row root's layout attributes are not resolved against
        // the RecyclerView. The layout manager supplies default params when the view is added.
        View itemView = LayoutInflater.from(context).inflate(R.layout.cb, null, false);
        return new StringViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(StringViewHolder holder, int position) {
        try {
            // A null list or a stale position throws here and is only logged, so the holder keeps
            // its previous text.
            holder.textView.setText(items.get(position));
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives a count of zero.
        return items == null ? 0 : items.size();
    }

    public class StringViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;

        public StringViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View itemView) {
            try {
                textView = itemView.findViewById(R.id.my);
            } catch (Exception e) {
                ErrorLog.logException(e);
            }
        }
    }

}
