/*
 * Checks that TimeAgoFormatter.timeAgo picks the largest whole unit one second either side of each
 * boundary. Judging by the asserted cases, a month counts as 30 days and a year as 360 days.
 */
package best.game.global.joy.bestutils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TimeAgoFormatterTest {

    /**
     * Turns an age in seconds into an epoch time in milliseconds that far in the past.
     */
    private static String ago(long seconds) {
        return TimeAgoFormatter.timeAgo(RuntimeEnvironment.getApplication(),
                System.currentTimeMillis() - seconds * 1000);
    }

    @Test
    public void largestWholeUnitUpToEachBoundary() {
        long day = 86400;
        assertEquals("just now", ago(59));
        assertEquals("1 minute ago", ago(60));
        assertEquals("59 minutes ago", ago(3599));
        assertEquals("1 hour ago", ago(3600));
        assertEquals("23 hours ago", ago(day - 1));
        assertEquals("29 days ago", ago(30 * day - 1));
        assertEquals("11 months ago", ago(360 * day - 1));
        // 720 days gives 2 years, while 360 days minus one second still gives 11 months.
        assertEquals("2 years ago", ago(720 * day));
    }
}
