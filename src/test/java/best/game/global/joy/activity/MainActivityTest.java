/*
 * Checks the home page reached through the launcher intent. Each of nine entries starts its page
 * with no "from" extra and a component declared in the manifest, the storage permission is
 * requested and a last-used time is stored. A stored lock password sends the lock entry to a
 * different page. In settings, two clicked checkboxes leave package add and remove broadcasts
 * starting no activity, and the about link resolves to BBPrivacyActivity. launch and
 * clickAndGetStarted are the shared steps.
 */
package best.game.global.joy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import best.game.global.joy.MainTestWait;
import best.game.global.joy.R;
import best.game.global.joy.bestutils.AppUtils;
import best.game.global.joy.bestutils.PrefsStore;
import best.game.global.joy.browser.BBPrivacyActivity;
import best.game.global.joy.service.KeepService;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private MainActivity launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher intent for the app's own package must name MainActivity, which shows it is
        // the declared launcher entry.
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    private Class<?> clickAndGetStarted(MainActivity home, int id) throws Exception {
        home.findViewById(id).performClick();
        // getNextStartedActivity removes the start it returns, so each click in the loop reads its
        // own intent.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertFalse(started.hasExtra("from"));
        // resolveActivity returns null for a component the manifest does not declare, so this
        // catches pages that were never registered.
        ResolveInfo declared = app.getPackageManager().resolveActivity(started, 0);
        assertNotNull("not in the manifest: " + started.getComponent(), declared);
        return Class.forName(started.getComponent().getClassName());
    }

    @Test
    public void launcherOpensHomeWhoseEntriesStartTheirPages() throws Exception {
        MainActivity home = launch();
        // ids and pages are paired by index, entry i being expected to start page i.
        int[] ids = {R.id.main_junk, R.id.main_boost, R.id.main_cpu, R.id.main_battery, R.id.main_notifi,
                R.id.main_manager, R.id.main_clipboard, R.id.main_lock, R.id.main_browser};
        Class<?>[] pages = {BBRubbishActivity.class, BBoostActivity.class, BBCPUActivity.class,
                BBatteryActivity.class, BBNotifiActivity.class, BBManagerActivity.class,
                BBClipboardActivity.class, BBLockerGuideActivity.class, BBPrivacyActivity.class};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(pages[i], clickAndGetStarted(home, ids[i]));
        }
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(AppUtils.getLastUsedTime(app) > 0);
    }

    @Test
    public void appLockEntryOpensTheLockPageOnceAPasswordIsSet() throws Exception {
        // With a password stored, the lock entry goes to BBLockerSelfActivity instead of
        // BBLockerGuideActivity.
        PrefsStore.putString(app, "sha_app_lock_pwd", "1397");
        assertEquals(BBLockerSelfActivity.class, clickAndGetStarted(launch(), R.id.main_lock));
    }

    @Test
    public void settingsSwitchesTurnOffTheReceiverPromptsAndAboutOpensLinksInApp() throws Exception {
        // Pool work left from start-up is let finish before the service and broadcasts are set up.
        MainTestWait.poolIdle();
        // KeepService is built from the next service start recorded on the application, so it runs
        // with the intent the app itself sent.
        Robolectric.buildService(KeepService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.test.camera";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        // The installed package requests CAMERA, giving the added-package broadcast a permission
        // to act on.
        info.requestedPermissions = new String[]{Manifest.permission.CAMERA};
        shadowOf(app.getPackageManager()).installPackage(info);

        MainActivity home = launch();
        home.findViewById(R.id.main_tab_setting).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.main_setting).getVisibility());
        ((CheckBox) home.findViewById(R.id.kq)).performClick();
        ((CheckBox) home.findViewById(R.id.kr)).performClick();

        // One broadcast names the installed package and one a package that was never installed.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.test.camera")));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.test.gone")));
        // Six seconds of looper time cover any delayed reaction, after which no activity start may
        // be recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(shadowOf(app).getNextStartedActivity());

        home.findViewById(R.id.main_tab_about).performClick();
        home.findViewById(R.id.mz).performClick();
        Intent link = shadowOf(home).getNextStartedActivity();
        // The link intent is resolved through the package manager because it need not name the
        // component directly.
        assertEquals(BBPrivacyActivity.class.getName(),
                app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
    }
}
