/*
 * Turns a past timestamp into a relative-time phrase built from string resources, using the
 * largest unit whose count is at least one.
 */
package best.game.global.joy.bestutils;

import android.content.Context;

import best.game.global.joy.R;

public class TimeAgoFormatter {

    /**
     * Elapsed time is taken in whole seconds and compared against rising thresholds. A month
     * counts as 30 days and a year as 360. Example: 5400 s ago is at least an hour but less than a
     * day, so unit is 5400 / 3600 = 1, and the singular form is used.
     */
    public static String timeAgo(final Context context, final long timeMillis) {
        try {
            final long now = System.currentTimeMillis();
            long pass = (now - timeMillis) / 1000;
            long unit = 0;
            // Anything under 60 seconds, including a timestamp in the future, gets the fw string
            // with no number.
            if (pass < SECOND_MINUTE) {
                return context.getString(R.string.fw);
            } else if (pass < SECOND_HOUR) {
                unit = pass / SECOND_MINUTE;
                String format = context.getString(R.string.fu);
                // Every branch after the first has a unit of at least 1, so this test means
                // exactly one. The swap only changes format strings that contain the English
                // plural word.
                if (unit <= 1) {
                    format = format.replace("minutes", "minute");
                }
                // The count is passed as a String, so the resource needs a placeholder such as %s.
                // A %d placeholder would throw, and the method would return an empty string.
                return String.format(format, String.valueOf(unit));
            } else if (pass < SECOND_DAY) {
                unit = pass / SECOND_HOUR;
                String format = context.getString(R.string.ft);
                if (unit <= 1) {
                    format = format.replace("hours", "hour");
                }
                return String.format(format, String.valueOf(unit));
            } else if (pass < SECOND_MONTH) {
                unit = pass / SECOND_DAY;
                String format = context.getString(R.string.fs);
                if (unit <= 1) {
                    format = format.replace("days", "day");
                }
                return String.format(format, String.valueOf(unit));
            } else if (pass < SECOND_YEAR) {
                unit = pass / SECOND_MONTH;
                String format = context.getString(R.string.fv);
                if (unit <= 1) {
                    format = format.replace("months", "month");
                }
                return String.format(format, String.valueOf(unit));
            } else if (pass >= SECOND_YEAR) {
                unit = pass / SECOND_YEAR;
                String format = context.getString(R.string.fx);
                if (unit <= 1) {
                    format = format.replace("years", "year");
                }
                return String.format(format, String.valueOf(unit));
            }
        } catch (Exception e) {
            ErrorLog.logException(e);
        }
        return "";
    }

    private static final long SECOND_MINUTE = 60;
    private static final long SECOND_HOUR = SECOND_MINUTE * 60;
    private static final long SECOND_DAY = SECOND_HOUR * 24;
    private static final long SECOND_MONTH = SECOND_DAY * 30;
    /**
     * Twelve 30-day months make 31,104,000 seconds.
     */
    private static final long SECOND_YEAR = SECOND_MONTH * 12;
}
