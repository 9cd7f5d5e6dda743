package com.jalsato.tama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jalsato.tama.fragment.FragmentToday;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app as the launcher does and sees the Today screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void opensOnToday() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.jalsato.tama", "com.jalsato.tama.MainActivity");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(shown instanceof FragmentToday);
        BottomNavigationView nav = activity.findViewById(R.id.bottom_navigation);
        assertEquals(R.id.nav_today, nav.getSelectedItemId());
    }
}
