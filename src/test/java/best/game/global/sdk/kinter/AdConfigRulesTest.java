package best.game.global.sdk.kinter;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import adserver.AdServer;
import best.game.global.joy.clean.AdControllerTest;
import best.game.global.sdk.ad.AdHolder;

/**
 * The rules of the ad config: how often it is fetched, and the display limits of ads and slots.
 */
@RunWith(RobolectricTestRunner.class)
public class AdConfigRulesTest {
    private Application app;
    /** Ads handed out per request; 0 for an empty result. */
    private final List<Integer> results = new ArrayList<>();
    private final AdListener listener = new AdListener() {
        @Override
        public void onAdsLoaded(List<AdHolder> ads) {
            results.add(ads.size());
        }

        @Override
        public void onAdLoaded() {
            results.add(0);
        }
    };

    @Before
    public void setUp() throws Exception {
        AdControllerTest.resetSdk();
        app = RuntimeEnvironment.getApplication();
    }

    private void request(String slot) throws Exception {
        int before = results.size();
        AdManager.getInstance(app).requestAds(slot, "4518", listener, 1000);
        AdControllerTest.waitFor(() -> results.size() > before);
    }

    @Test
    public void configIsFetchedOncePerInterval() throws Exception {
        AdServer server = AdServer.start(0);
        try {
            PrefsHelper.putString(app, "ad_server", "http://127.0.0.1:" + server.getPort());
            request("20690");
            request("20690");
            assertEquals(1, server.getConfigRequests());
            // 7200 s (the slot's interval_time_get_ad_data) later, it is fetched again.
            PrefsHelper.putLong(app, "20690time_get_ad_data", System.currentTimeMillis() - 7201 * 1000L);
            request("20690");
            assertEquals(2, server.getConfigRequests());
            assertEquals("[1, 1, 1]", results.toString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void storedConfigCutShortGivesAnEmptyResult() throws Exception {
        // Valid Base64 of the first 9 bytes of a deflate stream: inflating it never finishes.
        String cut = CompressUtil.compress("{\"ads\":[{\"package\":\"fb_3\"},{\"package\":\"fb_4\"}]}")
                .substring(0, 12);
        FutureTask<String> inflate = new FutureTask<>(() -> CompressUtil.decompress(cut));
        Thread thread = new Thread(inflate);
        thread.setDaemon(true);
        thread.start();
        assertEquals("", inflate.get(10, TimeUnit.SECONDS));
        PrefsHelper.putString(app, "93ad_server_data", cut);
        PrefsHelper.putLong(app, "93time_get_ad_data", System.currentTimeMillis());
        request("93");
        assertEquals("[0]", results.toString());
    }

    @Test
    public void adAndSlotDisplayLimitsStopTheirAds() throws Exception {
        AdStore store = AdStore.getInstance(app);
        store.parseAdData("{\"ads\":[{\"package\":\"fb_1\",\"max_shows\":1}]}", "91", "4518", 1000);
        store.parseAdData("{\"slot_max_show\":1,\"ads\":[{\"package\":\"fb_2\"}]}", "92", "4518", 1000);
        for (String slot : new String[]{"91", "92"}) {
            PrefsHelper.putLong(app, slot + "time_get_ad_data", System.currentTimeMillis());
            request(slot);
        }
        // One show each, as the impression of the loaded ad records it.
        DisplayLimiter.addShowRecord(app, "fb_1", "91");
        SlotLogStore.addShowRecord(app, "92");
        request("91");
        request("92");
        assertEquals("[1, 1, 0, 0]", results.toString());
    }
}
