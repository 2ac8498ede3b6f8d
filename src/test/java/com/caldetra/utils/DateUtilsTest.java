package com.caldetra.utils;

import org.junit.Test;

import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The date rules the screens rest on: English names whatever the device language, strict parsing, "" on failure. */
public class DateUtilsTest {

    /** formatDate writes English month names on a non-English device, and "" for no date. */
    @Test
    public void formatsInEnglishWhateverTheDeviceLanguage() {
        Locale before = Locale.getDefault();
        try {
            Locale.setDefault(Locale.FRANCE);
            Calendar march5 = Calendar.getInstance();
            march5.clear();
            march5.set(2024, Calendar.MARCH, 5, 14, 30);
            assertEquals("Mar 05, 2024 02:30PM", DateUtils.formatDate("MMM dd, yyyy hh:mma", march5.getTime()));
            assertEquals("", DateUtils.formatDate("MMM dd, yyyy", null));
        } finally {
            Locale.setDefault(before);
        }
    }

    /** parseDate gives null for text that is missing, does not match, or names no real day (no lenient roll-over). */
    @Test
    public void parseDateFailsWithNull() {
        Calendar parsed = Calendar.getInstance();
        parsed.setTime(DateUtils.parseDate("MM/dd/yyyy", "02/29/2024"));
        assertEquals(29, parsed.get(Calendar.DAY_OF_MONTH));
        assertNull(DateUtils.parseDate("MM/dd/yyyy", "02/30/2024"));
        assertNull(DateUtils.parseDate("MM/dd/yyyy", "Dec 15, 2026"));
        assertNull(DateUtils.parseDate("MM/dd/yyyy", null));
        assertNull(DateUtils.parseDate("MM/dd/yyyy", ""));
    }

    /** convertDate: 24-hour server times to 12-hour text, the comment date padded with runs of spaces, "" when unreadable. */
    @Test
    public void convertsServerDates() {
        assertEquals("Dec 17 2026 02:30PM", DateUtils.convertDate("MM/dd/yyyy HH:mm:ss", "12/17/2026 14:30:00", "MMM dd yyyy hh:mma"));
        assertEquals("Dec 05, 2026  04:05PM", DateUtils.convertDate("MMM dd yyyy hh:mma", " Dec  5 2026   4:05PM", "MMM dd, yyyy  hh:mmaa"));
        assertEquals("", DateUtils.convertDate("MM/dd/yyyy", "tomorrow", "MMM dd, yyyy"));
        assertEquals("", DateUtils.convertDate("MM/dd/yyyy", null, "MMM dd, yyyy"));
    }
}
