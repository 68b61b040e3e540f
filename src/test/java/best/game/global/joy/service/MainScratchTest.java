package best.game.global.joy.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;

import best.game.global.joy.activity.BBUnInsPkgDetailActivity;
import best.game.global.joy.bestutils.AppUtils;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class MainScratchTest {
    @Test
    public void scratch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            System.out.println("MAINDBG receiver " + w.broadcastReceiver + " " + w.intentFilter.countActions() + " " + (w.intentFilter.countActions() > 0 ? w.intentFilter.getAction(0) : ""));
        }
        PackageInfo info = new PackageInfo();
        info.packageName = "com.test.camera";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = "com.test.camera";
        info.requestedPermissions = new String[]{"android.permission.CAMERA"};
        shadowOf(app.getPackageManager()).installPackage(info);
        System.out.println("MAINDBG perms " + AppUtils.getRequestedPermissions(app, "com.test.camera"));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.test.camera")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("MAINDBG started " + shadowOf(app).getNextStartedActivity());

        Intent intent = new Intent(app, BBUnInsPkgDetailActivity.class);
        BBUnInsPkgDetailActivity page = Robolectric.buildActivity(BBUnInsPkgDetailActivity.class, intent).setup().get();
        java.lang.reflect.Field f = BBUnInsPkgDetailActivity.class.getDeclaredField("step");
        f.setAccessible(true);
        System.out.println("MAINDBG t0 step " + f.get(page) + " bk " + page.findViewById(best.game.global.joy.R.id.bk).getVisibility());
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            System.out.println("MAINDBG t" + (i+1)*100 + " step " + f.get(page) + " bk " + page.findViewById(best.game.global.joy.R.id.bk).getVisibility() + " bl " + page.findViewById(best.game.global.joy.R.id.bl).getVisibility());
        }
    }
}
