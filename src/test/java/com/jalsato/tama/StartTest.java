/*
 * Launches MainActivity afresh in each test and checks the bottom navigation against the fragment
 * container. The app opens on Today with its item selected. Tapping each item in turn swaps in
 * that item's fragment class and selects it. Today is visited last, so its default branch is
 * reached from another screen.
 */
package com.jalsato.tama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jalsato.tama.fragment.FragmentCalendar;
import com.jalsato.tama.fragment.FragmentSettings;
import com.jalsato.tama.fragment.FragmentTask;
import com.jalsato.tama.fragment.FragmentTimer;
import com.jalsato.tama.fragment.FragmentToday;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts the app as the launcher does: it opens on Today, and each bottom-navigation item shows its screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void opensOnToday() {
        AppDriver app = new AppDriver();

        assertTrue(app.screen() instanceof FragmentToday);
        assertEquals(R.id.nav_today, ((BottomNavigationView) app.view(R.id.bottom_navigation)).getSelectedItemId());
    }

    @Test
    public void eachNavigationItemShowsItsScreen() {
        AppDriver app = new AppDriver();
        // These two arrays are parallel: index i pairs an item id with the fragment class it must
        // bring up.
        int[] items = {R.id.nav_task, R.id.nav_calendar, R.id.nav_timer, R.id.nav_settings, R.id.nav_today};
        Class<?>[] screens = {FragmentTask.class, FragmentCalendar.class, FragmentTimer.class, FragmentSettings.class, FragmentToday.class};
        for (int i = 0; i < items.length; i++) {
            app.nav(items[i]);
            assertEquals(screens[i], app.screen().getClass());
            assertEquals(items[i], ((BottomNavigationView) app.view(R.id.bottom_navigation)).getSelectedItemId());
        }
    }
}
