/*
 * Tree node with a name, path, size, count and selection flag, whose children list holds further
 * ItemGroups. Its natural order, used when a list of groups is sorted, puts larger sizes first by
 * calling compareBySize.
 */
package best.game.global.joy.model;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Raw Comparable, so compareTo casts its argument; comparing with anything that is not an
 * ItemGroup throws ClassCastException.
 */
public class ItemGroup implements Comparable {
    private String name;
    private String path;
    private long size;
    private int count;
    /**
     * Created empty and never replaced. With no setter, callers fill it through the list
     * getChildren returns.
     */
    private List<ItemGroup> children = new ArrayList<>();
    private boolean selected = false;
    /**
     * Stored only; sorting ignores it and uses size alone.
     */
    private int order;

    @Override
    public int compareTo(@NonNull Object o) {
        return compareBySize((ItemGroup) o);
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public long getSize() {
        return this.size;
    }
    public void setSize(long size) {
        this.size = size;
    }


    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getPath() {
        return this.path;
    }
    public void setPath(String path) {
        this.path = path;
    }


    public int getCount() {
        return count;
    }

    public List<ItemGroup> getChildren() { return this.children; }


    /** 排序 大小 **/
    public int compareBySize(@NonNull ItemGroup other) {
        // Largest first: size 200 sorts before 100. Equal sizes give 0, so a stable sort keeps
        // their order.
        if (this.size > other.size) {
            return -1;
        }else if (this.size < other.size) {
            return 1;
        }
        return 0;
    }

}
