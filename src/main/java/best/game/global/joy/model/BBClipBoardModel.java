/*
 * LitePal record of one clipboard entry with its text, a time value and a selection flag; the text
 * column is unique, so identical text is stored only once.
 */
package best.game.global.joy.model;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class BBClipBoardModel extends LitePalSupport {

    /**
     * Starts at -1, which marks an instance whose id has not been set.
     */
    private long id = -1;
    @Column(unique = true)
    private String clipBoardContent;
    private long clipBoardTime;
    private boolean isChecked;

    public void setClipBoardContent(String clipBoardContent){
        this.clipBoardContent = clipBoardContent;
    }

    public String getClipBoardContent() {
        return clipBoardContent;
    }

    public void setClipBoardTime(long clipBoardTime){
        this.clipBoardTime = clipBoardTime;
    }

    public long getClipBoardTime(){
        return clipBoardTime;
    }

    public void setChecked(boolean checked){
        this.isChecked = checked;
    }

    public boolean isChecked(){
        return isChecked;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }
}
