package best.game.global.joy.model;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

/**
 * A notification taken from the status bar: the posting package, its title and its text.
 */
public class BBNotifiInterModel extends LitePalSupport {

    private String pname;
    private String title;
    private String content;
    /**
     * Page state only (the row slides out when cleaned), not stored.
     */
    @Column(ignore = true)
    private boolean showAnim;

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isShowAnim() {
        return showAnim;
    }

    public void setShowAnim(boolean showAnim) {
        this.showAnim = showAnim;
    }
}
