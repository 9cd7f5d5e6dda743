package com.jalsato.tama;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

/**
 * Bound service behind FragmentTimer: from the moment it is bound it counts elapsed seconds, one a
 * second, until it reaches the "timerSecond" extra or is unbound or destroyed.
 */
public class TimerService extends Service {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int timerSecond;
    private int count;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Runs on the main looper, so count only changes on the main thread.
            count++;
            // Rescheduling stops once count reaches timerSecond, so count never passes it. With 60
            // the last tick makes it 60.
            if (count < timerSecond) handler.postDelayed(this, 1000);
        }
    };

    private final iTimerService.Stub binder = new iTimerService.Stub() {
        @Override
        public int getCount() {
            return count;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        timerSecond = intent.getIntExtra("timerSecond", 0);
        count = 0;
        // Clears a chain left from an earlier bind, so two chains never count at once.
        handler.removeCallbacks(tick);
        // A zero or missing extra posts no tick, and count stays 0.
        if (timerSecond > 0) handler.postDelayed(tick, 1000);
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Counting stops as soon as the last client unbinds.
        handler.removeCallbacks(tick);
        return false;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(tick);
        super.onDestroy();
    }
}
