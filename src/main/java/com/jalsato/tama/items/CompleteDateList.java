package com.jalsato.tama.items;

/**
 * A day on which a task was completed: year, month (1-12) and day. FragmentToday stores the list
 * of them as JSON in the "completeDatesList" file, and FragmentCalendar puts gray dots on them.
 */
public class CompleteDateList {
    /**
     * Gson reads and writes these fields by name, so renaming one changes the stored JSON keys.
     */
    private int year;
    private int month;
    private int day;

    public CompleteDateList(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
