package com.caldetra.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date text helpers. Month and day names are always English, whatever the device language, and
 * no method throws a checked exception.
 */
public class DateUtils {

    private DateUtils() {
    }

    private static SimpleDateFormat formatter(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
        format.setLenient(false);
        return format;
    }

    /**
     * Today in the given pattern, e.g. "Mar 05, 2024" for "MMM dd, yyyy".
     */
    public static String getCurrentDate(String pattern) {
        return formatDate(pattern, new Date());
    }

    /**
     * The instant given in milliseconds, written in the pattern.
     */
    public static String formatDate(String pattern, long millis) {
        return formatDate(pattern, new Date(millis));
    }

    /**
     * The date written in the pattern; "" for a null date.
     */
    public static String formatDate(String pattern, Date date) {
        if (date == null) {
            return "";
        }
        return formatter(pattern).format(date);
    }

    /**
     * Reads the text with the pattern. Surrounding spaces and runs of spaces inside the text are
     * tolerated (servers pad times as "Mar  5 2024  9:05AM"). Returns null when the text is
     * null, empty or does not match.
     */
    public static Date parseDate(String pattern, String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        SimpleDateFormat format = formatter(pattern);
        try {
            return format.parse(text.trim());
        } catch (ParseException e) {
            String collapsed = text.trim().replaceAll("\\s+", " ");
            try {
                return format.parse(collapsed);
            } catch (ParseException again) {
                return null;
            }
        }
    }

    /**
     * Rewrites date text from one pattern into another, e.g. ("MM/dd/yyyy", "03/05/2024",
     * "MMM dd, yyyy") gives "Mar 05, 2024". Returns "" when the text cannot be read, so callers
     * that skip empty values show nothing instead of a wrong date.
     */
    public static String convertDate(String inPattern, String text, String outPattern) {
        Date date = parseDate(inPattern, text);
        if (date == null) {
            return "";
        }
        return formatDate(outPattern, date);
    }
}
