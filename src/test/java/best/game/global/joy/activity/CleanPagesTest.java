/*
 * Runs the junk, boost, CPU cooling and battery saver pages, plus the temperature-unit setting,
 * from their start until view bk shows. They use real files on the emulated external storage,
 * shadow-installed packages and stored preferences. The private waitFor interleaves main-looper
 * steps with short real sleeps so pool work can finish. scannedApps installs packages and swaps
 * AppScanner's live package list under its lock, and rowFiles reads the names shown in one
 * category row's nested list. Each test checks a timestamp preference written when a page
 * finishes, plus effects such as deleted files, a killed background package or the shown
 * temperature.
 */
package best.game.global.joy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import best.game.global.joy.R;
import best.game.global.joy.bestutils.PrefsStore;
import best.game.global.joy.clean.AppScanner;
import best.game.global.joy.fragment.SettingFragment;
import best.game.global.joy.model.SdcardMediaModel;
import best.game.global.joy.notification.CommonNotification;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The cleaning pages from their starts to their result blocks.
 */
@RunWith(RobolectricTestRunner.class)
public class CleanPagesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Runs the main looper in 100 ms steps until the condition holds; pool work runs meanwhile. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 300 rounds of 100 ms looper time and a 10 ms real sleep, which is about 30 s of
        // simulated time and at least 3 s of wall time.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        // Asserting after the loop turns a timeout into a test failure instead of letting the test
        // run on.
        assertTrue(condition.getAsBoolean());
    }

    private static File write(File dir, String name, int size) throws Exception {
        // The result of mkdirs is ignored because the directory may already exist.
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes size zero bytes, so the file length equals size; for example, 2000 gives a
            // 2000-byte a.jpg.
            out.write(new byte[size]);
        }
        return file;
    }

    /** Installs non-system packages and makes them the scanned package list. */
    private List<String> scannedApps(int count) throws InterruptedException {
        Thread.sleep(300); // the start-up scan on the pool finishes first
        List<String> names = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            PackageInfo info = new PackageInfo();
            info.packageName = "com.example.app" + i;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = info.packageName;
            // Each package gets a blue icon so the pages have a drawable to show for it.
            shadowOf(app.getPackageManager()).installPackage(info);
            shadowOf(app.getPackageManager()).setApplicationIcon(info.packageName, new ColorDrawable(Color.BLUE));
            names.add(info.packageName);
        }
        List<String> live = AppScanner.getInstance(app).getPackageNames();
        // Locks the returned list itself while its contents are replaced, so the same list object
        // the scanner returned ends up holding exactly these names.
        synchronized (live) {
            live.clear();
            live.addAll(names);
        }
        return names;
    }

    private static boolean shown(android.app.Activity page, int id) {
        return page.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Names shown in the child list of one category row. */
    private static List<String> rowFiles(RecyclerView groups, int position) {
        // findViewByPosition returns null for rows that are not laid out, which is why the junk
        // test asks for a 3000dp-tall screen.
        RecyclerView children = groups.getLayoutManager().findViewByPosition(position).findViewById(R.id.fa);
        List<String> names = new ArrayList<>();
        // Only the child views that exist are read, so the names match what is laid out.
        for (int i = 0; i < children.getChildCount(); i++) {
            names.add(((TextView) children.getChildAt(i).findViewById(R.id.d_)).getText().toString());
        }
        return names;
    }

    @Test
    @Config(qualifiers = "h3000dp") // every category row on screen
    public void junkScanGroupsFilesAndCleanDeletesTheSelectedOnes() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        // Files go into DCIM, Movies, Download and Music, plus a text file in the root that falls
        // in none of the checked categories.
        File photo = write(new File(root, "DCIM"), "a.jpg", 2000);
        File video = write(new File(root, "Movies"), "b.mp4", 3000);
        File apk = write(new File(root, "Download"), "c.apk", 4000);
        File song = write(new File(root, "Music"), "d.mp3", 5000);
        File note = write(root, "e.txt", 100);

        // The first scan runs to its result before the second page opens, so the APK row check
        // below covers two scans.
        BBRubbishActivity first = Robolectric.buildActivity(BBRubbishActivity.class).setup().get();
        waitFor(() -> shown(first, R.id.k6));
        // A second scan before any clean finds the same files and stores the APK row only once.
        BBRubbishActivity page = Robolectric.buildActivity(BBRubbishActivity.class,
                new Intent(app, BBRubbishActivity.class).putExtra("from", 2)).setup().get();
        waitFor(() -> shown(page, R.id.k6));
        // One more second of looper time lets late database writes land before the query.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Rows of type "0" hold the APK path; exactly one row means the repeat scan added no
        // duplicate.
        List<SdcardMediaModel> rows = LitePal.where("type=?", "0").find(SdcardMediaModel.class);
        assertEquals(1, rows.size());
        assertEquals(apk.getAbsolutePath(), rows.get(0).getPath());

        RecyclerView groups = page.findViewById(R.id.k5);
        // Rows 0 to 3 hold the photo, video, APK and music files in that order, one file each.
        assertEquals(List.of("a.jpg"), rowFiles(groups, 0));
        assertEquals(List.of("b.mp4"), rowFiles(groups, 1));
        assertEquals(List.of("c.apk"), rowFiles(groups, 2));
        assertEquals(List.of("d.mp3"), rowFiles(groups, 3));

        // Every file starts selected; unselect the song, then clean.
        RecyclerView songRow = groups.getLayoutManager().findViewByPosition(3).findViewById(R.id.fa);
        ((CheckBox) songRow.getChildAt(0).findViewById(R.id.d8)).performClick();
        // k3 starts the clean, and waiting for bk means the deletion has finished.
        page.findViewById(R.id.k3).performClick();
        waitFor(() -> shown(page, R.id.bk));

        // The selected files are gone, while the unselected song and the uncategorised text file
        // remain.
        assertFalse(photo.exists());
        assertFalse(video.exists());
        assertFalse(apk.exists());
        assertTrue(song.exists());
        assertTrue(note.exists());
        assertTrue(PrefsStore.getLong(app, "sha_last_c_rub") > 0);
    }

    @Test
    public void boostReminderOpensBoostWhichKillsTheAppsAndIsRememberedFiveMinutes() throws Exception {
        // One installed app becomes the whole scanned list, so it is the package the boost is
        // expected to kill.
        List<String> apps = scannedApps(1);
        // CleanScheduler's boost reminder (its singleton may hold an earlier test's context).
        new CommonNotification(app).showNotification(10);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The reminder is looked up under id 101.
        Notification reminder = shadowOf(manager).getNotification(101);
        assertNotNull(reminder);
        // Sending the content intent records an activity start on the shadow application, which is
        // then read back as the boost page's intent.
        reminder.contentIntent.send();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(BBoostActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(110, started.getIntExtra("from", 0));

        BBoostActivity page = Robolectric.buildActivity(BBoostActivity.class, started).setup().get();
        // Opening the boost page cancels the reminder.
        assertNull(shadowOf(manager).getNotification(101));
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        waitFor(() -> shown(page, R.id.bk));
        // The shadow ActivityManager records the package last passed to killBackgroundProcesses.
        assertEquals(apps.get(0), shadowOf(am).getBackgroundPackage());
        assertTrue(PrefsStore.getLong(app, "sha_last_c_boo") > 0);

        // A looping animation moves the test clock on, so "at once" means well before the 4 s scan.
        long start = SystemClock.uptimeMillis();
        BBoostActivity again = Robolectric.buildActivity(BBoostActivity.class).setup().get();
        assertTrue(shown(again, R.id.bk));
        assertTrue(SystemClock.uptimeMillis() - start < 4000);
    }

    @Test
    public void cpuCoolingReachesItsResultInFahrenheit() throws Exception {
        PrefsStore.putString(app, "temperature_type", "F");
        // The battery extra is in tenths of a degree Celsius, so 305 means 30.5 °C; the sticky
        // broadcast is kept for a later receiver registration to read.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, 305));
        // The "F" unit is stored before the page is built so the page reads it on start.
        BBCPUActivity page = Robolectric.buildActivity(BBCPUActivity.class,
                new Intent(app, BBCPUActivity.class).putExtra("from", 4)).setup().get();
        waitFor(() -> shown(page, R.id.bk));

        assertTrue(PrefsStore.getLong(app, "sha_last_c_cpu") > 0);
        // 30.5 °C is 86.9 °F; the title gives the drop in the same unit as the shown temperature.
        Matcher now = Pattern.compile("[-0-9.]+").matcher(((TextView) page.findViewById(R.id.mg)).getText());
        Matcher drop = Pattern.compile("[-0-9.]+").matcher(((TextView) page.findViewById(R.id.bj)).getText());
        assertTrue(now.find() && drop.find());
        // Expects the drop to equal 86.9 minus the shown value; for example, a shown 80.0 needs a
        // drop of 6.9, within 0.02.
        assertEquals(86.9f - Float.parseFloat(now.group()), Float.parseFloat(drop.group()), 0.02f);
    }

    @Test
    public void batterySaverShowsEveryPageOfAppsThenItsResult() throws Exception {
        // Nine installed apps make up the scanned list for the battery pages.
        scannedApps(9);
        BBatteryActivity page = Robolectric.buildActivity(BBatteryActivity.class,
                new Intent(app, BBatteryActivity.class).putExtra("from", 5)).setup().get();
        waitFor(() -> shown(page, R.id.bk));

        assertTrue(PrefsStore.getLong(app, "sha_last_batt") > 0);
        // The third page holds the ninth app alone.
        assertNotNull(((BitmapDrawable) ((ImageView) page.findViewById(R.id.em)).getDrawable()).getBitmap());
        assertNull(((BitmapDrawable) ((ImageView) page.findViewById(R.id.en)).getDrawable()).getBitmap());
    }

    @Test
    public void temperatureUnitIsSavedOnlyBySaveAndShownInSettings() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SettingFragment settings = new SettingFragment();
        // commitNow attaches the fragment at once, so getView is non-null for the clicks below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, settings).commitNow();

        settings.getView().findViewById(R.id.gw).performClick();
        // The request the fragment made is taken from the host and used to build the real chooser
        // activity.
        Intent request = shadowOf(host).getNextStartedActivityForResult().intent;
        BBSetTempActivity cancelled = Robolectric.buildActivity(BBSetTempActivity.class, request).setup().get();
        // Picking ji and then leaving through md must not store the unit; the "C" default passed
        // to getString shows the key is absent or still "C".
        cancelled.findViewById(R.id.ji).performClick();
        cancelled.findViewById(R.id.md).performClick();
        assertEquals("C", PrefsStore.getString(app, "temperature_type", "C"));

        settings.getView().findViewById(R.id.gw).performClick();
        request = shadowOf(host).getNextStartedActivityForResult().intent;
        BBSetTempActivity chooser = Robolectric.buildActivity(BBSetTempActivity.class, request).setup().get();
        // Picking ji and confirming with n8 stores "F" and finishes the chooser.
        chooser.findViewById(R.id.ji).performClick();
        chooser.findViewById(R.id.n8).performClick();
        assertTrue(chooser.isFinishing());
        assertEquals("F", PrefsStore.getString(app, "temperature_type", "C"));
        // Robolectric does not pass results back on its own, so the chooser's code and data are
        // handed to the host for the fragment to update n9.
        shadowOf(host).receiveResult(request, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        assertEquals(app.getString(R.string.e8), ((TextView) settings.getView().findViewById(R.id.n9)).getText().toString());
    }
}
