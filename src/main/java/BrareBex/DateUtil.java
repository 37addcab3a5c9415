package BrareBex;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class DateUtil {
    /** The date as text in the given SimpleDateFormat pattern; null gives "". */
    static String format(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }
}
