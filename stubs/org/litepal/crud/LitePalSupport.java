// A small replacement for the LitePal library (org.litepal), which is not served here: only the
// parts this app uses.
package org.litepal.crud;

import org.litepal.LitePal;

/**
 * Base of the stored models. The first save() inserts a row; a model that was saved or loaded
 * updates its row on later saves.
 */
public class LitePalSupport {

    /** Row id in the model's table (set by LitePal); 0 while the model is not stored. */
    long baseObjId;

    /** Returns false when the row was not written, e.g. a unique column's value is taken. */
    public boolean save() {
        return LitePal.save(this);
    }

    /** Deletes this model's row; returns the number of rows deleted. */
    public int delete() {
        return LitePal.delete(this);
    }
}
