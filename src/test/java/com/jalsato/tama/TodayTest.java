/*
 * Robolectric tests drive the Today screen through AppDriver. They add tasks with an insert button
 * and a day offset, tap rows and dialog buttons, and then check two things: the text shown in the
 * rows and the stored lists read back by name. Completing a task is checked in three places: the
 * "today" list, the list named by todayFile(), and the completeDatesList JSON file. The progress
 * bar is checked alongside them.
 */
package com.jalsato.tama;

import static com.jalsato.tama.AppDriver.dialog;
import static com.jalsato.tama.AppDriver.fillTask;
import static com.jalsato.tama.AppDriver.tap;
import static com.jalsato.tama.AppDriver.tapIn;
import static com.jalsato.tama.AppDriver.text;
import static com.jalsato.tama.AppDriver.todayFile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalsato.tama.items.CompleteDateList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/** The Today screen: adding, editing and completing tasks, its progress bar, and the tasks it takes from the Task list. */
@RunWith(RobolectricTestRunner.class)
public class TodayTest {
    private final AppDriver app = new AppDriver();

    /**
     * Positions count rows in the order they are shown, and newer tasks are shown first.
     */
    private void openComplete(int position) {
        tap(app.row(R.id.recylerView, position).findViewById(R.id.btn_completed));
    }

    private ProgressBar progress() {
        return app.view(R.id.progress_today);
    }

    /**
     * The anonymous TypeToken keeps the generic element type, so Gson builds CompleteDateList
     * objects rather than plain maps; try-with-resources closes the reader.
     */
    private List<CompleteDateList> completeDates() throws Exception {
        try (Reader reader = new FileReader(app.file("completeDatesList"))) {
            return new Gson().fromJson(reader, new TypeToken<ArrayList<CompleteDateList>>() {}.getType());
        }
    }

    @Test
    public void addsAndEditsTasks() throws Exception {
        app.addTask(R.id.button_insertToday, "Read", 0);
        app.addTask(R.id.button_insertToday, "Walk", 0);
        // "Walk" was added last, so it is shown first.
        assertEquals(Arrays.asList("Walk", "Read"), app.lines(R.id.recylerView, R.id.today_line_1));

        // Row 1 is "Read". The edit dialog replaces its text and moves it two days ahead.
        tap(app.row(R.id.recylerView, 1));
        fillTask(dialog(), R.id.edit_task_todo, R.id.edit_task_calender, "Read more", 2, R.id.edit_add);

        assertEquals(Arrays.asList("Walk", "Read more"), app.lines(R.id.recylerView, R.id.today_line_1));
        // An offset of 0 is shown as "Today", and an offset of 2 as "D-2".
        assertEquals(Arrays.asList("Today", "D-2"), app.lines(R.id.recylerView, R.id.today_line_2));
        assertEquals(Arrays.asList(AppDriver.shownDate(0), AppDriver.shownDate(2)), app.lines(R.id.recylerView, R.id.today_line_3));
        assertEquals(Arrays.asList("Walk", "Read more"), app.tasksIn("today"));
        // Editing keeps the task count at two, so the bar's maximum stays 2.
        assertEquals(2, progress().getMax());
    }

    @Test
    public void takesTheTasksDatedTodayFromTheTaskList() throws Exception {
        app.nav(R.id.nav_task);
        app.addTask(R.id.button_insertTask, "Due today", 0);
        app.addTask(R.id.button_insertTask, "Due later", 2);

        // Opening Today moves only the tasks dated today out of the "task" list.
        app.nav(R.id.nav_today);

        assertEquals(Collections.singletonList("Due today"), app.lines(R.id.recylerView, R.id.today_line_1));
        assertEquals(Collections.singletonList("Due today"), app.tasksIn("today"));
        assertEquals(Collections.singletonList("Due later"), app.tasksIn("task"));
        app.nav(R.id.nav_task);
        assertEquals(Collections.singletonList("Due later"), app.lines(R.id.recyclerviewTask, R.id.task_line_1));
    }

    @Test
    public void completingATaskGreysItAndRecordsTheDay() throws Exception {
        app.addTask(R.id.button_insertToday, "Stretch", 0);
        app.addTask(R.id.button_insertToday, "Cook", 0);
        app.addTask(R.id.button_insertToday, "Clean", 0);

        // Shown newest first as Clean, Cook, Stretch, position 1 is "Cook".
        openComplete(1);
        assertTrue(text(dialog(), R.id.complete_text1).startsWith("Cook is complete?"));
        tapIn(dialog(), R.id.complete_complete);

        assertEquals(Arrays.asList("Clean", "Stretch"), app.tasksIn("today"));
        // The completed task leaves "today" and is stored in the list named by todayFile().
        assertEquals(Collections.singletonList("Cook"), app.tasksIn(todayFile()));
        // The greyed completed row comes after the two open rows, at position 2.
        View grey = app.row(R.id.recylerView, 2);
        assertEquals("Cook", ((TextView) grey.findViewById(R.id.today_complete_line_1)).getText().toString());
        assertEquals(1, progress().getProgress());
        // The maximum counts open and completed tasks together: 2 + 1 = 3.
        assertEquals(3, progress().getMax());

        Calendar today = Calendar.getInstance();
        CompleteDateList day = completeDates().get(0);
        // Calendar months start at 0, so 1 is added to match the stored month.
        assertEquals(Arrays.asList(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH)),
                Arrays.asList(day.getYear(), day.getMonth(), day.getDay()));

        // Swiping away the day's last completed task takes the day out of the list again.
        app.swipe(R.id.recylerView, 2);
        assertTrue(app.tasksIn(todayFile()).isEmpty());
        assertTrue(completeDates().isEmpty());
        assertEquals(0, progress().getProgress());
        // The swiped task is gone entirely, so the maximum drops from 3 to 2.
        assertEquals(2, progress().getMax());
    }

    @Test
    public void completeDialogCutsNamesOfTenCharactersOrMore() {
        app.addTask(R.id.button_insertToday, "Nine char", 0);
        // "Nine char" has 9 characters and "Ten chars!" has 10, so they sit on either side of the
        // cut.
        app.addTask(R.id.button_insertToday, "Ten chars!", 0);

        openComplete(1);
        TextView whole = dialog().findViewById(R.id.complete_text1);
        assertEquals("Nine char is complete?", whole.getText().toString());
        assertEquals(9, TaskTest.semiboldEnd(whole));

        // Position 0 is the newer task, "Ten chars!".
        openComplete(0);
        TextView cut = dialog().findViewById(R.id.complete_text1);
        assertEquals("Ten cha... is complete?", cut.getText().toString());
        // The cut name "Ten cha..." is seven characters plus three dots, which makes 10.
        assertEquals(10, TaskTest.semiboldEnd(cut));
    }
}
