/*
 * Tests that send package broadcasts and follow the prompts the app opens. Before each test the
 * start-up pool work is awaited and KeepService is started from the start the app queued, so its
 * receivers are registered. Each test installs a package through the shadow package manager,
 * broadcasts with a package: URI, advances the main looper's clock and takes the next started
 * activity, then builds that page and clicks through it.
 */
package best.game.global.joy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import best.game.global.joy.MainTestWait;
import best.game.global.joy.R;
import best.game.global.joy.bestutils.FileSizeFormatter;
import best.game.global.joy.bestutils.StorageUtils;
import best.game.global.joy.db.AppStore;
import best.game.global.joy.service.KeepService;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The package broadcasts BBReceiver turns into the new-install and uninstall-leftovers prompts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppPromptsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * As on a device after the app's start: its start-up work done and KeepService holding the
     * receivers (from Android O the manifest filters get no package broadcasts).
     */
    @Before
    public void startApp() throws Exception {
        // The start-up work must be done first, so a package a test installs is new to the app.
        MainTestWait.poolIdle();
        // Takes the service start the app queued during start-up and runs create and one start
        // command on it.
        Robolectric.buildService(KeepService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
    }

    private void install(String pkg, String... permissions) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = "Test app";
        // The requested permissions are what the install prompt counts as sensitive groups.
        info.requestedPermissions = permissions;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private Intent broadcastAndGetStarted(String action, String pkg, int waitSeconds) {
        app.sendBroadcast(new Intent(action, Uri.parse("package:" + pkg)));
        // Advances the main looper's clock by waitSeconds, so delayed handling of the broadcast
        // runs before the started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(waitSeconds));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void newPackageOpensPromptWithItsSensitivePermissionGroups() {
        // The test expects these four permissions to yield two sensitive groups, passed as "0_2"
        // and shown as 2.
        install("com.test.camera", Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS, Manifest.permission.INTERNET);
        Intent prompt = broadcastAndGetStarted(Intent.ACTION_PACKAGE_ADDED, "com.test.camera", 1);
        assertEquals(BBPkgAddActivity.class.getName(), prompt.getComponent().getClassName());
        assertEquals("0_2", prompt.getStringExtra("dangerous_index"));
        assertTrue(AppStore.hasApp("com.test.camera"));

        BBPkgAddActivity add = Robolectric.buildActivity(BBPkgAddActivity.class, prompt).setup().get();
        assertEquals(app.getString(R.string.cb, "2"), ((TextView) add.findViewById(R.id.ms)).getText().toString());
        add.findViewById(R.id.az).performClick();

        Intent details = shadowOf(add).getNextStartedActivity();
        BBPkgPermissionActivity page = Robolectric.buildActivity(BBPkgPermissionActivity.class, details).setup().get();
        assertEquals(2, ((RecyclerView) page.findViewById(R.id.jp)).getAdapter().getItemCount());
        // Clicking mr on the details page must start ACTION_DELETE for the package.
        page.findViewById(R.id.mr).performClick();
        Intent uninstall = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.test.camera", uninstall.getDataString());
    }

    @Test
    public void updateOfAKnownPackageOpensNoPrompt() {
        install("com.test.known", Manifest.permission.CAMERA);
        // The package is recorded before its broadcast, so the app is expected to treat it as an
        // update and open nothing.
        AppStore.saveApp(app, "com.test.known");
        assertNull(broadcastAndGetStarted(Intent.ACTION_PACKAGE_ADDED, "com.test.known", 1));
    }

    @Test
    public void removedPackageLeadsToLeftoversPageThatCleansThem() throws Exception {
        File root = new File(StorageUtils.getStoragePath());
        root.mkdirs();
        final File leftover = new File(root, "com.test.gone.cache");
        FileOutputStream out = new FileOutputStream(leftover);
        out.write(new byte[2048]);
        out.close();
        // A folder named after the package goes with what it holds.
        final File folder = new File(root, "com.test.gone");
        File inFolder = new File(folder, "data.bin");
        folder.mkdirs();
        inFolder.createNewFile();
        // File.length of a folder depends on the file system, so the expected total takes it from
        // the folder rather than a fixed number; e.g. 4096 gives 6144 bytes.
        final long leftoverSize = 2048 + folder.length();
        final String sizeText = FileSizeFormatter.formatSize(leftoverSize).value + "KB";

        // The test expects nothing within 4 s of looper time after the removal and the leftovers
        // page after one more second.
        assertNull(broadcastAndGetStarted(Intent.ACTION_PACKAGE_REMOVED, "com.test.gone", 4));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent prompt = shadowOf(app).getNextStartedActivity();
        assertEquals(BBUnInsPkgActivity.class.getName(), prompt.getComponent().getClassName());

        final BBUnInsPkgActivity page = Robolectric.buildActivity(BBUnInsPkgActivity.class, prompt).setup().get();
        final TextView size = page.findViewById(R.id.gz).findViewById(R.id.na);
        // The size is computed in the background; the wait runs the main looper until the text
        // matches.
        MainTestWait.until(() -> size.getText().toString().equals(sizeText));
        page.findViewById(R.id.b2).performClick();

        Intent result = shadowOf(page).getNextStartedActivity();
        assertEquals(BBUnInsPkgDetailActivity.class.getName(), result.getComponent().getClassName());
        // The details page receives the cleaned size in the uninstall_app extra.
        assertEquals(leftoverSize, result.getLongExtra("uninstall_app", 0));
        // Deletion runs in the background, so the wait polls until the file and the folder are
        // both gone.
        MainTestWait.until(() -> !leftover.exists() && !folder.exists());
        assertFalse(inFolder.exists());
    }
}
