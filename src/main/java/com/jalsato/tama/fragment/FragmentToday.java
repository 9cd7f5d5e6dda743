/*
 * Shows today's to-do list in a RecyclerView, with open tasks first, finished ones after them, and
 * a progress bar of finished over total. State lives in JSON files in the app's files directory:
 * "today" holds open tasks, a file named by the current yyyyMMdd string holds tasks finished that
 * day, "task" holds dated tasks not yet due, and "completeDatesList" records days on which
 * something was finished. When the view is created, the files are loaded and the adapter is built.
 * Tasks from "task" dated today are pulled into the open list, D-day labels are refreshed, and any
 * fragment arguments are applied. Edits change mExampleList and mCompleteList, rebuild items from
 * the two, and rewrite the affected files. Dialogs add, edit, complete and time a task; the timer
 * dialog hands off to FragmentTimer through the host's setBotNavTimer callback.
 */
package com.jalsato.tama.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.LineBackgroundSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.jalsato.tama.R;
import com.jalsato.tama.adapter.AdapterToday;
import com.jalsato.tama.items.CompleteDateList;
import com.jalsato.tama.items.TaskItem;
import com.jalsato.tama.moveswipe.ItemTouchHelperCallback;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.prolificinteractive.materialcalendarview.format.WeekDayFormatter;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * Fragment for the today screen; its host must implement setBotNavTimer, which onAttach enforces
 * by throwing otherwise.
 */
public class FragmentToday extends Fragment {
    /**
     * List handed to the adapter, rebuilt each time as all of mExampleList followed by all of
     * mCompleteList. Adapter position p below mExampleList.size() is therefore open task p, and
     * any larger p is completed task p - mExampleList.size(). The code clears and refills this
     * same list object rather than assigning a new one.
     */
    ArrayList<TaskItem> items;
    /**
     * Open tasks read from the "today" file by setTaskDots; used only to count calendar dots.
     */
    ArrayList<TaskItem> todayList = new ArrayList<>();
    /**
     * Dated tasks from the "task" file. setTaskDots counts them for dots, and
     * moveTodayAutomatically moves those due today out of it before rewriting the file.
     */
    ArrayList<TaskItem> taskList = new ArrayList<>();
    /**
     * Tasks finished today, each with its complete flag set; loaded from and saved to the file
     * named by the current date.
     */
    ArrayList<TaskItem> mCompleteList;
    /**
     * Open tasks for today, with newly inserted ones at index 0; persisted to the "today" file.
     */
    ArrayList<TaskItem> mExampleList;
    /**
     * Task count per day for the calendar dots, keyed by an eight-digit year-month-day string;
     * replaced with a new map on each setTaskDots call.
     */
    HashMap<String, Integer> dotHashMap = new HashMap<>();
    /**
     * Days with at least one completion, newest at index 0. Filled from its file only around an
     * update and cleared right after saving.
     */
    ArrayList<CompleteDateList> completeDateLists = new ArrayList<>();

    /**
     * yyyyMMdd string of the current day, recomputed on every load or save of the completed list
     * and used as that file's name.
     */
    private String TODAY_DATE;
    private int todayCount_completed = 0;
    private Calendar mCalendar;
    private ProgressBar progress_today;
    private Context mContext;
    /**
     * Host activity callback, cast from the context in onAttach and cleared in onDetach; startTask
     * calls it before swapping in the timer screen.
     */
    private setBotNavTimer mSetBotNavTimer;

    private RecyclerView mRecyclerView;
    private AdapterToday mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private ItemTouchHelper helper;
    private ImageButton buttonInsert;

    /**
     * Milliseconds in one day, 86,400,000, which still fits in an int. D-day math divides epoch
     * times by it to get whole-day counts.
     */
    private final int ONE_DAY = 24 * 60 * 60 * 1000;
    /**
     * Full-screen ad shown after a task is completed; a new one is requested each time it is
     * closed.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.today, container, false);

        mRecyclerView = rootView.findViewById(R.id.recylerView);
        buttonInsert = rootView.findViewById(R.id.button_insertToday);
        progress_today = rootView.findViewById(R.id.progress_today);

        // The add button only needs its view here; its dialog reads the lists when it is clicked,
        // after they are loaded below.
        setInsertButton();
        mCalendar = new GregorianCalendar();

        // Both lists must be loaded before buildRecyclerView merges them into items. A missing
        // file leaves a list null, and buildRecyclerView replaces it with an empty list.
        loadTodayFromFile();
        loadCompleteFromFile();
        buildRecyclerView();
        // moveSwipe and fixDday both use mAdapter, so they must run after buildRecyclerView has
        // created it.
        moveSwipe();
        fixDday();

        // Arguments are applied last because insertItem and addCompleted use the adapter, lists
        // and progress bar set up above.
        getBundles();

        // Initialises the mobile ads library with the app id resource before the interstitial
        // below is created and loaded.
        MobileAds.initialize(getContext(),
                getString(R.string.admob_app_id));

        mInterstitialAd = new InterstitialAd(getContext());
        mInterstitialAd.setAdUnitId(getString(R.string.admob_unit_full_id));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // When an ad closes, a fresh request is made so the next completion can find a loaded ad.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

        return rootView;
    }

    /**
     * Wraps mAdapter in ItemTouchHelperCallback and attaches it to the list, enabling the drag and
     * swipe gestures that callback handles.
     */
    private void moveSwipe() {
        helper = new ItemTouchHelper(new ItemTouchHelperCallback(mAdapter));
        helper.attachToRecyclerView(mRecyclerView);
    }

