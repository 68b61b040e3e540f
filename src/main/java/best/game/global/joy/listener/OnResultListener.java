/*
 * Receives the item groups and the running total size reported for a numbered task.
 */
package best.game.global.joy.listener;

import java.util.List;

import best.game.global.joy.model.ItemGroup;

public interface OnResultListener {
    void onItemsLoaded(int taskId, List<ItemGroup> itemGroups);

    void onProgress(int taskId, long totalSize);
}
