/*
 * Drives the clipboard page end to end under Robolectric. A started KeepService stores a copied
 * plain-text clip as one BBClipBoardModel row. The page is then opened while the background pool
 * is held, so its list starts empty. Once the row shows, it is selected and deleted, and the test
 * checks that the stored row, the adapter's item and the system clipboard text are all emptied.
 * Pressing Up then hides view bk and shows view bw.
 */
package best.game.global.joy.activity;

import static best.game.global.joy.service.BBNotifiServiceTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.locks.LockSupport;

import best.game.global.joy.MainTestWait;
import best.game.global.joy.R;
import best.game.global.joy.model.BBClipBoardModel;
import best.game.global.joy.service.KeepService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BBClipboardActivityTest {

    @Test
    public void copiedTextIsListedAndDeletingItClearsTheRowAndTheClipboard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The service is created and given a start command (flags 0, start id 1) before the clip
        // is set, since the test then waits for a stored row to appear.
        Robolectric.buildService(KeepService.class).create().startCommand(0, 1);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("", "card 1234"));
        // Waits for exactly one stored row; the later count checks rely on that single row.
        waitFor(() -> LitePal.findAll(BBClipBoardModel.class).size() == 1);

        // The rows the pool reads reach the adapter's list on the main looper only.
        BBClipboardActivity page = MainTestWait.startWithPoolHeld(BBClipboardActivity.class).get();
        RecyclerView list = page.findViewById(R.id.dn);
        // A count of 0 here shows the pool's rows have not yet been handed to the adapter.
        assertEquals(0, list.getAdapter().getItemCount());
        // waitFor steps the main looper, which lets the held delivery land and the row be laid out
        // as a child.
        waitFor(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("card 1234", ((TextView) row.findViewById(R.id.bu)).getText().toString());

        // Checks the row's box bt first, so the click on dm acts on a selected row.
        row.findViewById(R.id.bt).performClick();
        page.findViewById(R.id.dm).performClick();
        // The pool deletes the stored row; the adapter's list changes only on the main looper.
        while (LitePal.findAll(BBClipBoardModel.class).size() > 0) {
            LockSupport.parkNanos(10_000_000L);
        }
        assertEquals(1, list.getAdapter().getItemCount());
        // Only now is the main looper stepped, which lets the adapter drop the row and view bk
        // become visible.
        waitFor(() -> page.findViewById(R.id.bk).getVisibility() == View.VISIBLE);
        assertEquals(0, LitePal.findAll(BBClipBoardModel.class).size());
        assertEquals(0, list.getAdapter().getItemCount());
        // The clipboard is left holding an empty text item, not removed, since item 0 is still
        // read.
        assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Up leaves the result for the (now empty) list.
        shadowOf(page).clickMenuItem(android.R.id.home);
        assertEquals(View.GONE, page.findViewById(R.id.bk).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.bw).getVisibility());
    }
}
