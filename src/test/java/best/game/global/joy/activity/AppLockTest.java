/*
 * Robolectric tests that build the lock pages, type into lock_pwd_edit and press lock_pwd_ok
 * through enterPassword, then check what landed in PrefsStore, the LitePal tables, the intruder
 * folder and the queue of started activities. The tests share the application, its database and
 * the shadow package manager, into which saveApp installs PKG with its AppModel row. Work the
 * pages hand to thread pools is awaited either by MainTestWait, which holds the pool so results
 * stay queued on the main looper, or by waitFor, which keeps running that looper while it polls.
 */
package best.game.global.joy.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.hardware.Camera;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import best.game.global.joy.MainTestWait;
import best.game.global.joy.R;
import best.game.global.joy.bestutils.PrefsStore;
import best.game.global.joy.clean.AppLockMonitor;
import best.game.global.joy.manager.IntruderCaptureManager;
import best.game.global.joy.model.AppModel;
import best.game.global.joy.model.LockModel;
import best.game.global.joy.model.SdcardMediaModel;
import best.game.global.joy.receiver.BBScrReceiver;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;

/** App lock: password setup, the self page, app picking, the lock screen and intruder photos. */
@RunWith(RobolectricTestRunner.class)
public class AppLockTest {
    /**
     * PrefsStore key holding the chosen password: tests read it to see what setup saved and write
     * it to preset a password.
     */
    private static final String KEY = "sha_app_lock_pwd";
    /**
     * Package the tests install, lock and bring to the front; intruder photo names carry it after
     * the label.
     */
    private static final String PKG = "com.example.chat";
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Both singletons keep the application of the test that made them.
        for (Class<?> c : new Class<?>[]{AppLockMonitor.class, IntruderCaptureManager.class}) {
            // Assumes each class has a static field named exactly instance; getDeclaredField
            // throws NoSuchFieldException otherwise, failing every test in setUp.
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    @Test
    public void guideSetsPasswordTypedTwiceAndOpensLockHome() {
        BBLockerGuideActivity guide = Robolectric.buildActivity(BBLockerGuideActivity.class).setup().get();
        guide.findViewById(R.id.h5).performClick();
        // The set-password page is built from the intent the guide started for a result, so it
        // runs with what the guide passed it.
        ShadowActivity.IntentForResult forResult = shadowOf(guide).getNextStartedActivityForResult();
        BBLockerSetPwdActivity setPwd = Robolectric.buildActivity(BBLockerSetPwdActivity.class,
                forResult.intent).setup().get();

        // Two different entries are a mismatch; the test expects nothing to be stored, so the key
        // still reads "".
        enterPassword(setPwd, "1234");
        enterPassword(setPwd, "5678");
        assertEquals("", PrefsStore.getString(app, KEY, ""));
        // After the mismatch, a matching pair of entries is expected to save the password, finish
        // the page and open the lock home.
        enterPassword(setPwd, "1234");
        enterPassword(setPwd, "1234");

        assertEquals("1234", PrefsStore.getString(app, KEY, ""));
        assertTrue(setPwd.isFinishing());
        assertTrue(nextStarted(BBLockerHomeActivity.class) != null);
        // Robolectric does not route the result back by itself, so the set-password page's result
        // code and intent are handed to the guide by hand; the test expects that to finish the
        // guide.
        shadowOf(guide).receiveResult(forResult.intent, shadowOf(setPwd).getResultCode(),
                shadowOf(setPwd).getResultIntent());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void selfPageLetsInOnlyTheRightPassword() {
        PrefsStore.putString(app, KEY, "1234");
        BBLockerSelfActivity self = Robolectric.buildActivity(BBLockerSelfActivity.class).setup().get();

        // nextStarted drains the queue while it looks, so the check after the right password sees
        // only starts made after this one.
        enterPassword(self, "0000");
        assertFalse(self.isFinishing());
        assertNull(nextStarted(BBLockerHomeActivity.class));

        enterPassword(self, "1234");
        assertTrue(self.isFinishing());
        assertTrue(nextStarted(BBLockerHomeActivity.class) != null);
    }

    @Test
    public void checkingAnAppInTheGuideLocksIt() throws Exception {
        // The app starts unlocked, so the guide's counter begins at 0.
        saveApp(false);
        final BBLockerGuideActivity guide = MainTestWait.startWithPoolHeld(BBLockerGuideActivity.class).get();
        // The loaded rows reach the adapter's list on the main looper only.
        assertEquals(0, guide.<RecyclerView>findViewById(R.id.hh).getAdapter().getItemCount());
        final TextView button = guide.findViewById(R.id.h5);
        // The guide's button formats R.string.ey with a number that goes from "0" to "1" once the
        // row is checked; polling it tells when the loaded rows have reached the list.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return button.getText().toString().equals(guide.getString(R.string.ey, "0"));
            }
        });

