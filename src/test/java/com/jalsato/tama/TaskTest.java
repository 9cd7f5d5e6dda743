/*
 * Exercises the Task screen end to end through AppDriver, checking both the shown rows and the
 * JSON files the app writes, which are read back by task text. The tests cover the add dialog
 * refusing empty text, and D-day labels before and after the screen is reopened. They also cover
 * editing by tap, reordering by drag, deleting by swipe, and sending a task to Today with the
 * navigation following. Others check the send prompt's cut-off name and semibold span, and that
 * unreadable stored files stay on disk while new data still saves.
 */
package com.jalsato.tama;

import static com.jalsato.tama.AppDriver.dialog;
import static com.jalsato.tama.AppDriver.fillTask;
import static com.jalsato.tama.AppDriver.tap;
import static com.jalsato.tama.AppDriver.tapIn;
import static com.jalsato.tama.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.TypefaceSpan;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jalsato.tama.fragment.FragmentToday;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The Task screen: adding, editing, swiping, dragging and sending tasks, and its D-day labels. */
@RunWith(RobolectricTestRunner.class)
public class TaskTest {
    private final AppDriver app = new AppDriver();

    /**
     * Taps the send button inside the row at that position, which opens the send confirmation
     * dialog.
     */
    private void openSend(int position) {
        tap(app.row(R.id.recyclerviewTask, position).findViewById(R.id.btn_send));
    }

    @Test
    public void addsATaskForAChosenDateAndRefusesAnEmptyOne() throws Exception {
        app.nav(R.id.nav_task);
        app.tap(R.id.button_insertTask);
        Dialog empty = dialog();
        // Adding with empty text leaves the dialog open and writes no task, so it is closed with
        // cancel before the real add.
        tapIn(empty, R.id.add_add);
        assertTrue(empty.isShowing());
        assertTrue(app.tasksIn("task").isEmpty());
        tapIn(empty, R.id.add_cancel);

        app.addTask(R.id.button_insertTask, "Buy milk", 3);

        assertEquals(Collections.singletonList("Buy milk"), app.lines(R.id.recyclerviewTask, R.id.task_line_1));
        assertEquals(Collections.singletonList("D-3"), app.lines(R.id.recyclerviewTask, R.id.task_line_2));
        assertEquals(Collections.singletonList(AppDriver.shownDate(3)), app.lines(R.id.recyclerviewTask, R.id.task_line_3));
        // The count label is padded to two digits: one task shows "01".
        assertEquals("01", ((TextView) app.view(R.id.task_count)).getText().toString());
        assertEquals(Collections.singletonList("Buy milk"), app.tasksIn("task"));
    }

    @Test
    public void dDayLabelsCountDaysToAndSinceTheDate() {
        app.nav(R.id.nav_task);
        app.addTask(R.id.button_insertTask, "Later", 3);
        app.addTask(R.id.button_insertTask, "Now", 0);
        app.addTask(R.id.button_insertTask, "Past", -2);
        // Rows keep the order they were added in. Dates 3, 0 and -2 days away give "D-3", "Today"
        // and "D+2".
        assertEquals(Arrays.asList("D-3", "Today", "D+2"), app.lines(R.id.recyclerviewTask, R.id.task_line_2));

        // Opening the screen again works the labels out anew from the stored dates.
        app.nav(R.id.nav_calendar);
        app.nav(R.id.nav_task);
        assertEquals(Arrays.asList("D-3", "Today", "D+2"), app.lines(R.id.recyclerviewTask, R.id.task_line_2));
    }

    @Test
    public void tapEditsSwipeDeletesAndDragReorders() throws Exception {
        app.nav(R.id.nav_task);
        app.addTask(R.id.button_insertTask, "A", 1);
        app.addTask(R.id.button_insertTask, "B", 2);
        app.addTask(R.id.button_insertTask, "C", 3);

        // Tapping row 1 opens the edit dialog, filled in with that row's text.
        tap(app.row(R.id.recyclerviewTask, 1));
        Dialog edit = dialog();
        assertEquals("B", text(edit, R.id.edit_task_todo));
        fillTask(edit, R.id.edit_task_todo, R.id.edit_task_calender, "B2", 5, R.id.edit_add);
        assertEquals(Arrays.asList("A", "B2", "C"), app.lines(R.id.recyclerviewTask, R.id.task_line_1));
        assertEquals("D-5", app.lines(R.id.recyclerviewTask, R.id.task_line_2).get(1));

        // Dragging row 0 down two rows takes A out and puts it back at index 2, giving [B2, C, A].
        // The stored file must show the same order.
        app.drag(R.id.recyclerviewTask, 0, 2);
        assertEquals(Arrays.asList("B2", "C", "A"), app.lines(R.id.recyclerviewTask, R.id.task_line_1));
        assertEquals(Arrays.asList("B2", "C", "A"), app.tasksIn("task"));

        // Swiping row 1 removes C from the rows, from the file and from the count, which drops
        // from "03" to "02".
        app.swipe(R.id.recyclerviewTask, 1);
        assertEquals(Arrays.asList("B2", "A"), app.lines(R.id.recyclerviewTask, R.id.task_line_1));
        assertEquals(Arrays.asList("B2", "A"), app.tasksIn("task"));
        assertEquals("02", ((TextView) app.view(R.id.task_count)).getText().toString());
    }

