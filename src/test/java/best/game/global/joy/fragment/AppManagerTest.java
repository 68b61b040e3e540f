/*
 * Drives BBManagerActivity's two tabs. The install helper adds a fake package to the package
 * manager and also saves its AppStore row, and the installed tab lists only the user app, leaving
 * the system app out. The second test copies the APK that the Robolectric build produces, records
 * it as a scanned SdcardMediaModel, and deletes it through the APK tab's confirmation. layOut
 * gives a RecyclerView a real size so that getChildAt returns bound rows.
 */
package best.game.global.joy.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import best.game.global.joy.MainTestWait;
import best.game.global.joy.R;
import best.game.global.joy.activity.BBManagerActivity;
import best.game.global.joy.adapter.AppSectionAdapter;
import best.game.global.joy.db.AppStore;
import best.game.global.joy.model.SdcardMediaModel;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The two tabs of the app manager: installed apps from the AppModel table and APK files the junk
 * scan stored.
 */
@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Both the package manager entry and the AppStore row are needed. The label comes from
     * nonLocalizedLabel, and the tab reads its apps from the table.
     */
    private void install(String pkg, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        shadowOf(app.getPackageManager()).installPackage(info);
        AppStore.saveApp(app, pkg);
    }

    /**
     * Measures the list at exactly 1080 wide and at most 4000 high, then lays it out in that box,
     * so that it creates and binds its visible rows.
     */
    private static RecyclerView layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    @Test
    public void installedTabListsUserAppsAndUninstallsTheChecked() throws Exception {
        install("com.test.notes", "Notes", 0);
        install("com.test.phone", "Phone", ApplicationInfo.FLAG_SYSTEM);
        ActivityController<BBManagerActivity> controller = Robolectric.buildActivity(BBManagerActivity.class).setup();
        BBManagerActivity page = controller.get();
        final RecyclerView list = page.findViewById(R.id.jm);
        // The list loads asynchronously. Only Notes should appear, because Phone carries
        // FLAG_SYSTEM.
        MainTestWait.until(() -> list.getAdapter().getItemCount() == 1);

        View row = layOut(list).getChildAt(0);
        assertEquals("Notes", ((TextView) row.findViewById(R.id.mt)).getText().toString());
        // Checks the row, then the uninstall button starts an ACTION_DELETE prompt for that
        // package.
        row.findViewById(R.id.b9).performClick();
        page.findViewById(R.id.nb).performClick();
        Intent uninstall = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.test.notes", uninstall.getDataString());

        // Back from the system prompt, once BBReceiver has dropped the removed app's row.
        AppStore.deleteApp("com.test.notes");
        // Pausing and resuming makes the page reload from the table, which no longer has the row.
        controller.pause().resume();
        MainTestWait.until(() -> list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void apkTabListsAScannedApkAndDeletesItOnConfirmation() throws Exception {
        // An APK file of this app itself (aapt's package of its manifest and resources).
        File apk = new File(app.getExternalFilesDir(null), "copy.apk");
        // Creates the external files directory first, because Files.copy needs the parent to
        // exist.
        apk.getParentFile().mkdirs();
        Properties config = new Properties();
        // Robolectric's test config names the resource APK built for this module. Copying it gives
        // a real package file.
        config.load(getClass().getResourceAsStream("/com/android/tools/test_config.properties"));
        Files.copy(new File(config.getProperty("android_resource_apk")).toPath(), apk.toPath());
        SdcardMediaModel scanned = new SdcardMediaModel();
        scanned.setName(apk.getName());
        scanned.setPath(apk.getPath());
        // The row is saved with type 0 for the APK tab to list it.
        scanned.setType(0);
        scanned.save();

        BBManagerActivity page = Robolectric.buildActivity(BBManagerActivity.class).setup().get();
        ((ViewPager) page.findViewById(R.id.nn)).setCurrentItem(1);
        final RecyclerView sections = page.findViewById(R.id.jd);
        // The section adapter is set asynchronously, so the test waits for it.
        MainTestWait.until(() -> sections.getAdapter() != null);
        // The first section's inner list holds the APK row.
        RecyclerView installed = layOut(sections).getChildAt(0).findViewById(R.id.jo);
        // A new section view bound to the inner list that already exists lays that list out too.
        AppSectionAdapter adapter = (AppSectionAdapter) sections.getAdapter();
        // Builds and binds an extra section holder at position 0. Its inner list must still end up
        // with a layout manager.
        AppSectionAdapter.SectionViewHolder fresh = adapter.createViewHolder(sections, 0);
        adapter.bindViewHolder(fresh, 0);
        assertNotNull(((RecyclerView) fresh.itemView.findViewById(R.id.jo)).getLayoutManager());
        View row = layOut(installed).getChildAt(0);
        row.findViewById(R.id.b9).performClick();
        page.findViewById(R.id.b0).performClick();
        // The first click must make the confirmation view visible before the second click confirms
        // the delete.
        assertEquals(View.VISIBLE, page.findViewById(R.id.gt).getVisibility());
        page.findViewById(R.id.n8).performClick();

        // Confirming removes both the file on disk and the row from the inner list.
        assertFalse(apk.exists());
        assertEquals(0, installed.getAdapter().getItemCount());
    }
}
