/*
 * Holds static tables that the app shares: string resource ids, Android permission groups, package
 * names, strings built from char and byte arrays, and sysfs file paths. The two helpers turn
 * arrays into strings while the class initializes, so every derived field is ready once any member
 * of the class is first touched. Java runs these initializers top to bottom, so each field can use
 * only the fields above it.
 */
package best.game.global.joy.bbconstant;

import android.Manifest;

import best.game.global.joy.R;

public class AppConstants {
    /**
     * Wraps the chars in a new String; a null array gives "" so that field initializers never
     * receive null.
     */
    static String fromChars(char[] cs) {
        return cs != null ? new String(cs) : "";
    }

    /**
     * Decodes the bytes with the platform default charset; a null array gives "" instead of
     * throwing.
     */
    static String fromBytes(byte[] bs) {
        return bs != null ? new String(bs) : "";
    }

    /**
     * Four title string ids; the indices array below also has four entries, 0 to 3.
     */
    public static final int[] titleResIds = new int[]{R.string.fi, R.string.g0, R.string.fg, R.string.ed};
    public static final String[] storagePermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Nine description string ids, the same count as the permission groups below.
     */
    public static final int[] descriptionResIds = new int[]{
            R.string.da, R.string.d_, R.string.db, R.string.dd, R.string.d9,
            R.string.df, R.string.dg, R.string.dh, R.string.di};

    /**
     * Each inner array is one group of platform permission names, and a group can hold one name or
     * several; the two storage permissions appear again here as the last group, while
     * storagePermissions holds only the write permission.
     */
    public static final String[][] permissionGroups = new String[][]{
            new String[]{android.Manifest.permission.CAMERA},
            new String[]{android.Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR},
            new String[]{android.Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.GET_ACCOUNTS},
            new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
            new String[]{android.Manifest.permission.RECORD_AUDIO},
            new String[]{android.Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG, Manifest.permission.USE_SIP, Manifest.permission.PROCESS_OUTGOING_CALLS},
            new String[]{Manifest.permission.BODY_SENSORS},
            new String[]{android.Manifest.permission.SEND_SMS, android.Manifest.permission.RECEIVE_SMS, android.Manifest.permission.READ_SMS, android.Manifest.permission.RECEIVE_WAP_PUSH, android.Manifest.permission.RECEIVE_MMS},
            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}};

    public static class CharTables {
        public static final char[][] firstTable = new char[][]{
        };

        public static final char[][] secondTable = new char[][]{
        };
    }


    /**
     * Seven package names, read by position, so inserting or removing an entry shifts every later
     * one.
     */
    public static final String[] appPackages = new String[]{
            "com.android.contacts",
            "com.android.settings",
            "",
            "com.tencent.mobileqq",
            "com.tencent.mm",
            "com.facebook.katana",
            "com.android.mms",
    };

    public static final String charText1 = fromChars(new char[]{});
    public static final String charText2 = fromChars(new char[]{});
    public static final String charText3 = fromChars(new char[]{});
    public static final String charText4 = fromChars(new char[]{});
    public static final String charText5 = fromChars(new char[]{});
    private static final String byteText1 = fromBytes(new byte[]{});
    private static final String byteText2 = fromBytes(new byte[]{});
    private static final String byteText3 = fromBytes(new byte[]{});
    private static final String byteText4 = fromBytes(new byte[]{});
    private static final String byteText5 = fromBytes(new byte[]{});
    private static final String byteText6 = fromBytes(new byte[]{});


    /**
     * Collects the six private byte-derived strings in order. It must stay below them, because an
     * array declared earlier would capture null for each field not yet initialized.
     */
    public static final String[] byteTexts = new String[]{
            byteText1,
            byteText2,
            byteText3,
            byteText4,
            byteText5,
            byteText6,
    };

    public static final int[] indices = new int[]{
            0, 1, 2, 3
    };

    /**
     * Linux sysfs files that expose a temperature value, kept in the order listed.
     */
    public static final String[] thermalZonePaths = new String[]{
            "/sys/class/thermal/thermal_zone0/temp",
            "/sys/class/thermal/thermal_zone1/temp",
            "/sys/devices/virtual/thermal/thermal_zone0/temp",
            "/sys/devices/system/cpu/cpu0/cpufreq/cpu_temp",
    };
}
