package best.game.global.sdk.kinter;

import android.text.TextUtils;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONObject;

/**
 * Class for SDK logging and log level control.
 *
 * Manages log output permissions based on debug settings
 * loaded from configuration files.
 */
public final class Logger {

    // Debug logging flag
    public static boolean debugEnabled = false;

    // Private data logging flag
    public static boolean privateDataEnabled = false;

    // Debug mode flag
    public static boolean debugModelEnabled = false;

    // Logging flag
    public static boolean loggingEnabled = false;

    /**
     * Converts exception to stack trace string.
     *
     * @param throwable Exception to convert
     * @return Stack trace string, empty string on error
     */
    private static String stackTraceOf(Throwable throwable) {
        if (throwable != null) {
            try {
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                throwable.printStackTrace(pw);
                return sw.toString();
            } catch (Exception ex) {
                // Ignore
            }
        }

        // A null throwable or a failure while printing gives an empty string, never null.
        return "";
    }

    /**
     * Logs exception if debug or private data logging is enabled.
     *
     * @param e Exception to log
     */
    public static void logException(Exception e) {
        // Not log when both disabled
        if (!debugEnabled && !privateDataEnabled) {
            // debugModelEnabled and loggingEnabled alone do not enable output here; they only
            // affect isLogging.
            return;
        }

        // Logging
        if (e != null) {
            // A null exception logs nothing, even when logging is enabled.
            try {
                Log.e("paxr.log", stackTraceOf(e));
            } catch (Exception e2) {
                // If logging the trace throws, the trace of that second exception is logged
                // instead. A failure there propagates to the caller.
                Log.e("paxr.log", stackTraceOf(e2));
            }
        }
    }

    /**
     * Outputs debug message if debug or private data logging is enabled.
     *
     * @param message Debug message to output
     */
    public static void logDebug(String message) {
        // Log debug when debug or private data enabled
        if (debugEnabled || privateDataEnabled) {
            Log.d("paxr.log", message);
        }
    }

    /**
     * Checks if SDK log output is active.
     *
     * @return boolean true if any logging flag is set, false otherwise
     */
    public static boolean isLogging() {
        // True if any of the four flags is set, including the two flags that logException and
        // logDebug ignore.
        return debugEnabled || privateDataEnabled || debugModelEnabled || loggingEnabled;
    }

    /**
     * Checks the private_data entry in the debug.dat file.
     *
     * @return boolean true if private data logging is enabled, false otherwise
     */
    public static boolean isPrivateDataEnabled() {
        // Disabled when context is null
        if (SdkManager.getContext() == null) {
            return false;
        }

        // Read debug settings
        String debugInfoPlain = AppUtils.readFile(SdkManager.getContext(), "debug.dat");

        // Return false when debug settings are not found
        if (TextUtils.isEmpty(debugInfoPlain)) {
            return false;
        }

        // debug.dat is read and parsed on every call, with no caching. Only the text "true"
        // matches, case-sensitively, and a JSON boolean true also matches because optString turns
        // it into text. Malformed JSON gives false.
        try {
            // Parse settings as JSON
            JSONObject debugJsonObj = new JSONObject(debugInfoPlain);

            // Get private data logging enabled status
            if ("true".equals(debugJsonObj.optString("private_data", "")))  {
                // Enable private data logging
                return true;
            }
        } catch (Exception e) {
            // Swallow processing exceptions
        }

        // Private data logging is disabled
        return false;
    }

    /**
     * Checks the debug_model entry in the debug.dat file.
     *
     * @return boolean true if debug model is enabled, false otherwise
     */
    public static boolean isDebugModeEnabled() {
        // Disabled when context is null
        if (SdkManager.getContext() == null) {
            return false;
        }

        // Read debug settings
        String debugInfoPlain = AppUtils.readFile(SdkManager.getContext(), "debug.dat");

        // Return false when debug settings are not found
        if (TextUtils.isEmpty(debugInfoPlain)) {
            return false;
        }

        // Same rules as isPrivateDataEnabled, applied to the debug_model key.
        try {
            // Parse settings as JSON
            JSONObject debugJsonObj = new JSONObject(debugInfoPlain);

            // Get debug model enabled status
            if ("true".equals(debugJsonObj.optString("debug_model", "")))  {
                // Enable debug model
                return true;
            }
        } catch (Exception e) {
            // Swallow processing exceptions
        }

        // Debug model is disabled
        return false;
    }

}
