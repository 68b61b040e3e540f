/*
 * Drives BBReceiver with connectivity changes and follows the page it opens. With the sc_net_state
 * switch on and the receiver's static counters reset, three changes open BBWifiActivity exactly
 * once. The page then shows the traffic counted by TrafficStats since it was created, and its
 * button starts MainActivity and finishes the page.
 */
package best.game.global.joy.exad;

import static best.game.global.joy.service.BBNotifiServiceTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import best.game.global.joy.R;
import best.game.global.joy.activity.MainActivity;
import best.game.global.joy.bestutils.FileSizeFormatter;
import best.game.global.joy.model.ProgressInfo;
import best.game.global.joy.receiver.BBReceiver;
import best.game.global.sdk.kinter.PrefsHelper;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTrafficStats;

@RunWith(RobolectricTestRunner.class)
public class BBWifiActivityTest {

    /**
     * Writes a private static long of BBReceiver by reflection. The value is boxed to Long to
     * match the field.
     */
    private static void setStatic(String name, long value) throws Exception {
        Field field = BBReceiver.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    @Test
    public void connectivityChangeOpensTheSpeedPageOnceAMinuteWithLastSecondsTraffic() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Turns the network page's switch on with the value 1.
        PrefsHelper.putInt(app, "sc_net_state", 1);
        // A fresh process: the receiver's counters start at 0.
        setStatic("connectivityEvents", 0);
        setStatic("lastWifiPromptTime", 0);
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // Three changes arrive in a row, yet only one launch is expected: the second read of
        // started activities is null.
        for (int i = 0; i < 3; i++) {
            new BBReceiver().onReceive(app, change);
        }
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(BBWifiActivity.class.getName(), started.getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Totals of 1,000,000 bytes each, set before the page is created, serve as its baseline.
        ShadowTrafficStats.setTotalTxBytes(1_000_000);
        ShadowTrafficStats.setTotalRxBytes(1_000_000);
        ActivityController<BBWifiActivity> controller = Robolectric.buildActivity(BBWifiActivity.class, started).setup();
        BBWifiActivity page = controller.get();
        // Raising each total by 2048 gives 2048 bytes of traffic since the baseline. formatSize
        // turns that into 2.0 KB, which R.string.ea is filled with.
        ShadowTrafficStats.setTotalTxBytes(1_002_048);
        ShadowTrafficStats.setTotalRxBytes(1_002_048);
        ProgressInfo size = FileSizeFormatter.formatSize(2048);
        String rx = app.getString(R.string.ea, String.valueOf(size.value), size.unit);
        TextView rxText = page.findViewById(R.id.n5);
        // The page updates its reading later, so the test waits until the text matches.
        waitFor(() -> rx.equals(rxText.getText().toString()));
        assertEquals(app.getString(R.string.cr), ((TextView) page.findViewById(R.id.mv)).getText().toString());

        page.findViewById(R.id.es).performClick();
        controller.pause();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // After the button click and the pause, MainActivity must have been started and the page
        // must be finishing.
        assertTrue(page.isFinishing());
    }
}
