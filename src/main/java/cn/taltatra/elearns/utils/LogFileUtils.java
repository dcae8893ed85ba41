/*
 * Formats times with SimpleDateFormat in the default locale, creating a new formatter on each call
 * so no formatter state is shared between threads.
 */
package cn.taltatra.elearns.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogFileUtils {

    /**
     * Today's date, so each day's crash logs are appended to one file.
     */
    public static String getTimestamp() {
        return formatDate(System.currentTimeMillis(), "yyyy-MM-dd");
    }

    public static String formatDate(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timeMillis));
    }
}
