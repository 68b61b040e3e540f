/*
 * Exercises AdController's native and interstitial ads for a page against a local AdServer,
 * started for each test on a port the OS picks. The server's address is written to the ad_server
 * preference. setUp clears the SDK's singletons and ad caches, starts the server and builds a bare
 * Activity, and tearDown stops the server. Loads run on the SDK's pool threads and report to the
 * page Handler, so each test polls with waitFor, which also drains the main looper.
 */
package best.game.global.joy.clean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import adserver.AdServer;
import best.game.global.joy.bbconstant.BBAdValues;
import best.game.global.sdk.ad.AdConfig;
import best.game.global.sdk.api.AdCallback;
import best.game.global.sdk.kinter.PrefsHelper;

/**
 * The pages' ads through AdController, against the stand-in ad server (stubs/adserver/ads.json).
 */
@RunWith(RobolectricTestRunner.class)
public class AdControllerTest {
    /**
     * Started in setUp on port 0, and the actual port is read back through getPort.
     */
    private AdServer server;
    private Activity activity;
    /**
     * Holds the what code of each message the controller posts to the page handler, in arrival
     * order.
     */
    private final List<Integer> pageMessages = new ArrayList<>();
    /**
     * Bound to the main looper, so messages arrive only when that looper is idled, which waitFor
     * does on each round.
     */
    private final Handler page = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            pageMessages.add(msg.what);
        }
    };

    /** The SDK's singletons keep the context of their first caller: start each test afresh. */
    public static void resetSdk() throws Exception {
        // Sets each named SDK class's static instance field to null, so the next use builds a new
        // instance with the current test's application.
        for (String name : new String[]{"AdManager", "AdStore", "AdClickHandler", "VersionManager", "EventReporter"}) {
            java.lang.reflect.Field field = Class.forName("best.game.global.sdk.kinter." + name).getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        // Empties the two static maps of cached ads so that no ad loaded by an earlier test is
        // served.
        for (String name : new String[]{"ADS", "FALLBACK_ADS"}) {
            java.lang.reflect.Field field = Class.forName("best.game.global.sdk.kinter.AdStore").getDeclaredField(name);
            field.setAccessible(true);
            ((Map<?, ?>) field.get(null)).clear();
        }
    }

    /** Runs the main looper until cond holds, while the SDK's pool threads work. */
    public static void waitFor(BooleanSupplier cond) {
        boolean met = false;
        // Runs up to 2000 rounds of about 10 ms each, roughly 20 s in all, checking cond before
        // each round. met keeps the last result, so the assertion fails only if cond never held.
        for (int i = 0; i < 2000 && !(met = cond.getAsBoolean()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Thread.sleep is not a real wait under Robolectric.
            LockSupport.parkNanos(10_000_000L);
        }
        assertTrue("timed out", met);
    }

    /**
     * Collects the text of every TextView under a view, depth first in child order. Views that are
     * neither a TextView nor a ViewGroup add nothing.
     */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    @Before
    public void setUp() throws Exception {
        resetSdk();
        server = AdServer.start(0);
        // The preference is written only after the server starts, because the real port is known
        // only then.
        PrefsHelper.putString(RuntimeEnvironment.getApplication(), "ad_server", "http://127.0.0.1:" + server.getPort());
        // A plain Activity is enough to host the controller.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void nativeAdOfAPageLoadsAndShowsItsTitle() throws Exception {
        AdController controller = new AdController(activity, BBAdValues.PAGES.BOOST);
        controller.setHandler(page);
        controller.loadNativeAd(0);
        // Waits until message 6000 reaches the page handler, then checks that the load took.
        waitFor(() -> pageMessages.contains(6000));
        assertTrue(controller.isAdLoaded());
        // Boost's slot 20690 serves fb_20690 first: the Facebook stand-in's ad for that placement.
        assertTrue(texts(controller.getNativeAd()).contains("Ad 20690"));
    }

    @Test
    public void interstitialBecomesReadyAndShowsOnce() throws Exception {
        AdController controller = new AdController(activity, BBAdValues.PAGES.BOOST);
        // No handler is set here, so the test polls the interstitial's readiness instead.
        controller.loadInterstitial(1);
        waitFor(() -> controller.getInterstitial().isReady());
        // The stand-in shows, records the impression, then dismisses: one close each show.
        final int[] closed = new int[1];
        controller.getInterstitial().setAdListener(new AdCallback() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClicked(AdConfig ad) {
            }

            @Override
            public void onAdFailed() {
            }

            @Override
            public void onAdHidden() {
                closed[0]++;
            }
        });
        controller.getInterstitial().show();
        // The second show comes after the first has used up the ad, so only one hide is expected
        // to be counted.
        controller.getInterstitial().show();
        // Runs any callbacks posted to the main looper before the counts are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(controller.getInterstitial().isReady());
        assertEquals(1, closed[0]);
    }

    @Test
    public void clickOnOwnAdOpensItsStorePage() throws Exception {
        // The browser page's slot 20691 has no network ads, only own ones.
        AdController controller = new AdController(activity, BBAdValues.PAGES.BROWSER);
        controller.setHandler(page);
        controller.loadNativeAd(0);
        waitFor(() -> pageMessages.contains(6000));
        ViewGroup ad = (ViewGroup) controller.getNativeAd();
        assertTrue(texts(ad).contains("Cleaner Pro"));
        // The first child is clicked as the ad's content.
        ad.getChildAt(0).performClick();
        Application app = RuntimeEnvironment.getApplication();
        final Intent[] started = new Intent[1];
        // The store page is opened asynchronously, so the test polls for a started activity and
        // keeps the intent it finds.
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, started[0].getAction());
        // The data string is passed as the message so that a failure shows the actual URL.
        assertTrue(started[0].getDataString(), started[0].getDataString().contains("details?id=com.example.cleanerpro&referrer="));
    }

    @Test
    public void failedConfigFetchEndsInFailure() throws Exception {
        // Stopping the server before the load makes the config fetch fail. The test then waits for
        // message 7000 and checks that no ad loaded.
        server.stop();
        AdController controller = new AdController(activity, BBAdValues.PAGES.BOOST);
        controller.setHandler(page);
        controller.loadNativeAd(0);
        waitFor(() -> pageMessages.contains(7000));
        assertFalse(controller.isAdLoaded());
    }
}
