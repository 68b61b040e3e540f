/*
 * Covers two notification-page flows on top of BBNotifiServiceTest's prepare and post helpers,
 * with a fresh BBNotifiService set up before each test. In the first, two intercepted posts raise
 * a summary with id 12, and HiddenNotification's static instance is cleared. Opening
 * BBNotifiActivity from the summary then lists both, and pressing b3 deletes the stored rows,
 * empties the list and cancels id 12. In the second, the ignore table is emptied and Chat is
 * unchecked in BBNotifiAppActivity, so a later Chat post is not stored and stays active.
 */
package best.game.global.joy.activity;

import static best.game.global.joy.service.BBNotifiServiceTest.CHAT;
import static best.game.global.joy.service.BBNotifiServiceTest.post;
import static best.game.global.joy.service.BBNotifiServiceTest.prepare;
import static best.game.global.joy.service.BBNotifiServiceTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import best.game.global.joy.MainTestWait;
import best.game.global.joy.R;
import best.game.global.joy.db.AppStore;
import best.game.global.joy.model.BBNotifiIngoreModel;
import best.game.global.joy.model.BBNotifiInterModel;
import best.game.global.joy.notification.HiddenNotification;
import best.game.global.joy.service.BBNotifiService;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BBNotifiActivityTest {
    private Application app;
    private BBNotifiService service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Shared preparation runs before the service is set up, so the service starts against the
        // prepared state.
        prepare(app);
        service = Robolectric.setupService(BBNotifiService.class);
    }

    @Test
    public void cleaningAfterARestartEmptiesTheListAndCancelsTheSummary() throws Exception {
        // Writes BBNotifiService's flattened component name into the secure setting that lists
        // enabled notification listeners.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, BBNotifiService.class).flattenToString());
        // Two posts from different packages with ids 1 and 2; the page later expects exactly two
        // items.
        post(service, CHAT, 1, false);
        post(service, "com.example.music", 2, false);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(manager).getNotification(12));
        // A new process has a new HiddenNotification.
        Field instance = HiddenNotification.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);

        // The "from" extra of 1 marks the start as coming from the summary.
        Intent fromSummary = new Intent(app, BBNotifiActivity.class).putExtra("from", 1);
        BBNotifiActivity page = Robolectric.buildActivity(BBNotifiActivity.class, fromSummary).setup().get();
        RecyclerView list = page.findViewById(R.id.jl);
        // The adapter may still be null while loading, so it is checked before its count is read.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, page.findViewById(R.id.fx).getVisibility());

        page.findViewById(R.id.b3).performClick();
        // Waits on the database; the list count and the cancelled summary are asserted only after
        // the rows are gone.
        waitFor(() -> LitePal.findAll(BBNotifiInterModel.class).isEmpty());
        assertEquals(0, list.getAdapter().getItemCount());
        assertNull(shadowOf(manager).getNotification(12));
    }

    @Test
    public void uncheckedAppInTheIgnoreListKeepsItsNotifications() throws Exception {
        // Every seeded app re-checked: the table is empty.
        LitePal.deleteAll(BBNotifiIngoreModel.class);
        // Saves the Chat package as a known app so it appears in the app list with its box
        // checked.
        AppStore.saveApp(app, CHAT);

        BBNotifiAppActivity page = MainTestWait.startWithPoolHeld(BBNotifiAppActivity.class).get();
        RecyclerView list = page.findViewById(R.id.jn);
        // The loaded apps reach the adapter's list on the main looper only.
        assertEquals(0, list.getAdapter().getItemCount());
        // Waits until every adapter item has a laid-out child, so the loop below sees every row;
        // the "> 0" part rules out the empty start.
        waitFor(() -> list.getChildCount() == list.getAdapter().getItemCount() && list.getChildCount() > 0);
        CheckBox box = null;
        // Picks the row whose label mt reads "Chat"; if several matched, the last one would win.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if ("Chat".equals(((TextView) row.findViewById(R.id.mt)).getText().toString())) {
                box = row.findViewById(R.id.b9);
            }
        }
        assertTrue(box.isChecked());

        // The click both unchecks the box and writes CHAT as the only ignore row, read with
        // get(0).
        box.performClick();
        assertFalse(box.isChecked());
        assertEquals(CHAT, LitePal.findAll(BBNotifiIngoreModel.class).get(0).getPname());

        // After the ignore, the post leaves no intercepted row and the notification stays among
        // the service's active ones.
        post(service, CHAT, 1, false);
        assertTrue(LitePal.findAll(BBNotifiInterModel.class).isEmpty());
        assertEquals(1, service.getActiveNotifications().length);
    }
}
