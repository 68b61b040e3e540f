/*
 * Logs errors to the Android error log under one tag, but only while debugEnabled is true.
 * logException turns the full stack trace into text first, and a failure while logging is printed
 * to standard error instead of being thrown.
 */
package best.game.global.joy.bestutils;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ErrorLog {

    /**
     * Defaults to false. While it is false, both logging methods write nothing.
     */
    private static boolean debugEnabled;

    private final static String TAG = "com.best";

    public static void logError(String error) {
        if (debugEnabled) {
            Log.e(TAG, error);
        }
    }

    public static void logException(Exception exception) {
        try {
            if (debugEnabled) {
                Log.e(TAG, stackTraceToString(exception));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns an empty string for a null throwable or when printing the trace fails.
     */
    private static String stackTraceToString(Throwable e) {
        try {
            if (e != null) {
                StringWriter errors = new StringWriter();
                e.printStackTrace(new PrintWriter(errors));
                return errors.toString();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }
}
