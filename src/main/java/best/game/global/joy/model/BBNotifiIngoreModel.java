/*
 * LitePal record holding only a package name, unique, so each package appears at most once in its
 * table.
 */
package best.game.global.joy.model;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class BBNotifiIngoreModel extends LitePalSupport {
    @Column(unique = true)
    String pname;

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }
}
