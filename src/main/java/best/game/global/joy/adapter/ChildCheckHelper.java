/*
 * Keeps the per-type child lists of a grouped selection in step with a header checkbox. The owner
 * supplies child items and child adapters as maps keyed by type, plus a callback. attachToggle
 * wires a header box so that a click selects or clears every child of the header's type through
 * setChildrenChecked. bindChildList shows or hides the child list under a header. Both maps must
 * be set before these methods run.
 */
package best.game.global.joy.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import best.game.global.joy.bestutils.ErrorLog;
import best.game.global.joy.listener.OnSelectionListener;
import best.game.global.joy.model.CounterModel;
import best.game.global.joy.model.ItemGroup;

import java.util.HashMap;
import java.util.List;

public class ChildCheckHelper {

    private OnSelectionListener callback;
    private Context context;
    private HashMap<Integer, ChildAdapter> childAdapters;
    private HashMap<Integer, List<ItemGroup>> childItems;

    public ChildCheckHelper(Context context) {
        this.context = context;
    }

    /**
     * Sets every child of the type to selected, and notifies the callback only when notifyCallback
     * is true. Both totals sum getSize: unselectedSize covers only children that were not yet
     * selected, totalSize covers all of them. Example: values 10, 20 and 30 with 20 already
     * selected report 40 when selecting and 60 when clearing.
     */
    protected void setChildrenChecked(int type, boolean selected, boolean notifyCallback) {
        try {
            // Without both maps nothing changes and only an error is logged. A type missing from
            // childItems returns quietly.
            if (childItems != null && childAdapters != null) {
                final List<ItemGroup> groups = childItems.get(type);
                ChildAdapter childAdapter = childAdapters.get(type);
                if (groups == null) return;
                long unselectedSize = 0;
                long totalSize = 0;
                int size = groups.size();
                for (int i = 0; i < size; i++) {
                    ItemGroup group = groups.get(i);
                    if (!group.isSelected()) {
                        unselectedSize += group.getSize();
                    }
                    totalSize += group.getSize();
                    group.setSelected(selected);
                }

                // The callback runs before the adapter refresh, receiving the updated groups list
                // and the summed size.
                if (notifyCallback && callback != null) {
                    if (selected) {
                        callback.onListLoaded(groups, unselectedSize);
                    } else {
                        callback.onListRefreshed(groups, totalSize);
                    }
                }
                childAdapter.notifyDataSetChanged();
            } else {
                ErrorLog.logError("data is null ");
            }
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
    }

    protected void attachToggle(final CheckBox checkBox, final CounterModel group) {
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ErrorLog.logError("item onClick total count:" + group.getMaxCount());
                // Clears any partial-selection background, since after a click the box is shown
                // either fully checked or unchecked.
                checkBox.setBackgroundResource(0);
                // A header with no countable children can't be checked, so the click just reverts
                // the box.
                if (group.getMaxCount() <= 0) {
                    checkBox.setChecked(false);
                    return;
                }

                // A count at or above max means fully selected, so the click clears everything;
                // any smaller count, whether none or partial, selects everything. Example: max 5
                // and count 3 sets the count to 5 and selects all children of the type; a second
                // click resets the count to 0 and clears them.
                if (group.getCount() >= group.getMaxCount()) {
                    group.setCount(0);
                    checkBox.setChecked(false);
                    int type = group.getType();
                    setChildrenChecked(type, false, true);
                } else {
                    group.setCount(group.getMaxCount());
                    checkBox.setChecked(true);
                    int type = group.getType();
                    setChildrenChecked(type, true, true);
                }
            }
        });
    }

    protected void bindChildList(CounterModel group, RecyclerView childList) {
        // isSelected decides whether the child list is shown. When no adapters exist the method
        // returns before touching visibility, so the view keeps its previous state.
        if (group.isSelected()) {
            if (childAdapters == null || childAdapters.size() <= 0) return;
            childList.setVisibility(View.VISIBLE);
            ChildAdapter adapter = childAdapters.get(group.getType());
            childList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // A new LinearLayoutManager is set on every bind, replacing any earlier one.
            childList.setLayoutManager(new LinearLayoutManager(context));
        } else {
            childList.setVisibility(View.GONE);
        }
    }

    public void setChildItems(HashMap<Integer, List<ItemGroup>> childItems) {
        this.childItems = childItems;
    }

    public void setChildAdapters(HashMap<Integer, ChildAdapter> childAdapters) {
        this.childAdapters = childAdapters;
    }

    public void setCallback(OnSelectionListener callback) {
        this.callback = callback;
    }
}
