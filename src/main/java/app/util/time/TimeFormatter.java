/*
 * Formats a millisecond timestamp for display, comparing its year with the server time from
 * GuestInfoManager in the default time zone. A timestamp in the same year gives month-day and
 * hour:minute. Any other year gives year-month-day. Any exception gives an empty string.
 */
package app.util.time;

import com.pribevel.network.protocol.GuestInfoManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeFormatter {
    public static String format(long time) {
        try {
            long cloudTime = GuestInfoManager.getCloudTime();
            Calendar serverCalendar = Calendar.getInstance();
            serverCalendar.setTime(new Date(cloudTime));
            Calendar timeCalendar = Calendar.getInstance();
            timeCalendar.setTime(new Date(time));
            boolean isSameYear = serverCalendar.get(Calendar.YEAR) == timeCalendar.get(Calendar.YEAR);
            SimpleDateFormat simpleDateFormat;
            if (isSameYear) {
                simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.US);
            } else {
                simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            }
            return simpleDateFormat.format(time);
        } catch (Exception e) {
        }
        return "";
    }
}
