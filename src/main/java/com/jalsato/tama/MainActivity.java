/*
 * Turns the bottom navigation into the app's router. Each selected item builds a new screen
 * fragment and swaps it into the container. On a first start, selecting Today in code fires that
 * same listener, so the first screen arrives the same way a tap would bring it. The two callbacks
 * from the Task and Today screens move only the checked item.
 */
package com.jalsato.tama;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jalsato.tama.fragment.FragmentCalendar;
import com.jalsato.tama.fragment.FragmentSettings;
import com.jalsato.tama.fragment.FragmentTask;
import com.jalsato.tama.fragment.FragmentTimer;
import com.jalsato.tama.fragment.FragmentToday;

/**
 * Hosts one screen at a time in fragment_container and switches between them with the bottom
 * navigation; the app opens on Today.
 */
public class MainActivity extends AppCompatActivity implements FragmentTask.setBotNavToday, FragmentToday.setBotNavTimer {
    /**
     * Kept as a field so the two callbacks can reach its menu after onCreate has returned.
     */
    private BottomNavigationView bottomNavigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        bottomNavigationView = findViewById(R.id.bottom_navigation);
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                Fragment fragment;
                switch (item.getItemId()) {
                    case R.id.nav_task: fragment = new FragmentTask(); break;
                    case R.id.nav_calendar: fragment = new FragmentCalendar(); break;
                    case R.id.nav_timer: fragment = new FragmentTimer(); break;
                    case R.id.nav_settings: fragment = new FragmentSettings(); break;
                    // Any id not matched above, nav_today included, lands here and shows Today.
                    default: fragment = new FragmentToday(); break;
                }
                // The replace drops the shown fragment and adds no back-stack entry, so Back does
                // not return to the previous screen.
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
                // Returning true lets the navigation view mark the tapped item as checked.
                return true;
            }
        });

        // After recreation the fragment manager brings back the last screen, and selecting Today
        // here would replace it.
        if (savedInstanceState == null) {
            bottomNavigationView.setSelectedItemId(R.id.nav_today);
        }
    }

    // The calling fragment replaces the container itself, so these only move the checked item.
    @Override
    public void botNavToday() {
        bottomNavigationView.getMenu().findItem(R.id.nav_today).setChecked(true);
    }

    @Override
    public void botNavTimer() {
        bottomNavigationView.getMenu().findItem(R.id.nav_timer).setChecked(true);
    }
}