        // rowOf lays out the list to get real child rows, then the eb view inside the "Chat" row
        // is clicked.
        rowOf(guide.<RecyclerView>findViewById(R.id.hh), R.id.ee, "Chat").findViewById(R.id.eb).performClick();
        shadowOf(getMainLooper()).idle();

        // Checking must both mark the AppModel row locked and add exactly one LockModel row for
        // the package.
        assertTrue(LitePal.where("pname = ?", PKG).find(AppModel.class).get(0).isLocked());
        assertEquals(1, LitePal.where("pname = ?", PKG).find(LockModel.class).size());
        assertEquals(guide.getString(R.string.ey, "1"), button.getText().toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void lockedAppInFrontOpensLockScreenThatCapturesIntrudersAndOpensForThePassword() throws Exception {
        // Sets up a locked app: the password, a locked AppModel row and its LockModel row.
        PrefsStore.putString(app, KEY, "1234");
        saveApp(true);
        LockModel lock = new LockModel();
        lock.setPname(PKG);
        lock.save();
        // The camera permission and a front-facing camera at id 0 let the lock page take an
        // intruder photo.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        UsageStatsManager usm = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        // A foreground event one second old makes PKG the app in front when the screen comes on.
        shadowOf(usm).addEvent(PKG, System.currentTimeMillis() - 1000, UsageEvents.Event.MOVE_TO_FOREGROUND);

        // The receiver is called directly rather than through a broadcast; idling the main looper
        // runs what it posted, which the test expects to start BBLockerActivity for PKG.
        new BBScrReceiver().onReceive(app, new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(getMainLooper()).idle();
        Intent lockIntent = nextStarted(BBLockerActivity.class);
        assertEquals(PKG, lockIntent.getStringExtra("intent_lock_pname"));

        BBLockerActivity locker = Robolectric.buildActivity(BBLockerActivity.class, lockIntent).setup().get();
        // Four wrong entries: the page must stay open, show lock_wrong as hint and save one
        // intruder photo.
        for (int i = 0; i < 4; i++) {
            enterPassword(locker, "0000");
        }
        assertFalse(locker.isFinishing());
        EditText input = locker.findViewById(R.id.lock_pwd_edit);
        String wrong = app.getString(R.string.lock_wrong);
        assertEquals(wrong, input.getHint().toString());
        // The hint must fit the text area: its measured width in the input's paint may not exceed
        // the width left after both total paddings, which needs the real layout the NATIVE
        // graphics mode and fixed screen qualifiers give this test.
        assertTrue(input.getPaint().measureText(wrong)
                <= input.getWidth() - input.getTotalPaddingLeft() - input.getTotalPaddingRight());
        // The photo is saved off the main thread, so the check polls until one type 10 row exists.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return LitePal.where("type = ? ", "10").find(SdcardMediaModel.class).size() == 1;
            }
        });
        SdcardMediaModel photo = LitePal.where("type = ? ", "10").find(SdcardMediaModel.class).get(0);
        // Photo names start with the app label, then the package, each followed by an underscore.
        assertTrue(photo.getName().startsWith("Chat_" + PKG + "_"));
        assertTrue(new File(photo.getPath()).exists());

