/*
 * A LitePal-persisted record of one app: package name, label, path, system flag, sizes, launch
 * count, time and lock flag, plus a selection flag. All fields except the icon map to table
 * columns. The icon is kept only in memory, and the unique package name limits the table to one
 * row per package.
 */
package best.game.global.joy.model;

import android.graphics.Bitmap;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class AppModel extends LitePalSupport {
    /**
     * Not marked ignored, so LitePal stores this selection flag as a column like the data fields.
     */
    private boolean isCheck;

    /**
     * Excluded from the table, so a record loaded from the database has a null icon until setIcon
     * is called again.
     */
    @Column(ignore = true)
    private Bitmap icon;
    /**
     * A unique column: the database accepts only one row for each package name.
     */
    @Column(unique = true)
    private String pname;
    private String name;
    private String path;
    private boolean isSystemApp;
    private int time;
    private long cacheSize;
    private long appSize;
    private int launchCount;
    private boolean isLocked;

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isSystemApp() {
        return isSystemApp;
    }

    public void setSystemApp(boolean systemApp) {
        isSystemApp = systemApp;
    }


    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public long getCacheSize() {
        return cacheSize;
    }

    public void setCacheSize(long cacheSize) {
        this.cacheSize = cacheSize;
    }

    public long getAppSize() {
        return appSize;
    }

    public void setAppSize(long appSize) {
        this.appSize = appSize;
    }

    public int getLaunchCount() {
        return launchCount;
    }

    public void setLaunchCount(int launchCount) {
        this.launchCount = launchCount;
    }

    public void setLocked(boolean locked) {
        this.isLocked = locked;
    }

    public boolean isLocked() {
        return isLocked;
    }
}
