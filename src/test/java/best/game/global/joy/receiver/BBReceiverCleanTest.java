/*
 * Checks how BBReceiver and BBScrReceiver respond to system broadcasts. Power connected and user
 * present open their pages only when sc_charge or sc_unlock is set to 1. Screen-off posts the CPU
 * reminder, adds the junk and boost reminders only when the app's last-use time is long past, and
 * posts nothing again within their windows.
 */
package best.game.global.joy.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;

import best.game.global.joy.R;
import best.game.global.joy.activity.BBChargeActivity;
import best.game.global.joy.activity.BBRubbishActivity;
import best.game.global.joy.activity.BBUnlockCleanActivity;
import best.game.global.joy.bestutils.PrefsStore;
import best.game.global.joy.clean.CleanScheduler;
import best.game.global.joy.notification.CpuNotification;
import best.game.global.sdk.kinter.PrefsHelper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BBReceiverCleanTest {
    /**
     * The Robolectric application, used as the context for every receiver call.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void powerConnectedOpensTheChargingScreenOnlyWhenItsSwitchIsOn() {
        Intent power = new Intent(Intent.ACTION_POWER_CONNECTED);
        // With sc_charge unset, the first broadcast starts nothing.
        new BBReceiver().onReceive(app, power);
        assertNull(shadowOf(app).getNextStartedActivity());

        PrefsHelper.putInt(app, "sc_charge", 1);
        new BBReceiver().onReceive(app, power);
        assertEquals(BBChargeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void userPresentOpensUnlockCleanOnlyWhenItsSwitchIsOnAndItReachesItsResult() {
        Intent present = new Intent(Intent.ACTION_USER_PRESENT);
        new BBReceiver().onReceive(app, present);
        assertNull(shadowOf(app).getNextStartedActivity());

        PrefsHelper.putInt(app, "sc_unlock", 1);
        new BBReceiver().onReceive(app, present);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(BBUnlockCleanActivity.class.getName(), started.getComponent().getClassName());
        BBUnlockCleanActivity page = Robolectric.buildActivity(BBUnlockCleanActivity.class, started).setup().get();
        // Advances the main looper in steps of 100 ms, up to 100 times or about 10 s of simulated
        // time, until the result view becomes visible.
        for (int i = 0; i < 100 && page.findViewById(R.id.bk).getVisibility() != View.VISIBLE; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(View.VISIBLE, page.findViewById(R.id.bk).getVisibility());
    }

    /** CleanScheduler and CpuNotification keep the context of the first test that used them. */
    private static void resetSingleton(Class<?> type) throws Exception {
        // Sets the class's static instance field to null, so the next use creates a new one with
        // this test's application.
        Field field = type.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
    }

    @Test
    public void screenBroadcastsPostTheRemindersOncePerWindowAndJunkAndBoostOnlyWhenTheAppIsIdle() throws Exception {
        resetSingleton(CleanScheduler.class);
        resetSingleton(CpuNotification.class);
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        Intent screenOff = new Intent(Intent.ACTION_SCREEN_OFF);

        // Used just now: only the CPU reminder.
        PrefsStore.putLong(app, "app_last_use_time", Long.MAX_VALUE / 2);
        new BBScrReceiver().onReceive(app, screenOff);
        // Only notification 11 is posted, and 100 and 101 are absent.
        assertNotNull(shadowOf(manager).getNotification(11));
        assertNull(shadowOf(manager).getNotification(100));
        assertNull(shadowOf(manager).getNotification(101));

        // Idle for long: the junk and boost reminders; the junk one opens the junk page.
        PrefsStore.putLong(app, "app_last_use_time", 0);
        new BBScrReceiver().onReceive(app, screenOff);
        assertNotNull(shadowOf(manager).getNotification(101));
        Notification junk = shadowOf(manager).getNotification(100);
        Intent open = shadowOf(junk.contentIntent).getSavedIntent();
        assertEquals(BBRubbishActivity.class.getName(), open.getComponent().getClassName());
        // The junk notification's intent carries a from value of 100, the same number as its
        // notification id.
        assertEquals(100, open.getIntExtra("from", 0));

        // Within their windows nothing is posted again.
        manager.cancelAll();
        new BBScrReceiver().onReceive(app, screenOff);
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }
}