        enterPassword(locker, "1234");
        assertTrue(locker.isFinishing());
        // The lock state is written in the background; the test expects it to become 1 after the
        // right password.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return LitePal.where("pname = ? ", PKG).find(LockModel.class).get(0).getLockState() == 1;
            }
        });
        // Unlocked since the screen came on: the screen going off and on does not lock it again.
        new BBScrReceiver().onReceive(app, new Intent(Intent.ACTION_SCREEN_OFF));
        // A fresh foreground event, so the missing lock start below comes from the unlock state
        // and not from PKG having left the front.
        shadowOf(usm).addEvent(PKG, System.currentTimeMillis() - 100, UsageEvents.Event.MOVE_TO_FOREGROUND);
        new BBScrReceiver().onReceive(app, new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(getMainLooper()).idle();
        assertNull(nextStarted(BBLockerActivity.class));
    }

    @Test
    public void homeAsksForUsageAccessAndShowsTheHintOverSettings() throws Exception {
        saveApp(true);
        // The pool is held during start, so the loaded rows wait on the main looper until it is
        // idled.
        BBLockerHomeActivity home = MainTestWait.startWithPoolHeld(BBLockerHomeActivity.class).get();
        // The loaded rows reach the adapter's list on the main looper only.
        RecyclerView apps = home.findViewById(R.id.h8);
        assertEquals(0, apps.getAdapter().getItemCount());
        shadowOf(getMainLooper()).idle();
        assertTrue(apps.getAdapter().getItemCount() > 0);
        // Usage access is not granted in the test, and the test expects the card aa to be shown.
        View card = home.findViewById(R.id.aa);
        assertEquals(View.VISIBLE, card.getVisibility());

        card.findViewById(R.id.lock_auth_enable).performClick();
        assertTrue(nextStartedAction(Settings.ACTION_USAGE_ACCESS_SETTINGS));
        // Advancing the main looper's clock by 2 s lets delayed work run; the test expects it to
        // have started the hint page.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The hint page is built from the intent that was started; clicking its enable button must
        // finish it.
        BBAuthDialogActivity hint = Robolectric.buildActivity(BBAuthDialogActivity.class,
                nextStarted(BBAuthDialogActivity.class)).setup().get();
        assertEquals(hint.getString(R.string.ex),
                ((TextView) hint.findViewById(R.id.lock_auth_title)).getText().toString());
        hint.findViewById(R.id.lock_auth_enable).performClick();
        assertTrue(hint.isFinishing());
    }

    @Test
    public void photosPageListsAndDeletesAPhoto() throws Exception {
        // Two photos with different labels, so deleting one can be checked against the other.
        File file = savePhoto("Chat_" + PKG + "_2026-01-01 10.00.00.jpg");
        File other = savePhoto("Bank_com.example.bank_2026-01-01 10.01.00.jpg");

        BBLockerPhotosActivity photos = Robolectric.buildActivity(BBLockerPhotosActivity.class).setup().get();
        // The progress view hides once loading is done, after which the rows are in the list.
        final View progress = photos.findViewById(R.id.he);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return progress.getVisibility() == View.GONE;
            }
        });
        // A long click selects the Chat row; n8 is then clicked and the main looper idled so the
        // deletion completes.
        rowOf(photos.<RecyclerView>findViewById(R.id.hg), R.id.eh, "Chat").performLongClick();
        photos.findViewById(R.id.n8).performClick();
        shadowOf(getMainLooper()).idle();

        // Only the Chat file and its row go; the Bank row stays listed and hf is expected to be
        // GONE.
        assertFalse(file.exists());
        assertTrue(other.exists());
        assertEquals(1, LitePal.where("type = ? ", "10").find(SdcardMediaModel.class).size());
        rowOf(photos.<RecyclerView>findViewById(R.id.hg), R.id.eh, "Bank");
        assertEquals(View.GONE, photos.findViewById(R.id.hf).getVisibility());
    }

    @Test
    public void photoNamedOutsideThePatternShowsNothingOfTheRowBoundBefore() throws Exception {
        savePhoto("Chat_" + PKG + "_2026-01-01 10.00.00.jpg");
        // A name without the label_package_time form, listed as the second row.
        savePhoto("photo.jpg");
        BBLockerPhotosActivity photos = Robolectric.buildActivity(BBLockerPhotosActivity.class).setup().get();
        final RecyclerView list = photos.findViewById(R.id.hg);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() == 2;
            }
        });
        RecyclerView.Adapter adapter = list.getAdapter();
        // One holder bound to row 0 and then row 1 acts as a recycled row: the second bind must
        // clear the label rather than leave "Chat" from the first.
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(row, 0);
        assertEquals("Chat", ((TextView) row.itemView.findViewById(R.id.eh)).getText().toString());
        adapter.bindViewHolder(row, 1);
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.eh)).getText().toString());
    }

    /** A file in the intruder folder with its row, as IntruderCaptureManager stores a photo. */
    private File savePhoto(String name) throws Exception {
        File dir = new File(app.getFilesDir(), "intruder");
        // mkdirs may find the folder already made; createNewFile leaves an existing file as it is.
        dir.mkdirs();
        File file = new File(dir, name);
        file.createNewFile();
        SdcardMediaModel model = new SdcardMediaModel();
        model.setName(file.getName());
        model.setPath(file.getAbsolutePath());
        model.setType(10);
        model.save();
        return file;
    }

    /** Installs PKG and stores its row; the start-up scan (AppInfoLoader) may have stored it first. */
    private void saveApp(boolean locked) {
        PackageInfo info = new PackageInfo();
        info.packageName = PKG;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PKG;
        info.applicationInfo.nonLocalizedLabel = "Chat";
        shadowOf(app.getPackageManager()).installPackage(info);
        AppModel model = new AppModel();
        model.setPname(PKG);
        // save() returning false is taken to mean the row is already stored, which is then loaded
        // and updated instead.
        if (!model.save()) {
            model = LitePal.where("pname = ?", PKG).find(AppModel.class).get(0);
        }
        model.setName("Chat");
        model.setLocked(locked);
        model.save();
    }

    private static void enterPassword(Activity activity, String pwd) {
        ((EditText) activity.findViewById(R.id.lock_pwd_edit)).setText(pwd);
        activity.findViewById(R.id.lock_pwd_ok).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** The first laid-out row whose text view textId shows text. */
    private static View rowOf(RecyclerView list, int textId, String text) {
        // Measuring and laying out at exactly 1080 by 1920 makes the RecyclerView create and bind
        // its rows; only rows that fit in that area are searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (text.equals(((TextView) row.findViewById(textId)).getText().toString())) {
                return row;
            }
        }
        // No laid-out row shows the text, which fails the test.
        throw new AssertionError("no row " + text);
    }

    /**
     * Consumes every queued start up to and including the match, starts of other pages as well;
     * returns null once the queue is empty.
     */
    private Intent nextStarted(Class<?> page) {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && page.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    /**
     * Same draining as nextStarted, matching the intent action instead of the class.
     */
    private boolean nextStartedAction(String action) {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            if (action.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    /** Waits for work on the app's thread pools, running the main looper meanwhile. */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Up to 500 checks with 10 ms sleeps between them, about 5 s plus looper time; the looper
        // is run before each check so posted results land first.
        for (int i = 0; i < 500; i++) {
            shadowOf(getMainLooper()).idle();
            if (done.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }
}
