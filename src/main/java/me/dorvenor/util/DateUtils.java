/*
 * Formats epoch milliseconds with a pattern, building a new SimpleDateFormat on every call with
 * the default locale and time zone.
 */
package me.dorvenor.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class DateUtils {
    public static String formatDate(long date, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(date));
    }
}
