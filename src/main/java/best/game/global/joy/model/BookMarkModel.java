/*
 * LitePal record of a bookmark with title, content and a selection flag. No column is unique, so
 * identical bookmarks can be stored more than once.
 */
package best.game.global.joy.model;

import org.litepal.crud.LitePalSupport;

public class BookMarkModel extends LitePalSupport {

    /**
     * Starts at -1, which marks an id not yet set.
     */
    private long id = -1;
    private String bookMarkTitle;
    private String bookMarkContent;
    private boolean isChecked;

    public void setBookMarkTitle(String bookMarkTitle){
        this.bookMarkTitle = bookMarkTitle;
    }

    public String getBookMarkTitle() {
        return bookMarkTitle;
    }

    public void setBookMarkContent(String bookMarkContent){
        this.bookMarkContent = bookMarkContent;
    }

    public String getBookMarkContent() {
        return bookMarkContent;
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
