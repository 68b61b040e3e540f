/*
 * Checks AppStore and LitePal behaviour on two tables. For AppModel, duplicate saves are ignored,
 * rows are deleted by package name, and a loaded row can be updated while a new row with the same
 * pname is refused. For SdcardMediaModel, an int column matches a string query argument and
 * deletes are counted.
 */
package best.game.global.joy.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import best.game.global.joy.model.AppModel;
import best.game.global.joy.model.SdcardMediaModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Runs under the plain Application: BaseApplication's start-up adds and prunes AppModel rows on
 * the pool, which would race these counts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppStoreTest {

    /**
     * The plain Application from Robolectric, assigned anew before each test.
     */
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Points LitePal at this test's application before any table is used.
        LitePal.initialize(context);
    }

    @Test
    public void savedAppIsFoundOnceAndDeleted() {
        AppStore.saveApp(context, "com.example.a");
        // Saving the same package twice keeps one row, so three saves of two packages leave a
        // count of 2.
        AppStore.saveApp(context, "com.example.a");
        AppStore.saveApp(context, "com.example.b");

        assertTrue(AppStore.hasApp("com.example.a"));
        assertEquals(2, LitePal.findAll(AppModel.class).size());

        AppStore.deleteApp("com.example.a");
        assertFalse(AppStore.hasApp("com.example.a"));
        assertTrue(AppStore.hasApp("com.example.b"));
    }

    @Test
    public void loadedRowIsUpdatedAndSecondInsertOfPnameIsRefused() {
        AppStore.saveApp(context, "com.example.a");
        AppModel loaded = AppStore.getApp("com.example.a");
        loaded.setLocked(true);
        // save on a row loaded from the table updates it in place and returns true.
        assertTrue(loaded.save());

        AppModel clash = new AppModel();
        clash.setPname("com.example.a");
        // A new AppModel with a pname that already exists fails to save, so the table keeps one
        // row for it.
        assertFalse(clash.save());

        assertEquals(1, LitePal.findAll(AppModel.class).size());
        assertTrue(AppStore.getApp("com.example.a").isLocked());
        // isSystemApp is stored as 0 for an app saved by AppStore, and the string "0" matches it.
        assertEquals(1, LitePal.where("isSystemApp=?", "0").find(AppModel.class).size());
    }

    @Test
    public void intColumnMatchesStringArgument() {
        saveMedia("/sdcard/a.apk", 0);
        saveMedia("/sdcard/b.jpg", 10);

        // type is an int column, yet the string "10" selects the row saved with 10.
        assertEquals("/sdcard/b.jpg",
                LitePal.where("type = ? ", "10").find(SdcardMediaModel.class).get(0).getPath());
        // deleteAll returns the number of rows removed: one by path, then the one row left.
        assertEquals(1, LitePal.deleteAll(SdcardMediaModel.class, "path=?", "/sdcard/a.apk"));
        assertEquals(1, LitePal.deleteAll(SdcardMediaModel.class));
    }

    /**
     * Inserts one SdcardMediaModel row without checking the result of save.
     */
    private void saveMedia(String path, int type) {
        SdcardMediaModel model = new SdcardMediaModel();
        model.setPath(path);
        model.setType(type);
        model.save();
    }
}
