/*
 * In-memory item, not persisted, holding a title, size, type, visibility and selection flags, and
 * a count that increment and decrement keep between 0 and maxCount. setCount and setMaxCount
 * bypass those bounds, so the limits hold only for the stepping methods.
 */
package best.game.global.joy.model;

public class CounterModel
{
    private String title;
    private int count;
    /**
     * Defaults to 0, so increment does nothing until setMaxCount is given a positive value.
     */
    private int maxCount;
    private long size;
    private boolean selected = false;
    private boolean flagged = false;
    private boolean enabled = true;
    private boolean hidden = false;
    private int type;

    public CounterModel() {
    }

    public void setTitle(String title) {
        this.title = title;
    }
    public String getTitle() {
        return this.title;
    }


    public void setSize(long size) {
        this.size = size;
    }
    public long getSize() {
        return size;
    }


    public void setSelected(boolean selected) {
        this.selected = selected;
    }
    public boolean isSelected() {
        return this.selected;
    }


    public void setType(int type) {
        this.type = type;
    }
    public int getType() {
        return this.type;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }
    public boolean isHidden() {
        return this.hidden;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
    public boolean isEnabled() {
        return this.enabled;
    }


    /**
     * Does not clamp: a value above maxCount or below 0 is kept as given. For example, with count
     * 7 and max 5, increment leaves 7 and decrement gives 6.
     */
    public void setCount(int count) {
        this.count = count;
    }
    public int getCount() {
        return this.count;
    }
    /**
     * Adds one only while the count is below maxCount; with max 3, counts go 0, 1, 2, 3 and then
     * stay at 3.
     */
    public void increment() {
        if (this.count < this.maxCount) {
            this.count += 1;
        }
    }
    /**
     * Subtracts one only while the count is above 0, so stepping down alone never makes it
     * negative.
     */
    public void decrement() {
        if (this.count > 0) {
            this.count -= 1;
        }
    }


    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }
    public int getMaxCount() {
        return this.maxCount;
    }

}
