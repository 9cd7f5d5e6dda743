package com.jalsato.tama;

import static com.jalsato.tama.AppDriver.dialog;
import static com.jalsato.tama.AppDriver.idle;
import static com.jalsato.tama.AppDriver.idleFor;
import static com.jalsato.tama.AppDriver.tap;
import static com.jalsato.tama.AppDriver.tapIn;
import static com.jalsato.tama.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.aigestudio.wheelpicker.WheelPicker;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jalsato.tama.fragment.FragmentTimer;
import com.jalsato.tama.fragment.FragmentToday;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Timer: started from a Today task or by a tap on the circle, counted by TimerService. */
@RunWith(RobolectricTestRunner.class)
public class TimerTest {
    private final AppDriver app = new AppDriver();

    /** Leaving the Timer screen unbinds the service and ends the screen's polling thread. */
    @After
    public void leaveTimer() {
        // Runs after every test, even one that never opened the Timer.
        app.nav(R.id.nav_settings);
    }

    /** Turns the wheels of the open timer dialog and presses its set button. */
    private static Dialog setWheels(int hours, int minutes) {
        Dialog wheels = dialog();
        ((WheelPicker) wheels.findViewById(R.id.timer_picker_h)).setSelectedItemPosition(hours);
        ((WheelPicker) wheels.findViewById(R.id.timer_picker_m)).setSelectedItemPosition(minutes);
        tapIn(wheels, R.id.edittimer_timer);
        return wheels;
    }

    /** Lets the timer screen's polling thread post its next reading, then shows it. */
    private String countdown() throws InterruptedException {
        // The polling thread runs outside the looper, so real time must pass before idle runs what
        // it posted.
        Thread.sleep(1500);
        idle();
        return ((TextView) app.view(R.id.timer_second)).getText().toString();
    }

    /** Adds a Today task and taps its start button, which opens the timer wheels. */
    private void tapStartOnANewTask(String task) {
        app.addTask(R.id.button_insertToday, task, 0);
        tap(app.row(R.id.recylerView, 0).findViewById(R.id.btn_start));
    }

    @Test
    public void startFromTodayCountsDownAndEnds() throws Exception {
        tapStartOnANewTask("Focus");
        // Zero time keeps the wheels open and stays on Today.
        assertTrue(setWheels(0, 0).isShowing());
        assertTrue(app.screen() instanceof FragmentToday);

        setWheels(0, 1);
        assertTrue(app.screen() instanceof FragmentTimer);
        assertEquals(R.id.nav_timer, ((BottomNavigationView) app.view(R.id.bottom_navigation)).getSelectedItemId());
        // Under an hour it shows mm : ss.
        assertEquals("01 : 00", countdown());

        // Moving the looper clock runs TimerService's ticks: 30 of them here.
        idleFor(30_000);
        assertEquals("00 : 30", countdown());

        // TimerService stops at 60 seconds, however long it is left, and the countdown ends there.
        idleFor(45_000);
        assertEquals("00 : 00", countdown());
        // The screen unbinds once the count ends.
        assertEquals(1, shadowOf(app.activity.getApplication()).getUnboundServiceConnections().size());
    }

    @Test
    public void aTapOnTheCircleSetsATimerWithHours() throws Exception {
        app.nav(R.id.nav_timer);
        tap(app.view(R.id.timer_circle));
        WheelPicker hours = dialog().findViewById(R.id.timer_picker_h);
        // Hours 0-23, shown as two digits.
        assertEquals(24, hours.getDisplayedValues().length);
        assertEquals("23", hours.getDisplayedValues()[23]);
        assertTrue(setWheels(0, 0).isShowing());

        // A nonzero time closes the wheels. From an hour up it shows hh : mm : ss.
        assertFalse(setWheels(1, 0).isShowing());
        assertEquals("01 : 00 : 00", countdown());
        idleFor(60_000);
        // 3540 s left is under an hour, so the hours are dropped.
        assertEquals("59 : 00", countdown());
    }

    /** Each start, on a fresh Timer screen, shows the set time, however many times in a row. */
    @Test
    public void everyStartInARowShowsItsTime() throws Exception {
        // Each round leaves the Timer screen, which unbinds, before the next start.
        for (int minutes = 1; minutes <= 25; minutes++) {
            app.nav(R.id.nav_timer);
            tap(app.view(R.id.timer_circle));
            setWheels(0, minutes);
            String expected = String.format("%02d : 00", minutes);
            String shown = "";
            // Polls for up to 100 × 20 ms, 2 s of real time.
            for (int wait = 0; wait < 100 && !shown.equals(expected); wait++) {
                Thread.sleep(20);
                idle();
                shown = ((TextView) app.view(R.id.timer_second)).getText().toString();
            }
            assertEquals(expected, shown);
            app.nav(R.id.nav_settings);
        }
    }

    /** A time set while a timer runs starts afresh, even when a reading of the old timer is still waiting to be shown. */
    @Test
    public void aNewTimeWhileATimerRunsStartsAfresh() throws Exception {
        app.nav(R.id.nav_timer);
        tap(app.view(R.id.timer_circle));
        setWheels(0, 5);
        // A minute into a five-minute timer.
        idleFor(60_000);
        tap(app.view(R.id.timer_circle));
        // Lets the polling thread post an old reading before the new time is set.
        Thread.sleep(1500);
        setWheels(0, 1);
        assertEquals("01 : 00", countdown());
        idleFor(30_000);
        assertEquals("00 : 30", countdown());
    }

    @Test
    public void keepScreenOnIsRemembered() {
        app.nav(R.id.nav_timer);
        SwitchCompat keepOn = app.view(R.id.timer_screenTime);
        // On by default, with a hint dialog on the first visit.
        assertTrue(keepOn.isChecked());
        assertTrue(keptOn());
        Dialog hint = dialog();
        assertTrue(hint.findViewById(R.id.timer_screen_text).isShown());
        tap(hint.findViewById(R.id.switch_layout));
        assertFalse(hint.isShowing());

        tap(keepOn);
        assertFalse(keptOn());
        // Leaving and coming back reads the stored setting.
        app.nav(R.id.nav_today);
        app.nav(R.id.nav_timer);
        assertFalse(((SwitchCompat) app.view(R.id.timer_screenTime)).isChecked());
        assertFalse(keptOn());
    }

    private boolean keptOn() {
        return (app.activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    @Test
    public void completeButtonCompletesTheTaskTheTimerRanFor() {
        tapStartOnANewTask("Write");
        setWheels(0, 5);
        // Completing from the Timer goes back to Today and asks about the task the timer ran for.
        app.tap(R.id.timer_complete);

        assertTrue(app.screen() instanceof FragmentToday);
        assertEquals(R.id.nav_today, ((BottomNavigationView) app.view(R.id.bottom_navigation)).getSelectedItemId());
        assertTrue(text(dialog(), R.id.complete_text1).startsWith("Write is complete?"));
    }
}
