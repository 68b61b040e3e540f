/*
 * LitePal record of lock data per app: a unique package name, an error count and an int lock state
 * whose values this class does not define.
 */
package best.game.global.joy.model;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class LockModel extends LitePalSupport {

    /**
     * Unique, so each package has at most one lock record.
     */
    @Column(unique = true)
    private String pname;
    private int errorCount;
    private int lockState;

    public void setErrorCount(int errorCount){
        this.errorCount = errorCount;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public void setLockState(int lockState){
        this.lockState = lockState;
    }

    public int getLockState() {
        return lockState;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getPname() {
        return pname;
    }

}