    @Test
    public void sendMovesATaskToToday() throws Exception {
        app.nav(R.id.nav_task);
        app.addTask(R.id.button_insertTask, "Stay", 4);
        app.addTask(R.id.button_insertTask, "Go", 4);

        // Sends "Go", the second task added, which sits at row 1.
        openSend(1);
        tapIn(dialog(), R.id.send_send);

        // Sending switches to Today, and the navigation's checked item follows through the
        // botNavToday callback.
        assertTrue(app.screen() instanceof FragmentToday);
        assertEquals(R.id.nav_today, ((BottomNavigationView) app.view(R.id.bottom_navigation)).getSelectedItemId());
        assertEquals(Collections.singletonList("Go"), app.lines(R.id.recylerView, R.id.today_line_1));
        assertEquals(Collections.singletonList("Go"), app.tasksIn("today"));
        assertEquals(Collections.singletonList("Stay"), app.tasksIn("task"));
    }

    @Test
    public void sendDialogCutsNamesOfFifteenCharactersOrMore() {
        app.nav(R.id.nav_task);
        app.addTask(R.id.button_insertTask, "Fourteen chars", 4);
        app.addTask(R.id.button_insertTask, "Fifteen chars!!", 4);

        openSend(0);
        TextView whole = dialog().findViewById(R.id.send_text1);
        // A 14-character name is shown whole, and the semibold span covers exactly its 14
        // characters.
        assertEquals("Fourteen chars to Today?", whole.getText().toString());
        assertEquals(14, semiboldEnd(whole));

        openSend(1);
        TextView cut = dialog().findViewById(R.id.send_text1);
        // At 15 characters the name keeps its first 13 and gains "...". That gives 16 characters,
        // all in the span, followed by two spaces before "to Today?".
        assertEquals("Fifteen chars...  to Today?", cut.getText().toString());
        assertEquals(16, semiboldEnd(cut));
    }

    /** A stored file that a cut-off write left unreadable is kept, and the lists start empty beside it. */
    @Test
    public void unreadableStoredFilesAreKept() throws Exception {
        String[] names = {"task", "today", "completeDatesList", AppDriver.todayFile()};
        // Each file gets JSON cut off inside a string, which Gson cannot parse.
        for (String name : names) Files.write(app.file(name).toPath(), ("[{\"task\":\"" + name).getBytes());

        // A second launch uses the same files directory, so its screens meet the damaged files.
        AppDriver again = new AppDriver();
        again.addTask(R.id.button_insertToday, "Done", 0);
        tap(again.row(R.id.recylerView, 0).findViewById(R.id.btn_completed));
        tapIn(dialog(), R.id.complete_complete);
        again.nav(R.id.nav_task);
        again.addTask(R.id.button_insertTask, "Next", 2);

        assertEquals(Collections.singletonList("Next"), again.tasksIn("task"));
        List<String> stored = new ArrayList<>();
        // file("") is the files directory itself. Every file's contents is collected, so the check
        // holds whatever name each damaged file is kept under.
        for (File file : again.file("").listFiles()) stored.add(new String(Files.readAllBytes(file.toPath())));
        for (String name : names) assertTrue(name, stored.contains("[{\"task\":\"" + name));
    }

    /**
     * Returns where the first TypefaceSpan ends, after checking that it starts at 0. Text with no
     * span fails on spans[0].
     */
    static int semiboldEnd(TextView view) {
        Spanned text = (Spanned) view.getText();
        TypefaceSpan[] spans = text.getSpans(0, text.length(), TypefaceSpan.class);
        assertEquals(0, text.getSpanStart(spans[0]));
        return text.getSpanEnd(spans[0]);
    }
}
