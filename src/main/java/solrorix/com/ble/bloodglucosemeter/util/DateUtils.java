package solrorix.com.ble.bloodglucosemeter.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    /**
     * The date in the given SimpleDateFormat pattern, e.g. "yyyy-MM-dd", in the default locale and
     * time zone.
     */
    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }
}