    /**
     * Applies arguments from whoever created this fragment. A "task" key adds a new open task with
     * its "date" array and "dDay" label. A "position" key opens the completion dialog for that
     * index of mExampleList. Both checks run, in that order, when both keys are present.
     */
    private void getBundles() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.get("task") != null) {
                String task = bundle.getString("task");
                int[] date = bundle.getIntArray("date");
                String dDay = bundle.getString("dDay");
                Log.d("ContentValues", task + "send 호출됨 ㅋㅋㅋ");
                insertItem(task, date, dDay, false);
            }

            if (bundle.get("position") != null) {
                int position = bundle.getInt("position");
                Log.d("ContentValues", position + "complete 호출됨 ㅋㅋㅋ");
                addCompleted(position);
            }

        }
    }

    /**
     * Builds items and the adapter, pulls in tasks due today and wires the adapter's callbacks to
     * this fragment's dialogs. It needs the load methods to have run first.
     */
    private void buildRecyclerView() {
        //어댑터만들고, 리사이클러뷰 레이아웃매니저 어댑터 만들고
        if (mCompleteList == null) {
            mCompleteList = new ArrayList<>();
        }
        if (mExampleList == null) {
            mExampleList = new ArrayList<>();
        }

        if (items == null) {
            items = new ArrayList<>();
        }
        items.addAll(mExampleList);
        // Inserting at index mExampleList.size() is the same as appending, so completed tasks
        // follow the open ones.
        items.addAll(mExampleList.size(), mCompleteList);


        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mAdapter = new AdapterToday(items);

        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // Runs once the adapter exists because it notifies it. It may append to mExampleList, so
        // the progress values are computed after it.
        moveTodayAutomatically();

        // Progress is finished over total, e.g. 2 finished and 3 open tasks show 2 of 5.
        progress_today.setProgress(mCompleteList.size());
        progress_today.setMax(mCompleteList.size() + mExampleList.size());

        mAdapter.TodayItemChanged(new AdapterToday.OnTodayItemChanged() {
            @Override
            public void todayItemRemoved(int position) {
                // A completed item's index in mCompleteList is its adapter position minus the open
                // count. With 3 open tasks, position 4 removes mCompleteList entry 1.
                if (items.get(position).getComplete()) {
                    mCompleteList.remove(position - mExampleList.size());
                    // When the day's last completion is removed, the front entry of
                    // completeDatesList is dropped and the file rewritten. addCompleted puts the
                    // day of a first completion at that front slot.
                    if (mCompleteList.size() == 0) {
                        loadCompleteDatesListFromFile();
                        completeDateLists.remove(0);
                        saveCompleteDatesListToFile();
                        // The in-memory list is emptied after saving because it is only ever read
                        // fresh from the file for each update.
                        completeDateLists.clear();
                    }
                } else {
                    mExampleList.remove(position);

                }
                // Rebuilds items from the two lists, persists both, and sets progress against the
                // new total, then redraws the list.
                items.clear();
                items.addAll(mExampleList);
                items.addAll(mExampleList.size(), mCompleteList);
                saveTodayToFile();
                saveCompleteToFile();
                progress_today.setProgress(mCompleteList.size());
                progress_today.setMax(items.size());
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void todayItemMoved(ArrayList<TaskItem> mMoveList, int first, int second) {
                // Receives the adapter's reordered list and splits it by complete flag, keeping
                // the new relative order inside each group. Both files and items are then
                // rewritten to match.
                mExampleList.clear();
                mCompleteList.clear();

                for (int i = 0; i < mMoveList.size(); i++) {
                    TaskItem item = mMoveList.get(i);
                    if (item.getComplete()) mCompleteList.add(item);
                    else mExampleList.add(item);
                }
                saveCompleteToFile();
                saveTodayToFile();
                items.clear();
                items.addAll(mExampleList);
                items.addAll(mExampleList.size(), mCompleteList);
                progress_today.setProgress(mCompleteList.size());
                progress_today.setMax(mCompleteList.size() + mExampleList.size());
            }
        });

        // The three remaining callbacks forward an adapter position to the timer, completion and
        // edit dialogs.
        mAdapter.setOnTodayStart(new AdapterToday.OnTodayStart() {
            @Override
            public void todayStart(int position) {
                startTask(position);
            }
        });
        mAdapter.setOnTodayCompleted(new AdapterToday.OnTodayCompleted() {
            @Override
            public void todayCompleted(int position) {
                addCompleted(position);
            }
        });
        mAdapter.setOnItemClickListener(new AdapterToday.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                onItemClicked(position);
            }
        });
    }

    /**
     * Edit dialog for the open task at position. It shows the task's text and a calendar on its
     * date; Save calls changeItem with the chosen text, date and D-day label.
     */
    private void onItemClicked(int position) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity(), R.style.Theme_AlertDialog);
        View mView = LayoutInflater.from(getActivity()).inflate(R.layout.edit_task, null, false);
        mBuilder.setView(mView);

        EditText edit_task = mView.findViewById(R.id.edit_task_todo);
        MaterialCalendarView materialCalendarView = mView.findViewById(R.id.edit_task_calender);
        Button editButton = mView.findViewById(R.id.edit_add);
        Button cancelButton = mView.findViewById(R.id.edit_cancel);
        ImageView imageView_left = mView.findViewById(R.id.edit_image_left);
        ImageView imageView_right = mView.findViewById(R.id.edit_image_right);
        TextView monthTextView = mView.findViewById(R.id.edit_monthTextView);

        // One-slot arrays act as holders the anonymous listeners below can write into, since
        // captured locals must be effectively final.
        int[] data = new int[3];
        String[] dDay = new String[1];

        // Stored months are 1-based while Calendar and the calendar widget work with 0-based
        // months, hence the -1 here and the +1 when showing the header.
        int year_ed = mExampleList.get(position).getDateFormat(0);
        int month_ed = mExampleList.get(position).getDateFormat(1) - 1;
        int day_ed = mExampleList.get(position).getDateFormat(2);

        monthTextView.setText(year_ed + " / " + (month_ed + 1));
        setCalendar(year_ed, month_ed, day_ed, materialCalendarView);
        setTaskDots(materialCalendarView);
        setMonthText(monthTextView, materialCalendarView);


        // Previous-month arrow. Calendar is lenient, so month -1 rolls back a year, e.g. 0-based
        // month 0 becomes month 11 of the year before.
        imageView_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int year = materialCalendarView.getCurrentDate().getYear();
                int month = materialCalendarView.getCurrentDate().getMonth() - 1;
                int dayOfMonth = materialCalendarView.getCurrentDate().getDay();

                Calendar calendar = Calendar.getInstance();
                calendar.set(year, month, dayOfMonth);
                materialCalendarView.setCurrentDate(calendar);
            }
        });

        // Next-month arrow; month 12 rolls over into month 0 of the following year in the same
        // way.
        imageView_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int year = materialCalendarView.getCurrentDate().getYear();
                int month = materialCalendarView.getCurrentDate().getMonth() + 1;
                int dayOfMonth = materialCalendarView.getCurrentDate().getDay();

                Calendar calendar = Calendar.getInstance();
                calendar.set(year, month, dayOfMonth);
                materialCalendarView.setCurrentDate(calendar);
            }
        });

        // Keeps the header text in step with swipes, arrow moves and wheel jumps, shown as year /
        // 1-based month.
        materialCalendarView.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                int year = materialCalendarView.getCurrentDate().getYear();
                int month = materialCalendarView.getCurrentDate().getMonth();
                monthTextView.setText(year + " / " + (month + 1));
            }
        });

        edit_task.setText(mExampleList.get(position).getTask());

        // Seeds data and dDay from the date setCalendar selected, so saving without touching the
        // calendar keeps the task's own date.
        CalendarDay calendarDay = materialCalendarView.getSelectedDate();
        int year = calendarDay.getYear();
        int month = calendarDay.getMonth();
        int day = calendarDay.getDay();

        data[0] = year;
        data[1] = month + 1;
        data[2] = day;

        dDay[0] = getDday(year, month, day);


        materialCalendarView.addDecorators(new WeekdayDecorator(), new OneDayDecorator());
        // Each tap on a day replaces data with that day's year, 1-based month and day, and dDay
        // with its label.
        materialCalendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {

                //지정한 날짜를 클릭 시
                CalendarDay calendarDay = materialCalendarView.getSelectedDate();
                int year = calendarDay.getYear();
                int month = calendarDay.getMonth();
                int day = calendarDay.getDay();

                data[0] = year;
                data[1] = month + 1;
                data[2] = day;

                dDay[0] = getDday(year, month, day);
            }
        });


        // java.util.Date takes years since 1900 and a 0-based month, so this selects the task's
        // stored date once more.
        materialCalendarView.setDateSelected(new Date(year_ed - 1900, month_ed, day_ed), true);

        final AlertDialog dialog_edit = mBuilder.create();
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Saving needs non-empty text and a filled date; data[0] is 0 only before a date
                // has been read into it. Otherwise the dialog stays open.
                if (edit_task.length() != 0 && data[0] != 0) {
                    changeItem(position, edit_task.getText().toString(), data, dDay[0], false);
                    dialog_edit.dismiss();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_edit.dismiss();
            }
        });
        dialog_edit.show();
        // The transparent window background lets the layout's own shape show. Size is set after
        // show(), when the window exists.
        dialog_edit.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Dialog width is 5/6 of the screen width, e.g. 900 px on a 1080 px wide screen.
        int width = (5 * dm.widthPixels) / 6;
        WindowManager.LayoutParams layoutParams = dialog_edit.getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = width;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialog_edit.getWindow().setAttributes(layoutParams);

    }

    //Timer add 며 설정
    private void startTask(int position) {
        // Timer dialog for the open task at position. Two wheels pick hours and minutes, and a
        // non-zero pick opens FragmentTimer in the main container.
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity(), R.style.Theme_AlertDialog);
        View mView = LayoutInflater.from(getActivity()).inflate(R.layout.edit_timer, null, false);
        mBuilder.setView(mView);

        WheelPicker picker_m = mView.findViewById(R.id.timer_picker_m);
        WheelPicker picker_h = mView.findViewById(R.id.timer_picker_h);

        Button timerButton = mView.findViewById(R.id.edittimer_timer);
        Button cancelButton = mView.findViewById(R.id.edittimer_cancel);

        int[] s_minute = new int[1];
        int[] s_hour = new int[1];

        // Wheel values equal their positions (0 to 59 minutes, 0 to 23 hours), so
        // getCurrentItemPosition can be read directly as the amount.
        List<Object> minutedata = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            minutedata.add(i);
        }

        picker_m.setData(minutedata);
        picker_m.setTypeface(Typeface.create(ResourcesCompat.getFont(getActivity(), R.font.apple_sd_medium), Typeface.NORMAL));
        // The minute wheel starts on 30 minutes.
        picker_m.setSelectedItemPosition(30);
        picker_m.setVisibleItemCount(3);

        List<Object> hourdata = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            hourdata.add(i);
        }
        picker_h.setData(hourdata);
        picker_h.setTypeface(Typeface.create(ResourcesCompat.getFont(getActivity(), R.font.apple_sd_medium), Typeface.NORMAL));
        picker_m.setSelectedItemPosition(30);
        picker_h.setVisibleItemCount(3);

        final AlertDialog dialog = mBuilder.create();

        timerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();

                s_minute[0] = picker_m.getCurrentItemPosition();
                s_hour[0] = picker_h.getCurrentItemPosition();

                // A pick of 0 h 0 min is ignored and the dialog stays open.
                if (!(s_minute[0] == 0 && s_hour[0] == 0)) {
                    // The timer screen gets the picked amount along with the list position and the
                    // task text.
                    bundle.putInt("minute", s_minute[0]);
                    bundle.putInt("hour", s_hour[0]);
                    bundle.putInt("position", position);
                    bundle.putString("task", mExampleList.get(position).getTask());

                    FragmentTimer fragmentTimer = new FragmentTimer();
                    fragmentTimer.setArguments(bundle);

                    // The host is told to update its bottom navigation first, while
                    // mSetBotNavTimer is still attached. Only then is this fragment replaced.
                    mSetBotNavTimer.botNavTimer();
                    getFragmentManager().beginTransaction().replace(R.id.fragment_container, fragmentTimer).commit();
                    dialog.dismiss();

                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
        // Same transparent background and 5/6 screen width as the other dialogs.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = (5 * dm.widthPixels) / 6;
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = width;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);

    }

    /**
     * Confirmation dialog for finishing the open task at position. Confirming moves a copy flagged
     * complete into mCompleteList, removes the task from mExampleList, and rewrites both files.
     */
    private void addCompleted(int position) {

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity(), R.style.Theme_AlertDialog);
        View mView = LayoutInflater.from(getActivity()).inflate(R.layout.edit_completed, null, false);
        mBuilder.setView(mView);

        // Task fields are read before the dialog opens, so the listener still has them after the
        // item is removed from the list.
        String task = mExampleList.get(position).getTask();
        int[] date = mExampleList.get(position).getDate();
        String dday = mExampleList.get(position).getdDay();


        Button completeButton = mView.findViewById(R.id.complete_complete);
        Button cancelButton = mView.findViewById(R.id.complete_cancel);
        TextView textView = mView.findViewById(R.id.complete_text1);

        int num = task.length();

        // Names under 10 characters are shown whole. Longer ones are cut to 7 characters plus
        // "...", which is why that span covers 10 characters; a 15-character name shows its first
        // 7 and the dots.
        if (num < 10) {
            String textComplete = task + " " + getText(R.string.editCompleted_text);
            Typeface typeface = Typeface.create(ResourcesCompat.getFont(getActivity(), R.font.apple_sd_semibold), Typeface.NORMAL);
            SpannableString spannableString = new SpannableString(textComplete);

            // The TypefaceSpan constructor that takes a Typeface exists only from Android P (API
            // 28). Older devices show the text without the custom font.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                TypefaceSpan yourFont = new TypefaceSpan(typeface);
                spannableString.setSpan(yourFont, 0, num, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setText(spannableString);
        } else {
            String textComplete = task.substring(0, 7) + "... " + getText(R.string.editCompleted_text);
            Typeface typeface = Typeface.create(ResourcesCompat.getFont(getActivity(), R.font.apple_sd_semibold), Typeface.NORMAL);
            SpannableString spannableString = new SpannableString(textComplete);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                TypefaceSpan yourFont = new TypefaceSpan(typeface);
                spannableString.setSpan(yourFont, 0, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setText(spannableString);
        }


        final AlertDialog dialog = mBuilder.create();

        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Completed tasks are appended, so the completed section keeps completion order.
                mCompleteList.add(mCompleteList.size(), new TaskItem(task, date, dday, true));
                mExampleList.remove(position);
                items.clear();
                items.addAll(mExampleList);
                items.addAll(mExampleList.size(), mCompleteList);
                progress_today.setProgress(mCompleteList.size());
                progress_today.setMax(mCompleteList.size() + mExampleList.size());
                mAdapter.notifyDataSetChanged();

                // A size of 1 means this is the day's first completion. Today's year, 1-based
                // month and day go to the front of the completeDatesList file; later completions
                // the same day add nothing there.
                if (mCompleteList.size() == 1) {
                    loadCompleteDatesListFromFile();
                    completeDateLists.add(0, new CompleteDateList(CalendarDay.today().getYear(), CalendarDay.today().getMonth() + 1, CalendarDay.today().getDay()));
                    saveCompleteDatesListToFile();
                    completeDateLists.clear();
                }

                saveTodayToFile();
                saveCompleteToFile();

                dialog.dismiss();
                // The ad shows only if it has finished loading. Otherwise the completion still
                // stands and just a log line is written.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Log.d("TAG", "The interstitial wasn't loaded yet.");
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // Dialog sizing as elsewhere: centred, 5/6 of the screen width, height wrapping its
        // content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = (5 * dm.widthPixels) / 6;
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes(); // 다이얼로그의 높이 너비 설정하기위해
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = width;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Recomputes the D-day label of every open task against the current day, since labels read
     * from the file were computed when saved. A task 3 days ahead gets "D-3", one dated today
     * "Today", one 2 days past "D+2".
     */
    private void fixDday() {
        for (int i = 0; i < mExampleList.size(); i++) {

            Calendar thatDay = Calendar.getInstance();
            thatDay.set(mExampleList.get(i).getDateFormat(0), mExampleList.get(i).getDateFormat(1) - 1, mExampleList.get(i).getDateFormat(2));

            Calendar today = Calendar.getInstance();
            // Both times are divided by ONE_DAY with integer division, turning them into whole-day
            // counts since the epoch. Their difference is the gap in days.
            long diff = (thatDay.getTimeInMillis() / ONE_DAY) - (today.getTimeInMillis() / ONE_DAY);
            String format;
            if (diff > 0) {
                format = "D-%d";
            } else if (diff == 0) {
                // String.format ignores the unused diff argument for the "Today" format.
                format = "Today";
            } else {
                format = "D+%d";
                diff *= -1;
            }

            String stringDday = String.format(format, diff);

            mExampleList.get(i).changedDay(stringDday);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Same label rule as fixDday for a single date. The month is 0-based, as Calendar.set expects,
     * so callers pass the widget's month unchanged and store month + 1 separately.
     */
    private String getDday(int year, int month, int day) {
        Calendar thatDay = Calendar.getInstance();
        thatDay.set(year, month, day);

        Calendar today = Calendar.getInstance();
        long diff = (thatDay.getTimeInMillis() / ONE_DAY) - (today.getTimeInMillis() / ONE_DAY);
        String format;
        if (diff > 0) {
            format = "D-%d";
        } else if (diff == 0) {
            format = "Today";
        } else {
            format = "D+%d";
            diff *= -1;
        }
        return String.format(format, diff);
    }

    /**
     * Wires the add button to a dialog like the edit one that starts on today's date. Add calls
     * insertItem with the text, the chosen date with a 1-based month, and its D-day label.
     */
    private void setInsertButton() {
        buttonInsert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity(), R.style.Theme_AlertDialog);
                View mView = LayoutInflater.from(getActivity()).inflate(R.layout.add_task, null, false);
                mBuilder.setView(mView);

                EditText edit_task = mView.findViewById(R.id.add_task_todo);
                MaterialCalendarView materialCalendarView = mView.findViewById(R.id.add_task_calender);
                Button addButton = mView.findViewById(R.id.add_add);
                Button cancelButton = mView.findViewById(R.id.add_cancel);
                ImageView imageView_left = mView.findViewById(R.id.add_image_left);
                ImageView imageView_right = mView.findViewById(R.id.add_image_right);
                TextView monthTextView = mView.findViewById(R.id.add_monthTextView);


                int[] data = new int[3];
                String[] dDay = new String[1];

                // Today is selected before being read back, so data and dDay hold today's date if
                // the user just types and adds.
                materialCalendarView.setDateSelected(CalendarDay.today(), true);
                CalendarDay calendarDay = materialCalendarView.getSelectedDate();
                int year = calendarDay.getYear();
                int month = calendarDay.getMonth();
                int day = calendarDay.getDay();

                data[0] = year;
                data[1] = month + 1;
                data[2] = day;

                dDay[0] = getDday(year, month, day);

                setCalendar(year, month, day, materialCalendarView);
                setTaskDots(materialCalendarView);
                setMonthText(monthTextView, materialCalendarView);

                monthTextView.setText(year + " / " + (month + 1));


                imageView_left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int year = materialCalendarView.getCurrentDate().getYear();
                        int month = materialCalendarView.getCurrentDate().getMonth() - 1;
                        int dayOfMonth = materialCalendarView.getCurrentDate().getDay();

                        Calendar calendar = Calendar.getInstance();
                        calendar.set(year, month, dayOfMonth);
                        materialCalendarView.setCurrentDate(calendar);
                    }
                });

                imageView_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int year = materialCalendarView.getCurrentDate().getYear();
                        int month = materialCalendarView.getCurrentDate().getMonth() + 1;
                        int dayOfMonth = materialCalendarView.getCurrentDate().getDay();

                        Calendar calendar = Calendar.getInstance();
                        calendar.set(year, month, dayOfMonth);
                        materialCalendarView.setCurrentDate(calendar);
                    }
                });

                materialCalendarView.setOnMonthChangedListener(new OnMonthChangedListener() {
                    @Override
                    public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                        int year = materialCalendarView.getCurrentDate().getYear();
                        int month = materialCalendarView.getCurrentDate().getMonth();
                        monthTextView.setText(year + " / " + (month + 1));
                    }
                });

                materialCalendarView.setOnDateChangedListener(new OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
                        CalendarDay calendarDay = materialCalendarView.getSelectedDate();
                        int year = calendarDay.getYear();
                        int month = calendarDay.getMonth();
                        int day = calendarDay.getDay();

                        data[0] = year;
                        data[1] = month + 1;
                        data[2] = day;

                        dDay[0] = getDday(year, month, day);
                    }
                });

                final AlertDialog dialog = mBuilder.create();
                dialog.show();
                addButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Same guard as the edit dialog: non-empty text and a filled date,
                        // otherwise the dialog stays open.
                        if (edit_task.length() != 0 && data[0] != 0) {
                            insertItem(edit_task.getText().toString(), data, dDay[0], false);
                            dialog.dismiss();
                        }
                    }
                });

                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // Sizing happens here after show(), which this dialog called before wiring its
                // buttons.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                DisplayMetrics dm = getResources().getDisplayMetrics();
                int width = (5 * dm.widthPixels) / 6;
                WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes(); // 다이얼로그의 높이 너비 설정하기위해
                layoutParams.gravity = Gravity.CENTER;
                layoutParams.width = width;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialog.getWindow().setAttributes(layoutParams);


            }
        });
    }


    /**
     * Adds a task at the top of the open list, rebuilds items and progress, and saves only the
     * "today" file, since the completed list is unchanged.
     */
    private void insertItem(String task, int[] date, String dday, boolean complete) {
        mExampleList.add(0, new TaskItem(task, date, dday, complete));
        items.clear();
        items.addAll(mExampleList);
        items.addAll(mExampleList.size(), mCompleteList);
        mAdapter.notifyDataSetChanged();
        progress_today.setProgress(mCompleteList.size());
        progress_today.setMax(mCompleteList.size() + mExampleList.size());

        saveTodayToFile();

    }

    /**
     * Overwrites text, date, label and complete flag of open task position in place, then rebuilds
     * items and saves "today". Called with complete false, the item stays among the open tasks.
     */
    public void changeItem(int position, String task, int[] date, String dday, boolean complete) {
        mExampleList.get(position).changetask(task);
        mExampleList.get(position).changeDate(date);
        mExampleList.get(position).changedDay(dday);
        mExampleList.get(position).changeComplete(complete);
        items.clear();
        items.addAll(mExampleList);
        items.addAll(mExampleList.size(), mCompleteList);
        mAdapter.notifyDataSetChanged();
        saveTodayToFile();
    }

    /**
     * Moves each task from the "task" file whose stored year, 1-based month and day equal today's
     * into the open list. Both files are then saved, so a moved task is not found in "task" again.
     */
    private void moveTodayAutomatically() {
        loadDotTaskFromFile();

        CalendarDay calendarDay = CalendarDay.today();
        int year = calendarDay.getYear();
        int month = calendarDay.getMonth() + 1;
        int day = calendarDay.getDay();

        // Walking backwards lets remove(i) run without skipping the element that would slide into
        // slot i.
        for (int i = taskList.size() - 1; i >= 0; i--) {
            if (taskList.get(i).getDate()[2] == day) {
                if (taskList.get(i).getDate()[1] == month) {
                    if (taskList.get(i).getDate()[0] == year) {
                        // Moved tasks are appended after the open tasks already loaded, in reverse
                        // of their order in taskList.
                        mExampleList.add(taskList.get(i));
                        taskList.remove(i);
                    }
                }
            }
        }
        items.clear();
        items.addAll(mExampleList);
        items.addAll(mExampleList.size(), mCompleteList);
        mAdapter.notifyDataSetChanged();
        saveTaskToFile();
        saveTodayToFile();
    }

    /**
     * Prepares a dialog calendar: shows and selects the given date (0-based month) and hides the
     * widget's own title bar, the dialogs showing their own month text and arrows. It also sets
     * tile height, text styles, selection decorators and one-letter weekday names.
     */
    private void setCalendar(int year, int month, int day, MaterialCalendarView materialCalendarView) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        materialCalendarView.setCurrentDate(calendar);
        materialCalendarView.setDateSelected(calendar, true);
        materialCalendarView.setTopbarVisible(false);
        materialCalendarView.setTileHeightDp(32);
        materialCalendarView.setWeekDayTextAppearance(R.style.CalendarWidgetWeek);
        materialCalendarView.setDateTextAppearance(R.style.CalendarWidgetday);

        materialCalendarView.addDecorators(new WeekdayDecorator(), new OneDayDecorator());

        materialCalendarView.setWeekDayFormatter(new WeekDayFormatter() {
            @Override
            public CharSequence format(int weekday) {
                // Weekday numbers follow java.util.Calendar, Sunday = 1 through Saturday = 7; any
                // other value shows "k".
                switch (weekday) {
                    case 1:
                        return "S";
                    case 2:
                        return "M";
                    case 3:
                        return "T";
                    case 4:
                        return "W";
                    case 5:
                        return "T";
                    case 6:
                        return "F";
                    case 7:
                        return "S";
                    default:
                        return "k";
                }
            }
        });
    }

    /**
     * Makes the month header open a year and month wheel dialog. Move jumps the calendar's
     * displayed month without changing its selected date.
     */
    private void setMonthText(TextView monthTextView, MaterialCalendarView materialCalendarView) {
        monthTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity(), R.style.Theme_AlertDialog);
                View mView = LayoutInflater.from(getActivity()).inflate(R.layout.edit_calendar, null, false);
                mBuilder.setView(mView);

                WheelPicker picker_m = mView.findViewById(R.id.calendar_picker_m);
                WheelPicker picker_y = mView.findViewById(R.id.calendar_picker_y);
                Button moveButton = mView.findViewById(R.id.editCalendar_move);
                Button cancelButton = mView.findViewById(R.id.editCalendar_cancel);

                picker_m.setTypeface(Typeface.create(ResourcesCompat.getFont(getActivity(), R.font.apple_sd_regular), Typeface.NORMAL));
                picker_y.setTypeface(Typeface.create(ResourcesCompat.getFont(getActivity(), R.font.apple_sd_regular), Typeface.NORMAL));

                final int[] s_month = new int[1];
                final int[] s_year = new int[1];

                // The month wheel holds 1 to 12, so the 0-based month equals its position. The
                // year wheel runs down from the current year, so its position is the current year
                // minus the shown year, e.g. 2 for two years back.
                int month_default = materialCalendarView.getCurrentDate().getMonth();
                int year_default = CalendarDay.today().getYear() - materialCalendarView.getCurrentDate().getYear();

                List<Object> month_data = new ArrayList<>();
                for (int i = 1; i < 13; i++) {
                    month_data.add(i);
                }

                picker_m.setData(month_data);
                picker_m.setTypeface(Typeface.create(ResourcesCompat.getFont(getActivity(), R.font.apple_sd_medium), Typeface.NORMAL));
                picker_m.setSelectedItemPosition(month_default);
                // The same positions are applied again after setData below, once the year wheel
                // has its data.
                picker_y.setSelectedItemPosition(year_default);
                picker_m.setVisibleItemCount(3);


                List<Object> year_data = new ArrayList<>();
                // Years are added in descending order, so position 0 is always the current year.
                for (int i = CalendarDay.today().getYear(); i > 2009; i--) {
                    year_data.add(i);
                }

                picker_y.setData(year_data);
                picker_y.setTypeface(Typeface.create(ResourcesCompat.getFont(getActivity(), R.font.apple_sd_medium), Typeface.NORMAL));
                picker_m.setSelectedItemPosition(month_default);
                picker_y.setSelectedItemPosition(year_default);
                picker_y.setVisibleItemCount(3);

                final AlertDialog dialog = mBuilder.create();
                moveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        s_month[0] = picker_m.getCurrentItemPosition();
                        // Wheel positions are turned back into a 0-based month and a year by the
                        // same mappings.
                        s_year[0] = CalendarDay.today().getYear() - picker_y.getCurrentItemPosition();

                        Calendar calendar = Calendar.getInstance();
                        // Day 22 exists in every month, so Calendar.set never spills into the next
                        // month; only the month matters for setCurrentDate.
                        calendar.set(s_year[0], s_month[0], 22);
                        materialCalendarView.setCurrentDate(calendar);
                        dialog.dismiss();
                    }
                });
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                DisplayMetrics dm = getResources().getDisplayMetrics();
                int width = (5 * dm.widthPixels) / 6;
                WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
                layoutParams.gravity = Gravity.CENTER;
                layoutParams.width = width;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

                dialog.getWindow().setAttributes(layoutParams);

            }
        });
    }

    /**
     * Marks days that have tasks. Open tasks from "today" and dated tasks from "task" are counted
     * per day key, then one EventDecorator per day draws one blue dot per task. The lists and map
     * are replaced first, so counts do not carry over from an earlier dialog.
     */
    private void setTaskDots(MaterialCalendarView materialCalendarView) {
        todayList = new ArrayList<>();
        taskList = new ArrayList<>();
        dotHashMap = new HashMap<>();


        Calendar calendar = Calendar.getInstance();

        loadDotTodayFromFile();
        loadDotTaskFromFile();

        //~dot달아주는 HashMap
        for (int i = 0; i < todayList.size(); i++) {
            int[] date = todayList.get(i).getDate();
            // Zero-padded fixed-width key, e.g. day 7 of month 3 ends in "0307". The fixed width
            // lets the loop below cut it apart with substring.
            String key = String.format("%04d%02d%02d", date[0], date[1], date[2]);

            Log.d("DOTDATE", key);

            // A repeated key raises its count by one; a new key starts at 1.
            if (dotHashMap.containsKey(key)) {
                int count = dotHashMap.get(key) + 1;
                dotHashMap.put(key, count);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Log.d(key, "\ub354\ud558\uae30\ub9cc\uc544\uc544\u314f\uc548\ud558\u314f\ub098\ub098\ub098\ub098\u314f\u314f\uc544\uc544\uc544\uc544\u314f\uc544\uc544\uc544\ub098\u314f\ubc84\ub108\u3153\uc5b4\u3153\uc5b4\uc5b4\u3153\u3134");
                }
            } else {
                dotHashMap.put(key, 1);
                Log.d(key, "\uc0c8\uc560\uc560\uc560\ub85c\uc624\u3157\uc624\uc624\ud558\u314f\ub098\ub098\ub098\ub098\u314f\u314f\uc544\uc544\uc544\uc544\u314f\uc544\uc544\uc544\ub098\u314f\ubc84\ub108\u3153\uc5b4\u3153\uc5b4\uc5b4\u3153\u3134");
            }
        }

        // Dated tasks add to the same counts, so a day with 2 open tasks and 1 dated task gets 3
        // dots.
        for (int i = 0; i < taskList.size(); i++) {
            int[] date = taskList.get(i).getDate();
            String key = String.format("%04d%02d%02d", date[0], date[1], date[2]);

            Log.d("DOTDATE", key);

            if (dotHashMap.containsKey(key)) {
                int count = dotHashMap.get(key) + 1;
                dotHashMap.put(key, count);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Log.d(key, "\ub354\ud558\uae30\ub9cc\uc544\uc544\u314f\uc548\ud558\u314f\ub098\ub098\ub098\ub098\u314f\u314f\uc544\uc544\uc544\uc544\u314f\uc544\uc544\uc544\ub098\u314f\ubc84\ub108\u3153\uc5b4\u3153\uc5b4\uc5b4\u3153\u3134");
                }
            } else {
                dotHashMap.put(key, 1);
                Log.d(key, "\uc0c8\uc560\uc560\uc560\ub85c\uc624\u3157\uc624\uc624\ud558\u314f\ub098\ub098\ub098\ub098\u314f\u314f\uc544\uc544\uc544\uc544\u314f\uc544\uc544\uc544\ub098\u314f\ubc84\ub108\u3153\uc5b4\u3153\uc5b4\uc5b4\u3153\u3134");
            }
        }

        for (String key : dotHashMap.keySet()) {
            Integer value = dotHashMap.get(key);

            // Fixed slices 0-4, 4-6 and 6-8 give back the year, the 1-based month and the day.
            Integer year = Integer.parseInt(key.substring(0, 4));
            Integer month = Integer.parseInt(key.substring(4, 6));
            Integer day = Integer.parseInt(key.substring(6, 8));

            // today keeps its own ring, so no circle background for it
            boolean isDefaultTheme = true;
            // An Integer compared with an int is unboxed, so == here compares values, not
            // references.
            if (year == CalendarDay.today().getYear() && month == CalendarDay.today().getMonth() + 1 && day == CalendarDay.today().getDay()) {
                isDefaultTheme = false;
            }

            // One color entry per task; the span draws at most five of them.
            int[] color = new int[value];
            for (int i = 0; i < value; i++) {
                color[i] = getResources().getColor(R.color.design_calendar_dot_blue);
            }

            // The one calendar is reused for every key; month - 1 converts back to Calendar's
            // 0-based month.
            calendar.set(year, month - 1, day);
            Log.d("ddd", "그러고보니?????????   " + key + " /////" + year + month + day);
            // Each decorator covers just this one day, with flag 0 for today and 1 for any other
            // day.
            materialCalendarView.addDecorator(new EventDecorator(color,
                    Collections.singleton(CalendarDay.from(calendar)), isDefaultTheme ? 1 : 0));
        }
    }

