/*
 * Lists CounterModel headers. Each row shows a title, an indicator, a formatted size, a checkbox
 * with an all, partial or none look, and a nested child list. Child data, child adapters and the
 * selection callback are not kept here; they are forwarded to a ChildCheckHelper, which also
 * handles header checkbox clicks and shows or hides the child list. The setters must be called
 * before rows are bound or clicked. Row clicks go to an OnViewClickListener with the row's
 * position.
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
import best.game.global.joy.bestutils.FileSizeFormatter;
import best.game.global.joy.listener.OnSelectionListener;
import best.game.global.joy.listener.OnViewClickListener;
import best.game.global.joy.model.CounterModel;
import best.game.global.joy.model.ItemGroup;
import best.game.global.joy.model.ProgressInfo;

import java.util.HashMap;
import java.util.List;

public class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.GroupViewHolder> {

    private Context context;
    private List<CounterModel> groups;
    private OnViewClickListener listener;
    private ChildCheckHelper childManager;

    public GroupAdapter(Context context, List<CounterModel> groups) {
        this.context = context;
        this.groups = groups;
        childManager = new ChildCheckHelper(context);
    }

    /**
     * The map is keyed by each header's getType value, and the helper looks up a header's adapter
     * by that key.
     */
    public void setChildAdapters(HashMap<Integer, ChildAdapter> childAdapters) {
        if (childManager != null) {
            childManager.setChildAdapters(childAdapters);
        }
    }

    public void setChildItems(HashMap<Integer, List<ItemGroup>> childs) {
        if (childManager != null) {
            childManager.setChildItems(childs);
        }
    }

    @NonNull
    @Override
    public GroupAdapter.GroupViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.ca, viewGroup, false);
        return new GroupViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GroupAdapter.GroupViewHolder groupViewHolder, int i) {
        try {
            if (groups == null || i >= groups.size()) return;
            CounterModel group = groups.get(i);
            if (group == null) return;

            groupViewHolder.title.setText(group.getTitle());
            bindGroupState(groupViewHolder, group);
            bindContent(groupViewHolder, group, i);
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    /**
     * Indicator visibility follows isHidden and its image follows isEnabled. The two are set
     * independently, so a hidden indicator still gets its image.
     */
    private void bindGroupState(GroupViewHolder holder, CounterModel group) {
        try {
            if (group.isHidden()) {
                holder.indicator.setVisibility(View.GONE);
            } else {
                holder.indicator.setVisibility(View.VISIBLE);
            }

            if (group.isEnabled()) {
                holder.indicator.setImageResource(R.drawable.o);
            } else {
                holder.indicator.setImageResource(R.drawable.m);
            }
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    private void bindContent(final GroupViewHolder holder, final CounterModel group, final int position) {
        try {
            // getSize is formatted, and the number and unit are joined with no space
            // between them.
            ProgressInfo info = FileSizeFormatter.formatSize(group.getSize());
            holder.countView.setText(info.value + info.unit);
            // Nested scrolling is turned off so the inner list does not take part in nested
            // scrolling with the outer list.
            holder.childList.setNestedScrollingEnabled(false);
            childManager.bindChildList(group, holder.childList);

            // The box look is set from the model first, then the click handler is attached,
            // replacing the one from the row's previous bind.
            bindCheckBox(group, holder.checkBox);
            childManager.attachToggle(holder.checkBox, group);
            // position is captured at bind time, so a click reports the row index from the last
            // bind.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, position);
                    }
                }
            });
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    /**
     * Maps count against maxCount to three looks. Count zero is unchecked and plain, a partial
     * count is unchecked with the R.drawable.fo background, and a count that reaches maxCount is
     * checked and plain. A maxCount of zero or less always gives unchecked. Example with maxCount
     * 4: count 0 is plain unchecked, 2 is unchecked with the background, and 4 or more is checked.
     */
    public void bindCheckBox(CounterModel group, CheckBox checkBox) {
        if (group.getMaxCount() <= 0 || group.getCount() < group.getMaxCount()) {
            checkBox.setChecked(false);
            if (group.getCount() > 0) {
                checkBox.setBackgroundResource(R.drawable.fo);
            } else {
                checkBox.setBackgroundResource(0);
            }
        } else {
            checkBox.setBackgroundResource(0);
            checkBox.setChecked(true);
        }
    }

    @Override
    public int getItemCount() {
        return groups == null ? 0 : groups.size();
    }

    /**
     * Forwarded to the helper, which calls it when a header click selects or clears a type's
     * children.
     */
    public void setSelectionCallback(OnSelectionListener callback) {
        if (childManager != null) {
            childManager.setCallback(callback);
        }
    }

    public class GroupViewHolder extends RecyclerView.ViewHolder {

        private ImageView indicator;
        private TextView title;
        private TextView countView;
        private CheckBox checkBox;
        private RecyclerView childList;

        public GroupViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View view) {
            try {
                indicator = view.findViewById(R.id.f8);
                title = view.findViewById(R.id.f_);
                countView = view.findViewById(R.id.fb);
                checkBox = view.findViewById(R.id.f9);
                childList = view.findViewById(R.id.fa);
            } catch (Exception e) {
                ErrorLog.logException(e);
            }
        }
    }

    public void setListener(OnViewClickListener listener) {
        this.listener = listener;
    }
}
