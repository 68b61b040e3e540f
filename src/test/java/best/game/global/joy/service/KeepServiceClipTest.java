package best.game.global.joy.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;

import best.game.global.joy.MainTestWait;
import best.game.global.joy.model.BBClipBoardModel;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class KeepServiceClipTest {

    @Test
    public void eachNewClipIsRecordedOnceWithItsLatestTime() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildService(KeepService.class).create().startCommand(0, 1);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);

        clipboard.setPrimaryClip(ClipData.newPlainText("", "meet at 9"));
        MainTestWait.until(() -> LitePal.findAll(BBClipBoardModel.class).size() == 1);
        final long first = LitePal.findAll(BBClipBoardModel.class).get(0).getClipBoardTime();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        clipboard.setPrimaryClip(ClipData.newPlainText("", "meet at 9"));
        MainTestWait.until(() -> LitePal.findAll(BBClipBoardModel.class).get(0).getClipBoardTime() > first);

        List<BBClipBoardModel> rows = LitePal.findAll(BBClipBoardModel.class);
        assertEquals(1, rows.size());
        assertEquals("meet at 9", rows.get(0).getClipBoardContent());
    }
}