/**
 * Line-background span that draws a horizontal row of small dots under a calendar day's number,
 * one per entry of color.
 */
private static class CustomMultipleDotSpan implements LineBackgroundSpan {

    public static final float DEFAULT_RADIUS = 3;
    private final float radius;
    private int[] color = new int[0];

    public CustomMultipleDotSpan() {
        this.radius = DEFAULT_RADIUS;
        color[0] = 0;
    }

    public CustomMultipleDotSpan(float radius) {
        this.radius = radius;
        color[0] = 0;
    }


    /**
     * Constructor used by EventDecorator, which passes radius 5 and the per-task color array.
     */
    public CustomMultipleDotSpan(float radius, int[] color) {
        this.radius = radius;
        this.color = color;
    }

    public CustomMultipleDotSpan(int dotColor) {
        this.radius = DEFAULT_RADIUS;
        color[0] = 0;
    }


    @Override
    public void drawBackground(Canvas canvas, Paint paint, int left, int right, int top, int baseline, int bottom, CharSequence charSequence, int start, int end, int lineNum) {

        int size = 0;
        if (color.length > 5) size = 5;
        else size = color.length;

        //dot size --> max 5개
        int k = (size - 1) * (-10);

        // k starts at -(size-1)*10 and grows by 20, and x is the centre minus k, so dots are
        // centred and 20 px apart. With 3 dots the offsets are +20, 0 and -20.
        for (int i = 0; i < size; i++) {
            int oldColor = paint.getColor();
            // A 0 entry keeps the paint's current color. The old color is restored after each dot
            // so the paint is left as it came in.
            if (color[i] != 0) {
                paint.setColor(color[i]);
            }
            // Each dot's centre sits radius + 10 px below the bottom of the text line.
            canvas.drawCircle((left + right) / 2 - k, bottom + this.radius + 10, this.radius, paint);
            paint.setColor(oldColor);
            k += 20;
        }
    }
}

    /**
     * Decorates only the day it was built on, today by default, with bold blue text, a ring
     * background and a today-specific selection drawable.
     */
    private class OneDayDecorator implements DayViewDecorator {

        private CalendarDay date;

        public OneDayDecorator() {
            date = CalendarDay.today();
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            return day.equals(date);
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.addSpan(new StyleSpan(Typeface.BOLD));
            view.addSpan(new ForegroundColorSpan(getResources().getColor(R.color.design_calendar_dot_blue)));
            view.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_today_ring));
            view.setSelectionDrawable(getResources().getDrawable(R.drawable.calendar_selector_today));
        }

        public void setDate(Date date) {
            this.date = CalendarDay.from(date);
        }
    }

    /**
     * Gives every day except today the normal selection drawable, leaving today to
     * OneDayDecorator's own selector.
     */
    private class WeekdayDecorator implements DayViewDecorator {
        @Override
        public boolean shouldDecorate(final CalendarDay day) {
            return (!day.equals(CalendarDay.today()));
        }

        @Override
        public void decorate(final DayViewFacade view) {
            view.setSelectionDrawable(getResources().getDrawable(R.drawable.dialog_calendar_selector));
        }
    }

    /**
     * Decorates the given days with the dot span. A non-zero flag also sets a circle background,
     * which setTaskDots turns off for today.
     */
    private class EventDecorator implements DayViewDecorator {
        private final int[] color;
        private final HashSet<CalendarDay> dates;
        private int flag = 1;

        public EventDecorator(int[] color, Collection<CalendarDay> dates, int flag) {
            this.color = color;
            // Copied into a HashSet so shouldDecorate is a hash lookup.
            this.dates = new HashSet<>(dates);
            this.flag = flag;
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            return dates.contains(day);
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.addSpan(new CustomMultipleDotSpan(5, color));
            if (flag != 0) {
                view.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_circle));
            }
        }
    }




    /**
     * Writes mExampleList to "today", replacing the previous content. Errors are only printed, so
     * callers carry on as if the save worked.
     */
    public void saveTodayToFile() {
        FileWriter writer = null;
        BufferedWriter bw = null;

        File file = new File(getActivity().getFilesDir(), "today");

        try {
            writer = new FileWriter(file);
            bw = new BufferedWriter(writer);
            // Gson emits JSON without line breaks by default, which the loaders rely on by reading
            // a single line.
            String json = new Gson().toJson(mExampleList);
            bw.write(json);
            bw.flush();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Closing sits in its own try so it still runs after a failed write.
        try {
            if (bw != null) bw.close();
            if (writer != null) writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the single JSON line from "today" into mExampleList. A missing file leaves the field
     * untouched, null on first start.
     */
    private void loadTodayFromFile() {
        FileReader reader = null;
        BufferedReader br = null;

        File file = new File(getActivity().getFilesDir(), "today");

        if (file.exists()) {
            try {
                reader = new FileReader(file);
                br = new BufferedReader(reader);
                String line = br.readLine();

                mExampleList = new Gson().fromJson(line, new TypeToken<ArrayList<TaskItem>>() {
                }.getType());
                // An empty file makes readLine return null, and Gson returns null for null input,
                // hence the fallback.
                if (mExampleList == null) mExampleList = new ArrayList<>();

                br.close();
                reader.close();
            } catch (Exception e) {
                e.printStackTrace();
                // An unreadable file is kept aside, so that the next save does not write over it.
                file.renameTo(new File(file.getPath() + ".bak"));
            }
        }
    }

    /**
     * Writes completeDateLists to "completeDatesList"; callers load the file first, so this writes
     * back the whole list with their change.
     */
    private void saveCompleteDatesListToFile() {
        FileWriter writer = null;
        BufferedWriter bw = null;

        File file = new File(getActivity().getFilesDir(), "completeDatesList");

        try {
            writer = new FileWriter(file);
            bw = new BufferedWriter(writer);
            String json = new Gson().toJson(completeDateLists);
            Log.d("@@@@@@@", json);
            bw.write(json);
            bw.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (bw != null) bw.close();
            if (writer != null) writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads "completeDatesList". On a parse error the file is moved aside to .bak, and
     * completeDateLists keeps whatever it held before.
     */
    private void loadCompleteDatesListFromFile() {
        FileReader reader = null;
        BufferedReader br = null;

        File file = new File(getActivity().getFilesDir(), "completeDatesList");

        if (file.exists()) {
            try {
                reader = new FileReader(file);
                br = new BufferedReader(reader);
                String line = br.readLine();

                completeDateLists = new Gson().fromJson(line, new TypeToken<ArrayList<CompleteDateList>>() {
                }.getType());
                if (completeDateLists == null) completeDateLists = new ArrayList<>();

                br.close();
                reader.close();
            } catch (Exception e) {
                e.printStackTrace();
                file.renameTo(new File(file.getPath() + ".bak"));
            }
        }
    }

    /**
     * Completed tasks go to a file named by the date at save time. A save on a later day therefore
     * starts a new file rather than overwriting an earlier day's.
     */
    private void saveCompleteToFile() {
        FileWriter writer = null;
        BufferedWriter bw = null;

        Date date = Calendar.getInstance().getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        TODAY_DATE = dateFormat.format(date);

        File file = new File(getActivity().getFilesDir(), TODAY_DATE);

        try {
            writer = new FileWriter(file);
            bw = new BufferedWriter(writer);
            String json = new Gson().toJson(mCompleteList);
            bw.write(json);
            Log.d("complete list", TODAY_DATE + " : " + json);
            bw.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (bw != null) bw.close();
            if (writer != null) writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads only the current day's file, so on a new day mCompleteList starts empty and earlier
     * days' files are left as they are.
     */
    private void loadCompleteFromFile() {
        FileReader reader = null;
        BufferedReader br = null;

        Date date = Calendar.getInstance().getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        TODAY_DATE = dateFormat.format(date);

        File file = new File(getActivity().getFilesDir(), TODAY_DATE);

        if (file.exists()) {
            try {
                reader = new FileReader(file);
                br = new BufferedReader(reader);
                String line = br.readLine();

                mCompleteList = new Gson().fromJson(line, new TypeToken<ArrayList<TaskItem>>() {
                }.getType());
                if (mCompleteList == null) mCompleteList = new ArrayList<>();
                br.close();
                reader.close();
            } catch (Exception e) {
                e.printStackTrace();
                file.renameTo(new File(file.getPath() + ".bak"));
            }
        }
    }

    /**
     * Rewrites "task" from taskList, which moveTodayAutomatically has just trimmed of tasks due
     * today.
     */
    private void saveTaskToFile() {
        FileWriter writer = null;
        BufferedWriter bw = null;

        File file = new File(getActivity().getFilesDir(), "task");

        try {
            writer = new FileWriter(file);
            bw = new BufferedWriter(writer);
            String json = new Gson().toJson(taskList);
            bw.write(json);
            bw.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (bw != null) bw.close();
            if (writer != null) writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads "today" into todayList for dot counts only; unlike the other loaders, it leaves an
     * unreadable file in place.
     */
    private void loadDotTodayFromFile() {
        FileReader reader = null;
        BufferedReader br = null;

        File file = new File(getActivity().getFilesDir(), "today");

        if (file.exists()) {
            try {
                reader = new FileReader(file);
                br = new BufferedReader(reader);
                String line = br.readLine();

                todayList = new Gson().fromJson(line, new TypeToken<ArrayList<TaskItem>>() {
                }.getType());
                if (todayList == null) todayList = new ArrayList<>();

                br.close();
                reader.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads "task" into taskList, used both for dots and by moveTodayAutomatically, whose later
     * save writes the list back.
     */
    private void loadDotTaskFromFile() {
        FileReader reader = null;
        BufferedReader br = null;

        File file = new File(getActivity().getFilesDir(), "task");

        if (file.exists()) {
            try {
                reader = new FileReader(file);
                br = new BufferedReader(reader);
                String line = br.readLine();

                taskList = new Gson().fromJson(line, new TypeToken<ArrayList<TaskItem>>() {
                }.getType());
                if (taskList == null) taskList = new ArrayList<>();

                br.close();
                reader.close();
            } catch (Exception e) {
                e.printStackTrace();
                file.renameTo(new File(file.getPath() + ".bak"));
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Callback the host activity implements; startTask calls it when switching to the timer
     * screen.
     */
    public interface setBotNavTimer {
        void botNavTimer();
    }

    /**
     * Keeps the context, and throws a RuntimeException when the host does not implement
     * setBotNavTimer.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;

        if (context instanceof setBotNavTimer) {
            mSetBotNavTimer = (setBotNavTimer) context;
        } else {
            throw new RuntimeException(context.toString() + "must implement setBotNavTimer");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so the fragment keeps no reference to a host it has left.
        mSetBotNavTimer = null;
    }
}
