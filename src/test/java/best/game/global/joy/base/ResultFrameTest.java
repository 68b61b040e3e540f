package best.game.global.joy.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import best.game.global.joy.R;
import best.game.global.joy.activity.BBUnInsPkgDetailActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * BaseActivity's result block, on the uninstall-leftovers result page.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultFrameTest {

    @Test
    public void resultPlaysTheDoneMarkOnceThenSlidesAwayAndShowsTheAd() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BBUnInsPkgDetailActivity.class)
                .putExtra("from", 6)
                .putExtra("uninstall_app", 3L * 1048576)
                .putExtra("uninstall_ad", 1.5f)
                .putExtra("uninstall_memory", 2.0f);
        BBUnInsPkgDetailActivity page = Robolectric.buildActivity(BBUnInsPkgDetailActivity.class, intent).setup().get();
        View done = page.findViewById(R.id.bl);

        // Three icon steps 500 ms apart, then the result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals(View.VISIBLE, page.findViewById(R.id.bk).getVisibility());
        assertEquals(View.VISIBLE, done.getVisibility());
        assertEquals(page.getString(R.string.main_unins_cleaned, "6.5M"),
                ((TextView) page.findViewById(R.id.bj)).getText().toString());

        // The mark, 800 ms, the 600 ms slide; later ticks must not start the result again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(View.GONE, done.getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.bi).getVisibility());
        assertTrue(((LinearLayout) page.findViewById(R.id.gb)).getChildCount() > 0);
    }
}
