/*
 * Opens BBPrivacyActivity through a VIEW intent. The tests check that the page loads the address,
 * clears its web history, cache and cookies when destroyed, and adds, lists and removes bookmarks
 * stored with LitePal.
 */
package best.game.global.joy.browser;

import static best.game.global.joy.service.BBNotifiServiceTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.webkit.CookieManager;
import android.webkit.WebView;

import best.game.global.joy.R;
import best.game.global.joy.model.BookMarkModel;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BBPrivacyActivityTest {
    private static final String URL = "https://example.com/terms";

    /**
     * The intent is resolved with its package set to the app, which proves the manifest routes
     * https VIEW intents to this activity before the page is built from the same intent.
     */
    private ActivityController<BBPrivacyActivity> open(Application app) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(URL)).setPackage(app.getPackageName());
        ResolveInfo target = app.getPackageManager().resolveActivity(view, 0);
        assertEquals(BBPrivacyActivity.class.getName(), target.activityInfo.name);
        // setup drives the activity through create, start, resume and visible.
        return Robolectric.buildActivity(BBPrivacyActivity.class, view).setup();
    }

    @Test
    public void viewIntentOpensItsAddressAndNothingOutlivesThePage() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<BBPrivacyActivity> controller = open(app);
        WebView web = controller.get().findViewById(R.id.tools_web);
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());
        // Sets a cookie so that teardown has something to clear. The null read afterwards shows
        // that the address's cookies were removed.
        CookieManager.getInstance().setCookie(URL, "sid=1");

        // Takes the page through its full teardown so that onDestroy runs.
        controller.pause().stop().destroy();
        assertTrue(shadowOf(web).wasClearHistoryCalled());
        assertTrue(shadowOf(web).didClearCacheIncludeDiskFiles());
        assertNull(CookieManager.getInstance().getCookie(URL));
    }

    @Test
    public void bookmarkIsAddedListedAndRemoved() {
        BBPrivacyActivity page = open(RuntimeEnvironment.getApplication()).get();
        // The add menu item is expected to store the current address as exactly one BookMarkModel
        // row.
        shadowOf(page).clickMenuItem(R.id.tools_menu_add);
        List<BookMarkModel> stored = LitePal.findAll(BookMarkModel.class);
        assertEquals(1, stored.size());
        assertEquals(URL, stored.get(0).getBookMarkContent());

        shadowOf(page).clickMenuItem(R.id.tools_menu_bookmarks);
        // Opening the bookmark list and then edit mode exposes a delete control on each row.
        shadowOf(page).clickMenuItem(R.id.tools_menu_edit);
        RecyclerView list = page.findViewById(R.id.tools_bookmark_list);
        // The list fills asynchronously, so the test waits until its one row is a child view.
        waitFor(() -> list.getChildCount() == 1);
        // Clicking the row's delete control must remove both the stored row and the adapter item.
        list.getChildAt(0).findViewById(R.id.i4).performClick();
        assertEquals(0, LitePal.findAll(BookMarkModel.class).size());
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
