/*
 * Builds display text for a date by joining the device's short date format and its time format
 * with a space. The formats are fetched on every call, so a changed locale or clock setting
 * applies at once.
 */
package soldarix.bimaps.helpers;

import android.content.Context;

import java.util.Date;

/**
 * Formats dates for display with the device's date and time formats (locale and 12/24 hour
 * setting).
 */
public class DateFormatHelper {

    private DateFormatHelper() {
    }

    /**
     * Date and time of the given moment, e.g. "15/12/2015 16:02". A null date gives an empty text.
     */
    public static String format(Context context, Date date) {
        if (date == null) {
            return "";
        }
        String day = android.text.format.DateFormat.getDateFormat(context).format(date);
        String time = android.text.format.DateFormat.getTimeFormat(context).format(date);
        return day + " " + time;
    }
}
