/*
 * Exercises BaseActivity's ad loading and result block against a local AdServer started for each
 * test on a free port. After the SDK is reset, the server's address is written to the "ad_server"
 * preference. One test opens the uninstall detail page with app, ad and memory amounts, waits for
 * its ad to load before the rest of the lifecycle, and checks the shown total and the timing of
 * the done mark. The other checks that home's ad slot fills with exactly one child.
 */
package best.game.global.joy.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import adserver.AdServer;
import best.game.global.joy.MainTestWait;
import best.game.global.joy.R;
import best.game.global.joy.activity.BBUnInsPkgDetailActivity;
import best.game.global.joy.activity.MainActivity;
import best.game.global.joy.clean.AdControllerTest;
import best.game.global.sdk.kinter.PrefsHelper;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * BaseActivity's ads and result block, against the stand-in ad server.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultFrameTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private AdServer server;

    @Before
    public void startAdServer() throws Exception {
        // The SDK is reset before the server address is stored, so no state from an earlier test
        // carries over.
        AdControllerTest.resetSdk();
        // Port 0 lets the system pick a free port; getPort reports the one actually used.
        server = AdServer.start(0);
        PrefsHelper.putString(app, "ad_server", "http://127.0.0.1:" + server.getPort());
    }

    @After
    public void stopAdServer() {
        // Stopping in @After frees the server even when a test fails.
        server.stop();
    }

    @Test
    public void resultPlaysTheDoneMarkOnceThenSlidesAwayToTheAdArea() throws Exception {
        Intent intent = new Intent(app, BBUnInsPkgDetailActivity.class)
                .putExtra("from", 6)
                .putExtra("uninstall_app", 3L * 1048576)
                .putExtra("uninstall_ad", 1.5f)
                .putExtra("uninstall_memory", 2.0f);
        ActivityController<BBUnInsPkgDetailActivity> controller =
                Robolectric.buildActivity(BBUnInsPkgDetailActivity.class, intent).create();
        final BBUnInsPkgDetailActivity page = controller.get();
        // The ad is awaited after create but before start, so it is already loaded when the page
        // becomes visible.
        MainTestWait.until(() -> page.adLoader.isAdLoaded());
        controller.start().postCreate(null).resume().visible();
        View done = page.findViewById(R.id.bl);
        assertEquals(View.VISIBLE, page.findViewById(R.id.bk).getVisibility());
        assertEquals(page.getString(R.string.main_unins_cleaned, "6.5M"),
                ((TextView) page.findViewById(R.id.bj)).getText().toString());

        // The mark, 800 ms and the slide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, done.getVisibility());
        // View bi shows once the done mark has gone.
        assertEquals(View.VISIBLE, page.findViewById(R.id.bi).getVisibility());
        // Ticks after the last step would start the mark again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // The mark is still gone after four more seconds, so it played only once.
        assertEquals(View.GONE, done.getVisibility());
    }

    @Test
    public void homeShowsItsNativeAdOnceLoaded() throws Exception {
        final MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        final LinearLayout slot = home.findViewById(R.id.main_ad);
        // Waits until the loaded ad is placed as the slot's single child.
        MainTestWait.until(() -> slot.getChildCount() == 1);
        assertEquals(View.VISIBLE, slot.getVisibility());
    }
}
