package com.caldetra.model;

/**
 * One day of the week strip above a timetable.
 */
public class WeekDay {

    /**
     * Short day name ("EEE"), e.g. "Mon".
     */
    public final String dayName;
    /**
     * Day of month ("dd").
     */
    public final String date;
    /**
     * Day of month ("dd") of the date the strip was built around; the day showing it is selected.
     */
    public final String selectedDay;
    public final long timeInMillis;

    public WeekDay(String dayName, String date, String selectedDay, long timeInMillis) {
        this.dayName = dayName;
        this.date = date;
        this.selectedDay = selectedDay;
        this.timeInMillis = timeInMillis;
    }

    public boolean isSelected() {
        return date != null && date.equals(selectedDay);
    }
}
