/*
 * Checks the application's start-up path under Robolectric. Fake packages are installed,
 * BaseApplication.onCreate is run, and the effects are followed through the AppStore table, the
 * KeepService foreground notification, its boost button and a battery broadcast. A second test
 * drives KeepService through a destroy followed by a restart and checks that exactly one screen
 * receiver stays registered. Both tests share the Robolectric application, so the counts from
 * screenReceivers include every registration made earlier in the same test.
 */
package best.game.global.joy.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import best.game.global.joy.MainTestWait;
import best.game.global.joy.R;
import best.game.global.joy.activity.BBoostActivity;
import best.game.global.joy.db.AppStore;
import best.game.global.joy.notification.BatteryNotification;
import best.game.global.joy.receiver.BBScrReceiver;
import best.game.global.joy.service.KeepService;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowService;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    /**
     * Cast to BaseApplication so that the test can call onCreate directly to simulate a process
     * start.
     */
    private final BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();

    /**
     * Registers a package with the shadow package manager. Passing ApplicationInfo.FLAG_SYSTEM in
     * flags makes the package read back as a system app.
     */
    private void install(String pkg, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.flags = flags;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Counts the receivers registered on the application whose instance is a BBScrReceiver. A
     * second registration without an unregister would show as 2.
     */
    private long screenReceivers() {
        return shadowOf(app).getRegisteredReceivers().stream()
                .filter(w -> w.broadcastReceiver instanceof BBScrReceiver).count();
    }

    @Test
    public void startUpFillsTheAppTableAndStartsKeepServiceInTheForeground() throws Exception {
        install("com.test.user", 0);
        install("com.test.system", ApplicationInfo.FLAG_SYSTEM);
        // The notification singleton keeps the application of the test that made it.
        Field instance = BatteryNotification.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // A process start with these packages on the device.
        app.onCreate();
        // The table is filled off the main thread, so the test polls until both rows exist instead
        // of asserting right after onCreate.
        MainTestWait.until(() -> AppStore.hasApp("com.test.user") && AppStore.hasApp("com.test.system"));
        assertFalse(AppStore.getApp("com.test.user").isSystemApp());
        assertTrue(AppStore.getApp("com.test.system").isSystemApp());
        // The app's own package is expected to be left out of the table even though it is
        // installed.
        assertFalse(AppStore.hasApp(app.getPackageName()));

        // Robolectric records the service start without running it, so the recorded intent is
        // replayed into a service built by hand.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(KeepService.class.getName(), started.getComponent().getClassName());
        // Passes flags 0 and startId 1 as the first command.
        KeepService service = Robolectric.buildService(KeepService.class, started).create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(R.layout.cm, notification.contentView.getLayoutId());
        assertEquals(1, screenReceivers());

        // Its boost button opens the boost page with from 3.
        View buttons = notification.contentView.apply(app, new FrameLayout(app));
        buttons.findViewById(R.id.go).performClick();
        Intent boost = shadowOf(app).getNextStartedActivity();
        assertEquals(BBoostActivity.class.getName(), boost.getComponent().getClassName());
        assertEquals(3, boost.getIntExtra("from", 0));

        // A battery reading of 38.3 °C restarts the service with the tenths in its notification.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, 383));
        // Idling the main looper delivers the broadcast to the registered receivers before the
        // test reads the service start they requested.
        shadowOf(Looper.getMainLooper()).idle();
        // The restart intent is delivered by hand as startId 2, the command after the first.
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 2);
        View views = shadowOf(service).getLastForegroundNotification().contentView.apply(app, new FrameLayout(app));
        assertEquals("38.3°C", ((TextView) views.findViewById(R.id.mh)).getText().toString());
    }

    @Test
    public void keepServiceBearsTheDirectOnDestroyOfTheBatteryNotificationRefresh() {
        KeepService service = Robolectric.buildService(KeepService.class).create().startCommand(0, 1).get();
        ShadowService shadow = shadowOf(service);
        // BatteryNotification calls onDestroy on the live service, then starts it again.
        service.onDestroy();
        assertTrue(shadow.isForegroundStopped());
        // After the first onDestroy the screen receiver is no longer registered.
        assertEquals(0, screenReceivers());
        // Calling onDestroy a second time on the already destroyed service is tolerated before the
        // restart.
        service.onDestroy();
        service.onStartCommand(new Intent(app, KeepService.class), 0, 2);
        // The restart registers the receiver once more and posts the same layout again.
        assertEquals(1, screenReceivers());
        assertEquals(R.layout.cm, shadow.getLastForegroundNotification().contentView.getLayoutId());
    }
}
