package com.jalsato.tama;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalsato.tama.items.TaskItem;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Drives MainActivity under Robolectric as a user does: the bottom navigation, taps, dialogs and list rows. */
class AppDriver {
    final MainActivity activity;

    /** Starts the app as the launcher does. */
    AppDriver() {
        // The same action, category and component as a launcher start, so the activity sees the
        // intent it would get on a device.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.jalsato.tama", "com.jalsato.tama.MainActivity");
        // setup takes the activity through create, start and resume and makes it visible. The idle
        // that follows commits the first screen's transaction.
        activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        idle();
    }

    static void idle() {
        // Runs what is due on the main looper now without moving the clock. idleFor moves the
        // clock, so delayed posts, such as TimerService's ticks, run too.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Taps a bottom-navigation item. */
    void nav(int itemId) {
        // A bottom-navigation item's view has the menu item's id.
        tap(activity.findViewById(itemId));
    }

    Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    static void tap(View view) {
        view.performClick();
        // Idling after the click lets a screen switch commit before the next check.
        idle();
    }

    void tap(int id) {
        tap(view(id));
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static void tapIn(Dialog dialog, int id) {
        tap(dialog.findViewById(id));
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The row at a list position, after the next frame has laid the list out. */
    View row(int listId, int position) {
        // Without a frame, a newly added row has no view holder yet and the lookup returns null.
        // Each call moves the looper clock 100 ms.
        idleFor(100);
        RecyclerView list = view(listId);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of one line of every row in a list. */
    List<String> lines(int listId, int lineId) {
        RecyclerView list = view(listId);
        List<String> lines = new ArrayList<>();
        // One row() per row: reading n rows moves the clock n × 100 ms.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            lines.add(((TextView) row(listId, i).findViewById(lineId)).getText().toString());
        }
        return lines;
    }

    /** Fills in the open add or edit dialog: the task's text and a day some days from today, then presses the button. */
    static void fillTask(Dialog dialog, int textId, int calendarId, String text, int days, int buttonId) {
        ((EditText) dialog.findViewById(textId)).setText(text);
        tapDay(dialog.findViewById(calendarId), days);
        tapIn(dialog, buttonId);
    }

    /** Taps an add button (Task's or Today's) and adds a task for a day some days from today. */
    void addTask(int insertButtonId, String text, int days) {
        tap(insertButtonId);
        fillTask(dialog(), R.id.add_task_todo, R.id.add_task_calender, text, days, R.id.add_add);
    }

    /** Taps the cell of a day, some days from today, in a calendar's shown or neighbouring month. */
    static void tapDay(MaterialCalendarView calendar, int days) {
        // Today in the default time zone. The offset may cross into the next or previous month,
        // which is why the neighbouring month counts.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        tap(findDay(calendar, CalendarDay.from(day)));
    }

    private static View findDay(View view, CalendarDay day) {
        // Day cells are found by their date. Hidden cells are skipped.
        if (view instanceof CheckedTextView && view.getVisibility() == View.VISIBLE) {
            try {
                java.lang.reflect.Method getDate = view.getClass().getMethod("getDate");
                // Lets invoke reach getDate even when the cell's class is not public.
                getDate.setAccessible(true);
                if (day.equals(getDate.invoke(view))) return view;
            } catch (ReflectiveOperationException e) {
                // A reflection failure fails the test rather than skipping the cell.
                throw new AssertionError(e);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findDay(((ViewGroup) view).getChildAt(i), day);
                if (found != null) return found;
            }
        }
        // No match gives null, and tap then throws.
        return null;
    }

    /** Swipes a row of a list sideways, as far as the list is wide. */
    void swipe(int listId, int position) {
        View row = row(listId, position);
        float y = row.getTop() + row.getHeight() / 2f;
        RecyclerView list = view(listId);
        long down = SystemClock.uptimeMillis();
        // Starts at x 5 and moves 45 px every 20 ms, ten steps to x 455. The long idle lets the
        // swipe animation and the removal finish.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE, 5 + i * 45, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, 455, y, 0));
        idleFor(2000);
    }

    /** Long-presses a row and drags it down by some rows. */
    void drag(int listId, int position, int rows) {
        View row = row(listId, position);
        float y = row.getTop() + row.getHeight() / 2f;
        RecyclerView list = view(listId);
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, y, 0));
        // Holding still for a second turns the press into a long press, which starts the drag
        // before any move.
        idleFor(1000);
        // Quarter-row steps: 2 rows gives 10 steps, 2.5 rows in all, half a row past the target so
        // the last swap happens.
        for (int i = 1; i <= rows * 4 + 2; i++) {
            long now = SystemClock.uptimeMillis();
            list.dispatchTouchEvent(MotionEvent.obtain(down, now, MotionEvent.ACTION_MOVE, 100, y + i * row.getHeight() / 4f, 0));
            idleFor(100);
        }
        long up = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, 100, y + (rows + 0.5f) * row.getHeight(), 0));
        idleFor(2000);
    }

    File file(String name) {
        return new File(activity.getFilesDir(), name);
    }

    /** The tasks a file holds, by their text. */
    List<String> tasksIn(String name) throws Exception {
        List<String> tasks = new ArrayList<>();
        // A missing file reads as no tasks. A file that isn't valid JSON throws.
        if (!file(name).exists()) return tasks;
        try (Reader reader = new FileReader(file(name))) {
            List<TaskItem> items = new Gson().fromJson(reader, new TypeToken<ArrayList<TaskItem>>() {}.getType());
            for (TaskItem item : items) tasks.add(item.getTask());
        }
        return tasks;
    }

    /** A day some days from today as the rows show it: month.day.year, unpadded. */
    static String shownDate(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);
        // Calendar.MONTH counts from 0, hence the +1.
        return (day.get(Calendar.MONTH) + 1) + "." + day.get(Calendar.DAY_OF_MONTH) + "." + day.get(Calendar.YEAR);
    }

    /** Today's date as yyyyMMdd, the name of the file of today's completed tasks. */
    static String todayFile() {
        // Formatted in the default locale and time zone, as the day's name is worked out from the
        // device clock.
        return new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.getDefault()).format(Calendar.getInstance().getTime());
    }
}
