/*
 * Drives the Calendar screen through AppDriver as a user would. Tasks are first created on the
 * Today and Task screens, and then the calendar is opened to check what it shows. One test checks
 * which tasks a chosen day lists. Another checks that the screen opens when stored files are
 * missing or do not match. A third checks that the arrows and the month-year wheel dialog move the
 * shown month, and that the dialog reopens on its last choice.
 */
package com.jalsato.tama;

import static com.jalsato.tama.AppDriver.dialog;
import static com.jalsato.tama.AppDriver.tap;
import static com.jalsato.tama.AppDriver.tapDay;
import static com.jalsato.tama.AppDriver.tapIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.google.gson.Gson;
import com.jalsato.tama.fragment.FragmentCalendar;
import com.jalsato.tama.items.CompleteDateList;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

/** The Calendar screen: the selected day's tasks, and moving between months. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {
    /**
     * JUnit builds a new instance for each test method, so each test starts from a freshly
     * launched app on Today.
     */
    private final AppDriver app = new AppDriver();

    private MaterialCalendarView calendar() {
        return app.view(R.id.calendar_calendar);
    }

    private String monthLabel() {
        return ((TextView) app.view(R.id.calendar_monthTextView)).getText().toString();
    }

    @Test
    public void aSelectedDayListsItsPendingTodayAndCompletedTasks() {
        app.addTask(R.id.button_insertToday, "On today", 0);
        app.addTask(R.id.button_insertToday, "Finished", 0);
        // Completes the task at row 0. The expected lists below show that "Finished" is the one
        // that ends up completed.
        tap(app.row(R.id.recylerView, 0).findViewById(R.id.btn_completed));
        tapIn(dialog(), R.id.complete_complete);
        app.nav(R.id.nav_task);
        app.addTask(R.id.button_insertTask, "Pending", 0);

        app.nav(R.id.nav_calendar);
        tapDay(calendar(), 1);
        // Tomorrow has no tasks of any kind, so its list is empty.
        assertTrue(app.lines(R.id.calendar_rv_task, R.id.calendar_line_1).isEmpty());

        tapDay(calendar(), 0);
        // The order is today's pending tasks, then the Task list's tasks, then the completed ones.
        assertEquals(Arrays.asList("On today", "Pending", "Finished"), app.lines(R.id.calendar_rv_task, R.id.calendar_line_1));
        // All three tasks are dated today, so every row's D-day reads "Today".
        assertEquals(Arrays.asList("Today", "Today", "Today"), app.lines(R.id.calendar_rv_task, R.id.calendar_line_2));
    }

    /** The calendar opens with no today or task file, and with a day listed as completed that has no file of its own. */
    @Test
    public void opensWhateverStoredFilesAreMissing() throws Exception {
        app.nav(R.id.nav_settings);
        // Both deletes succeed only if the launch and the screens already visited have left both
        // files on disk; with &&, a failed first delete skips the second.
        assertTrue(app.file("today").delete() && app.file("task").delete());
        app.nav(R.id.nav_calendar);
        assertTrue(app.screen() instanceof FragmentCalendar);

        app.nav(R.id.nav_settings);
        Calendar day = Calendar.getInstance();
        // Calendar counts months from 0, but CompleteDateList holds 1 to 12, hence the +1.
        CompleteDateList done = new CompleteDateList(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
        // Writes a one-element JSON array, so today is listed as completed.
        Files.write(app.file("completeDatesList").toPath(), new Gson().toJson(Collections.singletonList(done)).getBytes());
        app.nav(R.id.nav_calendar);
        assertTrue(app.screen() instanceof FragmentCalendar);
    }

    @Test
    public void arrowsAndTheMonthYearWheelsChangeTheShownMonth() {
        app.nav(R.id.nav_calendar);
        Calendar shown = Calendar.getInstance();
        // The label shows only the month number, 1 to 12, with no year.
        assertEquals(String.valueOf(shown.get(Calendar.MONTH) + 1), monthLabel());

        app.tap(R.id.calendar_image_left);
        // Calendar.add carries the year over, so from January this gives December of last year,
        // and the label reads "12".
        shown.add(Calendar.MONTH, -1);
        assertEquals(String.valueOf(shown.get(Calendar.MONTH) + 1), monthLabel());
        app.tap(R.id.calendar_image_right);
        app.tap(R.id.calendar_image_right);
        shown.add(Calendar.MONTH, 2);
        assertEquals(String.valueOf(shown.get(Calendar.MONTH) + 1), monthLabel());

        // The year wheel runs from this year down to 2010: position 1 is last year.
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        app.tap(R.id.calendar_monthTextView);
        Dialog wheels = dialog();
        ((WheelPicker) wheels.findViewById(R.id.calendar_picker_m)).setSelectedItemPosition(2);
        ((WheelPicker) wheels.findViewById(R.id.calendar_picker_y)).setSelectedItemPosition(1);
        tapIn(wheels, R.id.editCalendar_move);
        // Wheel position 2 shows as "3", while CalendarDay reports month 2, so both count months
        // from 0 and the label adds one.
        assertEquals("3", monthLabel());
        assertEquals(thisYear - 1, calendar().getCurrentDate().getYear());
        assertEquals(2, calendar().getCurrentDate().getMonth());

        app.tap(R.id.calendar_monthTextView);
        WheelPicker years = dialog().findViewById(R.id.calendar_picker_y);
        // The reopened dialog starts both wheels on the shown month and year, not on today's.
        assertEquals(1, years.getCurrentItemPosition());
        assertEquals(String.valueOf(thisYear - 1), years.getDisplayedValues()[1]);
        assertEquals(2, ((WheelPicker) dialog().findViewById(R.id.calendar_picker_m)).getCurrentItemPosition());
    }
}
