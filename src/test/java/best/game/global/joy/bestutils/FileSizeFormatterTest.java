/*
 * Pins the unit boundaries of FileSizeFormatter.formatSize. Each unit begins at an exact power of
 * 1024, and the value is the byte count divided by that power, for example 1572864 / 1048576 = 1.5
 * MB.
 */
package best.game.global.joy.bestutils;

import static org.junit.Assert.assertEquals;

import best.game.global.joy.model.ProgressInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileSizeFormatterTest {

    /**
     * Compares the unit exactly and the float value to within 0.0001.
     */
    private static void assertSize(String unit, float value, ProgressInfo info) {
        assertEquals(unit, info.unit);
        assertEquals(value, info.value, 0.0001f);
    }

    @Test
    public void unitChangesAtEachPowerOf1024() {
        assertSize("B", 1023, FileSizeFormatter.formatSize(1023L));
        assertSize("KB", 1, FileSizeFormatter.formatSize(1024L));
        // 1048575 / 1024 ≈ 1023.999, one byte short of a megabyte, so the size stays in KB.
        assertSize("KB", 1023.999f, FileSizeFormatter.formatSize(1048575L));
        assertSize("MB", 1, FileSizeFormatter.formatSize(1048576L));
        assertSize("MB", 1.5f, FileSizeFormatter.formatSize(1572864L));
        // 1073741823 / 1048576 is just under 1024 but lies within the tolerance of 1024, and it is
        // still one byte short of a gigabyte.
        assertSize("MB", 1024, FileSizeFormatter.formatSize(1073741823L));
        assertSize("GB", 1, FileSizeFormatter.formatSize(1073741824L));
        assertSize("GB", 1.5f, FileSizeFormatter.formatSize(1610612736L));
    }

    @Test
    public void withoutGbLargeSizesStayInMb() {
        // With false as the second argument, 2147483648 bytes stays in MB as 2048 instead of
        // becoming 2 GB.
        assertSize("MB", 2048, FileSizeFormatter.formatSize(2147483648L, false));
    }
}
