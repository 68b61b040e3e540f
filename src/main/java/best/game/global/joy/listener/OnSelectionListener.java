/*
 * Reports selection changes of single item groups and delivers loaded or refreshed lists together
 * with their total size.
 */
package best.game.global.joy.listener;

import java.util.List;

import best.game.global.joy.model.ItemGroup;

public interface OnSelectionListener {
    void onSelected(ItemGroup group);
    void onListLoaded(List<ItemGroup> list,long size);
    void onDeselected(ItemGroup group);
    void onListRefreshed(List<ItemGroup> groups,long size);
}
