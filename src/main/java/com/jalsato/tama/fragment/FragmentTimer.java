/*
 * Runs a countdown screen backed by a bound TimerService. A duration in seconds comes either from
 * the fragment arguments or from an hour and minute wheel dialog, and it is passed to
 * startTimerService, which binds the service and starts a getCountThread. That thread posts a
 * reading to the main thread about once a second. Each reading subtracts binder.getCount() from
 * inputTime and writes the remainder into tv_second. When the count reaches inputTime, the service
 * is unbound and running is cleared, which ends the loop. A keep-screen-on switch toggles a window
 * flag and saves its state on pause, stop and destroy.
 */
package com.jalsato.tama.fragment;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.aigestudio.wheelpicker.WheelPicker;
import com.jalsato.tama.R;
import com.jalsato.tama.TimerService;
import com.jalsato.tama.iTimerService;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class FragmentTimer extends Fragment {

    private ImageView timer_circle;
    private TextView tv_second;
    private SwitchCompat timer_screenTime;
    private ImageButton timer_complete;
    private Context mContext;
    /**
     * mposition holds a value only when isPosition is true, which getTime sets after reading the
     * arguments; alertDone does nothing otherwise.
     */
    private int mposition; private boolean isPosition = false;
    /**
     * Host activity callback, set in onAttach and cleared in onDetach, which alertDone uses to
     * switch the bottom navigation.
     */
    private FragmentTask.setBotNavToday mSetBotNavToday;
    /**
     * Mirrors the switch state, because saveData writes this field rather than reading the switch
     * itself.
     */
    private boolean screenChecked;
    String task = "";

    // Volatile, so that getCountThread, which busy-waits on it, sees it once the service connects.
    private volatile iTimerService binder;

    /**
     * The same connection object is used for bind and unbind, and binder becomes non-null only in
     * onServiceConnected.
     */
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // Wraps the raw IBinder in the AIDL proxy so that getCount can be called on the
            // service.
            binder = iTimerService.Stub.asInterface(iBinder);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Intent intent = new Intent(getActivity(), TimerService.class);
            intent.putExtra("isStop", true);
        }
    };

    private InterstitialAd mInterstitialAd;

    /**
     * True from startTimerService until resetTimerService runs; it guards unbindService against a
     * second call and keeps the polling loop alive.
     */
    private boolean running = false;
    // The polling thread of the latest start; an older one ends at its next check.
    private volatile getCountThread countThread;
    /**
     * Total seconds of the current run; the shown remainder is inputTime minus the service count.
     */
    private int inputTime = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.timer, container, false);

        timer_circle = view.findViewById(R.id.timer_circle);
        tv_second = view.findViewById(R.id.timer_second);

        timer_screenTime = view.findViewById(R.id.timer_screenTime);
        // The listener is attached before loadData calls setChecked, so restoring a state that
        // changes the switch also runs it: this sets the window flag and, when checked, shows the
        // hint dialog.
        timer_screenTime.setOnCheckedChangeListener(new screenTimeListener());

        clickProgress();

        timer_complete = view.findViewById(R.id.timer_complete);
        timer_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDone(mposition);
            }
        });

        // getTime runs only after the views are found, because it may start the timer whose
        // readings write to tv_second.
        loadData(); getTime();
        return view;
    }

    private void alertDone(int position) {
        // Only a timer opened with arguments has a position to hand back to FragmentToday.
        if (isPosition) {
            Bundle position_done = new Bundle();
            position_done.putInt("position", position);

            FragmentToday fragmentToday = new FragmentToday();
            fragmentToday.setArguments(position_done);

            mSetBotNavToday.botNavToday();
            getFragmentManager().beginTransaction().replace(R.id.fragment_container, fragmentToday).commit();
        }
    }

    private void clickProgress() {
        timer_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Theme_AlertDialog);
                @SuppressLint("InflateParams") View dialog_custom = LayoutInflater.from(getActivity()).inflate(R.layout.edit_timer, null, false);
                builder.setView(dialog_custom);

                final WheelPicker picker_m = dialog_custom.findViewById(R.id.timer_picker_m);
                final WheelPicker picker_h = dialog_custom.findViewById(R.id.timer_picker_h);

                final Button edit_timer = dialog_custom.findViewById(R.id.edittimer_timer);
                Button edit_cancel = dialog_custom.findViewById(R.id.edittimer_cancel);

                // One-element arrays let the click listener below write values captured from this
                // method.
                final int[] time_m = new int[1];
                final int[] time_h = new int[1];

                List<Integer> list_m = new ArrayList<>();
                // Minute wheel values 0 to 59; each item's position equals its value, so
                // getCurrentItemPosition is read directly as minutes.
                for (int i=0;i<60;i++){
                    list_m.add(i);
                }

                picker_m.setData(list_m);
                picker_m.setTypeface(Typeface.create(ResourcesCompat.getFont(getActivity(), R.font.apple_sd_medium), Typeface.NORMAL));
                // Position 30 preselects 30 minutes.
                picker_m.setSelectedItemPosition(30);
                picker_m.setVisibleItemCount(3);

                List<Integer> list_h = new ArrayList<>();
                // Hour wheel values 0 to 23, with position equal to value as for minutes.
                for (int i=0;i<24;i++){
                    list_h.add(i);
                }

                picker_h.setData(list_h);
                picker_h.setTypeface(Typeface.create(ResourcesCompat.getFont(getActivity(), R.font.apple_sd_medium), Typeface.NORMAL));
                picker_m.setSelectedItemPosition(30);
                picker_h.setVisibleItemCount(3);

                final AlertDialog dialog = builder.create();
                edit_timer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        time_m[0] = picker_m.getCurrentItemPosition();
                        time_h[0] = picker_h.getCurrentItemPosition();
                        // A zero selection is ignored and the dialog stays open. Example: 1 h 30 m
                        // gives 30*60 + 1*3600 = 5400 seconds.
                        if (time_m[0] != 0 || time_h[0] != 0) {
                            // An active run is unbound first, so the new duration starts a fresh
                            // binding.
                            if(running) resetTimerService();
                            startTimerService(time_m[0] * 60 + time_h[0] * 60 * 60);
                            // This is set after the start call, but still before any reading runs:
                            // readings are posted to this same main thread, and binder only
                            // becomes non-null after this handler returns.
                            inputTime = time_m[0] * 60 + time_h[0] * 60 * 60;
                            dialog.dismiss();
                        }
                    }
                });
                edit_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                // The transparent window background lets only the custom layout's own background
                // show.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                int width = getResources().getDisplayMetrics().widthPixels;

                // The attributes are changed after show(). The width is five sixths of the screen,
                // so 1080 px gives 900 px.
                final WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
                layoutParams.gravity = Gravity.CENTER;
                layoutParams.width = width * 5 / 6;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialog.getWindow().setAttributes(layoutParams);
            }
        });
    }

    /**
     * Takes the duration in seconds. running is set true before the thread starts, and the thread
     * spins until binder is non-null.
     */
    private void startTimerService(int timerSecond) {
        Intent mIntent = new Intent(getActivity(), TimerService.class);
        mIntent.putExtra("timerSecond", timerSecond);
        // BIND_AUTO_CREATE creates the service if needed; the duration travels in the bind intent.
        getActivity().bindService(mIntent, connection, Context.BIND_AUTO_CREATE);
        running = true;
        // countThread is assigned before the start, so any earlier thread sees countThread != this
        // and leaves its loop.
        new Thread(countThread = new getCountThread()).start();
    }

    private void resetTimerService() {
        // The guard keeps onDestroy and repeated resets from unbinding a connection that is not
        // bound.
        if (running){
            getActivity().unbindService(connection);
            // Cleared at once, because unbinding does not deliver onServiceDisconnected; readings
            // already posted then see null and skip.
            binder = null;
            running = false;
        }
    }

    /**
     * Arguments persist, so each time the view is recreated this restarts the timer from the full
     * duration.
     */
    private void getTime(){
        Bundle bundle = getArguments();
        if (bundle != null) {
            int h = bundle.getInt("hour");
            int m = bundle.getInt("minute");

            mposition = bundle.getInt("position");
            task = bundle.getString("task");

            if (running) resetTimerService();
            // Missing keys read as 0. Example: hour 2, minute 15 gives 15*60 + 2*3600 = 8100
            // seconds.
            inputTime = m * 60 + h * 60 * 60;
            startTimerService(inputTime);
            isPosition = true;

            // With no hours, the toast shows only minutes; otherwise it shows hours followed by
            // minutes.
            if (h == 0){
                Toast.makeText(getContext(), m + getString(R.string.timer_set), Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getContext(), h + getString(R.string.hour) + m + getString(R.string.timer_set), Toast.LENGTH_LONG).show();
            }

        }
    }

    private void saveData(){
        // Uses the same preferences file and key that loadData reads.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("shared preferences", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("timer_screenTime", screenChecked);
        editor.apply();
    }

    public void loadData(){
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("shared preferences", Context.MODE_PRIVATE);
        // Defaults to true, so with nothing saved the switch starts checked.
        if (sharedPreferences.getBoolean("timer_screenTime", true)){
            timer_screenTime.setChecked(true);
        } else timer_screenTime.setChecked(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        saveData();
    }

    @Override
    public void onPause() {
        super.onPause();
        saveData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        saveData();
        // Unbinding here also sets running false, which ends the polling loop at its next check.
        resetTimerService();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // The host must implement the bottom navigation callback, or attaching fails with an
        // exception.
        if (mContext instanceof FragmentTask.setBotNavToday) {
            mSetBotNavToday = (FragmentTask.setBotNavToday) mContext;
        } else {
            throw new RuntimeException(mContext.toString() + "must implement setBotNavTimer");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mSetBotNavToday = null;
    }

    private class screenTimeListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                // The flag keeps the screen on only while this activity's window is visible.
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                screenChecked = true;

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Theme_AlertDialog);
                @SuppressLint("InflateParams") View dialog_custom = LayoutInflater.from(getActivity()).inflate(R.layout.timer_screen_switch, null, false);
                builder.setView(dialog_custom);

                RelativeLayout switch_layout = dialog_custom.findViewById(R.id.switch_layout);
                RelativeLayout switch_contents = dialog_custom.findViewById(R.id.switch_contents);

                final AlertDialog dialog = builder.create();
                dialog.show();

                switch_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // Tapping the full-screen switch_layout or pressing back dismisses the hint.
                dialog.setCancelable(true);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                DisplayMetrics dm = getResources().getDisplayMetrics();

                final WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
                // The dialog fills the whole display so the hint can be placed in absolute screen
                // terms.
                layoutParams.width = dm.widthPixels;
                layoutParams.height = dm.heightPixels;
                dialog.getWindow().setAttributes(layoutParams);

                Display display = getActivity().getWindowManager().getDefaultDisplay();
                DisplayMetrics outMetrics = new DisplayMetrics();
                display.getMetrics(outMetrics);

                float density  = getResources().getDisplayMetrics().density;
                float dpWidth  = outMetrics.widthPixels / density;

                // Places the hint 130 dp from the top and 177 dp in from the right edge, converted
                // to pixels. For a 360 dp wide screen at density 3, the left margin is (360-177)*3
                // = 549 px.
                int px_top = Math.round(130 * dm.density);
                int px_left = Math.round((dpWidth - 177)*dm.density);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.topMargin = px_top;
                params.leftMargin = px_left;
                switch_contents.setLayoutParams(params);

            } else {
                // Unchecking removes the flag, so the screen can turn off again.
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                screenChecked = false;
            }
        }
    }

    /**
     * Background loop that stops once running goes false or a newer start replaces it; every UI
     * update is posted to the handler.
     */
    private class getCountThread implements Runnable{
        /**
         * Written only inside posted runnables, which all run on the main thread.
         */
        private int timerFormat;
        private int h, m, s;

        /**
         * The object is built in startTimerService on the main thread, so this handler posts
         * readings to the main looper where tv_second may be touched.
         */
        private Handler handler = new Handler();

        @Override
        public void run() {
            while(running && countThread == this){
                if(binder == null) continue;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A reading posted before a reset finds no service and shows nothing.
                        if (binder == null) return;
                        try{
                            // Example: inputTime 5400 and a count of 1234 leave 4166 s, which is 1
                            // h, 566 % 60 = 26 s after 9 min, shown as 01 : 09 : 26.
                            timerFormat = inputTime - binder.getCount();
                            h = timerFormat / 3600;
                            m = timerFormat % 3600 / 60;
                            s = timerFormat % 3600 % 60;
                            // The hour field is dropped while under an hour, so 90 s shows as 01 :
                            // 30.
                            if (h == 0){
                                tv_second.setText(String.format("%02d : %02d", m, s));
                            } else {
                                tv_second.setText(String.format("%02d : %02d : %02d", h, m, s));
                            }
                            // Completion needs a reading in which the count equals inputTime
                            // exactly; it calls getCount again rather than reusing the value
                            // above.
                            if (binder.getCount() == inputTime) {
                                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                                    mInterstitialAd.show();
                                } else {
                                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                                }
                                if(running) resetTimerService();
                                running = false;
                            }
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                });
                try {
                    // The one-second sleep sets the refresh rate; the loop condition is checked
                    // only after it, so a stop can take up to a second to end the thread.
                    Thread.sleep(1000);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

}
