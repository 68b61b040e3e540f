package best.game.global.joy.bestutils;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Storage and sysfs helpers.
 */
public class StorageUtils {

    /**
     * First line of a text file such as a thermal zone, trimmed. Returns "" when the file is
     * missing, unreadable or empty, so callers can test it with TextUtils.isEmpty.
     */
    public static String readValue(String path) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(path));
            String line = reader.readLine();
            return line == null ? "" : line.trim();
        } catch (Exception e) {
            return "";
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    ErrorLog.logException(e);
                }
            }
        }
    }

    public static String getStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
