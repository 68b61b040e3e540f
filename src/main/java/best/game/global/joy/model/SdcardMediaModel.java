package best.game.global.joy.model;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

/**
 * A file found on storage, one row per path. type 0 is a scanned file (listed by AppPkgFragment),
 * 10 an intruder photo (listed by BBLockerPhotosActivity).
 */
public class SdcardMediaModel extends LitePalSupport {

    private String name;
    @Column(unique = true)
    private String path;
    private int type;
    private long mediaSize;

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

    public void setType(int type) {
        this.type = type;
    }

    public long getMediaSize() {
        return mediaSize;
    }

    public void setMediaSize(long mediaSize) {
        this.mediaSize = mediaSize;
    }
}
