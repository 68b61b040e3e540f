package best.game.global.joy.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.NotificationCompat;
import android.widget.ImageView;
import android.widget.TextView;

import best.game.global.joy.R;
import best.game.global.joy.bbconstant.AppConstants;
import best.game.global.joy.exad.BBSNotiActivity;
import best.game.global.joy.model.BBNotifiIngoreModel;
import best.game.global.joy.model.BBNotifiInterModel;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BBNotifiServiceTest {
    public static final String CHAT = "com.example.chat";

    private Application app;
    private BBNotifiService service;
    private NotificationManager manager;

    /** Runs the main looper (16 ms steps, so frames are drawn) until cond holds. */
    public static void waitFor(BooleanSupplier cond) {
        boolean met = false;
        for (int i = 0; i < 300 && !(met = cond.getAsBoolean()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            LockSupport.parkNanos(5_000_000L);
        }
        assertTrue("timed out", met);
    }

    /** Waits for BaseApplication's ignore-list seed, then installs the chat app. */
    public static void prepare(Application app) {
        int seeds = new HashSet<>(Arrays.asList(AppConstants.appPackages)).size();
        waitFor(() -> LitePal.findAll(BBNotifiIngoreModel.class).size() == seeds);
        ApplicationInfo info = new ApplicationInfo();
        info.packageName = CHAT;
        info.nonLocalizedLabel = "Chat";
        PackageInfo pkg = new PackageInfo();
        pkg.packageName = CHAT;
        pkg.applicationInfo = info;
        shadowOf(app.getPackageManager()).installPackage(pkg);
        shadowOf(app.getPackageManager()).setApplicationIcon(CHAT,
                new BitmapDrawable(app.getResources(), Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
    }

    /** Posts a notification of pkg to the listener, as the system does. */
    public static StatusBarNotification post(BBNotifiService service, String pkg, int id, boolean ongoing) {
        Notification n = new NotificationCompat.Builder(service, "c")
                .setSmallIcon(android.R.drawable.sym_def_app_icon)
                .setContentTitle("Hi").setContentText("See you at 8").setOngoing(ongoing).build();
        StatusBarNotification sbn = new StatusBarNotification(pkg, pkg, id, null, 0, 0, n,
                Process.myUserHandle(), null, 0L);
        shadowOf(service).addActiveNotification(sbn);
        service.onNotificationPosted(sbn);
        return sbn;
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prepare(app);
        service = Robolectric.setupService(BBNotifiService.class);
        manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void otherAppsNotificationIsStoredCancelledAndSummarised() {
        post(service, CHAT, 1, false);

        List<BBNotifiInterModel> stored = LitePal.findAll(BBNotifiInterModel.class);
        assertEquals(1, stored.size());
        assertEquals(CHAT, stored.get(0).getPname());
        assertEquals("Hi", stored.get(0).getTitle());
        assertEquals("See you at 8", stored.get(0).getContent());
        assertEquals(0, service.getActiveNotifications().length);
        assertNotNull(shadowOf(manager).getNotification(12));
    }

    @Test
    public void ignoredOwnAndOngoingNotificationsStay() {
        BBNotifiIngoreModel ignored = new BBNotifiIngoreModel();
        ignored.setPname(CHAT);
        ignored.save();

        post(service, CHAT, 1, false);
        post(service, app.getPackageName(), 2, false);
        post(service, "com.example.music", 3, true);

        assertEquals(0, LitePal.findAll(BBNotifiInterModel.class).size());
        assertEquals(3, service.getActiveNotifications().length);
        assertNull(shadowOf(manager).getNotification(12));
    }

    @Test
    public void notificationPageShowsTheAppItWasStartedFor() {
        post(service, CHAT, 1, false);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(BBSNotiActivity.class.getName(), started.getComponent().getClassName());
        BBSNotiActivity page = Robolectric.buildActivity(BBSNotiActivity.class, started).setup().get();
        assertEquals("Chat", ((TextView) page.findViewById(R.id.kz)).getText().toString());
        BitmapDrawable icon = (BitmapDrawable) ((ImageView) page.findViewById(R.id.ky)).getDrawable();
        assertNotNull(icon.getBitmap());
    }
}
