/*
 * Shows a month calendar that marks days with colored dots for stored items, and lists the items
 * of the selected day below it. On creation, CalendarSettings reads the "today" and "task" JSON
 * files and per-date files from app storage. It counts today and task entries per date in
 * dotHashMap and adds an EventDecorator for each such date, with blue dots for those entries and
 * gray dots for the items in that date's own file. Completed dates that have no entries then get
 * gray-only dots. Selecting a day reloads every source and rebuilds the list through
 * onDateChanged, while arrows and a year/month wheel dialog move the shown page; the load methods
 * replace shared list fields, or leave them untouched when a file is absent, so callers clear them
 * first.
 */
package com.jalsato.tama.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.style.ForegroundColorSpan;
import android.text.style.LineBackgroundSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.jalsato.tama.R;
import com.jalsato.tama.adapter.AdapterCalender;
import com.jalsato.tama.items.CompleteDateList;
import com.jalsato.tama.items.TaskItem;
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
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class FragmentCalendar extends Fragment {

    //recycler view
    private TextView tv;
    /**
     * Lists the selected day's items; it gets a new adapter on every date change.
     */
    private RecyclerView mRecyclerView;
    private RecyclerView mRecyclerViewComp;
    private AdapterCalender mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;



    private MaterialCalendarView mCalendar;
    private TextView monthTextView;

    private ImageView arrowLeft;
    private ImageView arrowRight;

    //select date
    private String SELECT_DATE;


    /**
     * Maps a date key (year padded to four digits, then two-digit month and day) to how many
     * "today" and "task" entries fall on that date. Only setTodayDots fills it, and setDotList
     * reads it to skip dates that are already decorated.
     */
    HashMap<String, Integer> dotHashMap = new HashMap<>();

    /**
     * Completed dates read from the "completeDatesList" file; each one holds a 1-based month,
     * since setDotList subtracts one before passing it to Calendar.
     */
    ArrayList<CompleteDateList> completeDateLists;
    /**
     * Scratch list holding the items of one per-date file, whose file name is the date key.
     * loadMonthFromFile replaces it, and each caller clears it after use so that a missing file
     * leaves it empty.
     */
    ArrayList<TaskItem> dotList = new ArrayList<>();
    ArrayList<TaskItem> todayList = new ArrayList<>();
    ArrayList<TaskItem> taskList = new ArrayList<>();
    /**
     * Backing list for the adapter, in this order: the selected day's today entries, then its task
     * entries, then its per-date file items. The same list object is reused across dates.
     */
    ArrayList<TaskItem> items;


    public Context mContext;


    public FragmentCalendar() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.calendar, container, false);
        mRecyclerView =view.findViewById(R.id.calendar_rv_task);
        mRecyclerViewComp =view.findViewById(R.id.calendar_rv_comp);
        tv =view.findViewById(R.id.calendar_text);
        mRecyclerView.addItemDecoration(new SimpleDivideritemDecoration(getActivity()));

        monthTextView = view.findViewById(R.id.calendar_monthTextView);
        mCalendar = view.findViewById(R.id.calendar_calendar);
        arrowLeft = view.findViewById(R.id.calendar_image_left);
        arrowRight = view.findViewById(R.id.calendar_image_right);

        // Every view field above must be assigned before this runs, because CalendarSettings wires
        // listeners and decorators onto them and loads the first day's list.
        CalendarSettings();

        return view;
    }

    private void CalendarSettings() {
        // The built-in top bar is hidden because monthTextView and the two arrow images take its
        // place.
        mCalendar.setTopbarVisible(false);
        mCalendar.setTileHeightDp(38);
        mCalendar.setWeekDayTextAppearance(R.style.CalendarWidgetWeek);
        mCalendar.setDateTextAppearance(R.style.CalendarWidgetday);
        mCalendar.setWeekDayFormatter(new WeekDayFormatter() {
            @Override
            public CharSequence format(int i) {
                // i is a Calendar day-of-week constant, 1 for Sunday through 7 for Saturday, and
                // each maps to a one-letter heading.
                switch (i){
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
                    default:return "k";
                }
            }
        });
        setArrows();
        DateSelectPopUp();
        // setTodayDots must run before setDotList. It fills dotHashMap, which setDotList checks so
        // that dates that already have blue dots do not get a second, gray-only decorator.
        setTodayDots();
        setDotList();

        // CalendarDay months are 0-based here (every display adds one), so a month index of 0
        // shows as "1".
        monthTextView.setText("" + (mCalendar.getCurrentDate().getMonth()+1));
        //　今日の日付と選択表示を装飾する
        mCalendar.addDecorators(new OneDayDecorator(), new WeekdayDecorator());

        // Calendar.set takes the same 0-based month, so today's CalendarDay fields pass straight
        // through. onDateChanged expects a 1-based month, hence the month+1 below.
        int year = CalendarDay.today().getYear();
        int month = CalendarDay.today().getMonth();
        int day = CalendarDay.today().getDay();

        Calendar calendar = Calendar.getInstance();
        calendar.set(year,month,day);
        mCalendar.setSelectedDate(calendar);
        onDateChanged(year, month+1, day);



        // 月が変わった時のイベント処理
        mCalendar.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                // Reads the widget's current page rather than the date argument, then shows it as
                // a 1-based month number.
                int mon = mCalendar.getCurrentDate().getMonth();
                monthTextView.setText("" + (mon+1));
            }
        });

        // 日にちを選択した時
        mCalendar.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {

                // Converts the selection to a 1-based month before calling onDateChanged, matching
                // the initial call made for today.
                int year = mCalendar.getSelectedDate().getYear();
                int month = mCalendar.getSelectedDate().getMonth() + 1;
                int day = mCalendar.getSelectedDate().getDay();

                onDateChanged(year, month, day);
            }
        });

    }

    /**
     * Rebuilds the list for one day, taking a 1-based month. SELECT_DATE uses the same key format
     * as dotHashMap and also names the per-date file that is loaded below.
     */
    private void onDateChanged(int year, int month, int day) {
        SELECT_DATE = String.format("%04d%02d%02d", year, month, day);//選択された日にちの年月日をStringに変更

        String selectdate = month+ ". " + day;

        Calendar selectcalendar = Calendar.getInstance();
        selectcalendar.set(year,(month-1),day);

        if(dotList ==null){
            dotList = new ArrayList<>();
        }
        if(items == null){
            items = new ArrayList<>();
        }

        // The lists are cleared before reloading because each load method keeps the old contents
        // when its file is missing. Without this, a day with no file would show the previous day's
        // items.
        items.clear();
        todayList.clear();
        taskList.clear();
        dotList.clear();

        loadTaskFromFile();
        loadTodayFromFile();
        // Fills dotList from the file named by SELECT_DATE. If that file is absent, dotList stays
        // empty and adds nothing to items.
        loadMonthFromFile(SELECT_DATE);

        for(int i = 0; i< todayList.size(); i++){
            // getDate() is read as {year, month, day} with a 1-based month, the same layout that
            // setTodayDots formats into keys.
            if(todayList.get(i).getDate()[2]==day && todayList.get(i).getDate()[1]==month&&todayList.get(i).getDate()[0]==year) {
                items.add(todayList.get(i));// 当日のtoday追加
            }
        }

        for(int i = 0; i< taskList.size(); i++){
            if(taskList.get(i).getDate()[2]==day && taskList.get(i).getDate()[1]==month&&taskList.get(i).getDate()[0]==year) {
                items.add(taskList.get(i));//task追加
            }
        }

        // Per-date file items go last, after the today and task entries for the same day.
        items.addAll(dotList);
        buildRecyclerView();

    }
    public void setArrows(){
        //　←ボタンを押した時
        arrowLeft.setOnClickListener(new ImageView.OnClickListener() {
            @Override
            public void onClick(View view) {
                int year = mCalendar.getCurrentDate().getYear();
                // Calendar.set is lenient by default, so month -1 rolls back. On a January page
                // (month 0), month becomes -1, which resolves to December of the previous year.
                int month = mCalendar.getCurrentDate().getMonth() - 1;
                int day = mCalendar.getCurrentDate().getDay();

                Calendar calendar = Calendar.getInstance();
                calendar.set(year,month,day);

                mCalendar.setCurrentDate(calendar);
            }
        });

        // →ボタンを押した時
        arrowRight.setOnClickListener(new ImageView.OnClickListener() {
            @Override
            public void onClick(View view) {
                int year = mCalendar.getCurrentDate().getYear();
                // Month 12 likewise rolls forward, so a December page (month 11) moves to January
                // of the next year.
                int month = mCalendar.getCurrentDate().getMonth() + 1;
                int day = mCalendar.getCurrentDate().getDay();

                Calendar calendar = Calendar.getInstance();
                calendar.set(year,month,day);

                mCalendar.setCurrentDate(calendar);
            }
        });
    }

    private void DateSelectPopUp(){
        // Tapping the month label opens a dialog with month and year wheels that jumps the
        // calendar to the chosen page.
        monthTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Theme_AlertDialog);
                View dialogLayout = LayoutInflater.from(getActivity()).inflate(R.layout.edit_calendar,null,false);
                builder.setView(dialogLayout);

                WheelPicker mPicker = dialogLayout.findViewById(R.id.calendar_picker_m);
                WheelPicker yPicker = dialogLayout.findViewById(R.id.calendar_picker_y);
                Button moveButton = dialogLayout.findViewById(R.id.editCalendar_move);
                Button CancelButton = dialogLayout.findViewById(R.id.editCalendar_cancel);

                // ピッカーのフォントを設定する
                Typeface font = ResourcesCompat.getFont(getActivity(), R.font.apple_sd_regular);
                Typeface typeface = Typeface.create(font, Typeface.NORMAL);
                mPicker.setTypeface(typeface);
                yPicker.setTypeface(typeface);

                // 日付を初期化
                final int[] m = new int[1];
                final int[] y = new int[1];
                // Month picker positions 0 to 11 line up with the 0-based month, so the shown
                // month is used as the position directly.
                int monthPosition = mCalendar.getCurrentDate().getMonth();

                // The year list runs downward from the current year, so a year's position is how
                // many years it lies before today. A page shown two years back selects position 2.
                int yearPosition = CalendarDay.today().getYear() - mCalendar.getCurrentDate().getYear();

                // スクロールする数VALUE
                List<Integer> mdata = new ArrayList<>();
                // The wheel shows the values 1 to 12; position i shows i+1 and stands for 0-based
                // Calendar month i.
                for (int i = 1; i < 13; i++) {
                    mdata.add(i);
                }


                // 月をスクロール
                mPicker.setData(mdata);
                mPicker.setTypeface(Typeface.create(ResourcesCompat.getFont(getActivity(), R.font.apple_sd_medium), Typeface.NORMAL));

                mPicker.setSelectedItemPosition(monthPosition);
                yPicker.setSelectedItemPosition(yearPosition);
                // 上下1個も表示する
                mPicker.setVisibleItemCount(3);

                List<Integer> ydata = new ArrayList<>();

                int y_now =CalendarDay.today().getYear();

                // Years run from the current one down to 2010 inclusive, newest first, matching
                // the subtraction used for yearPosition.
                for (int i = y_now; i > 2009; i--) {
                    ydata.add(i);
                }

                yPicker.setData(ydata);
                yPicker.setTypeface(Typeface.create(ResourcesCompat.getFont(getActivity(), R.font.apple_sd_medium), Typeface.NORMAL));

                // Both positions are applied again now that each picker holds its data.
                mPicker.setSelectedItemPosition(monthPosition);
                yPicker.setSelectedItemPosition(yearPosition);
                // 上下1個も表示する
                yPicker.setVisibleItemCount(3);

                final AlertDialog dialog = builder.create();
                moveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The month position already equals the 0-based Calendar month. The year
                        // is recovered by reversing the descending list: position 0 is this year
                        // and position 3 is three years earlier.
                        m[0] = mPicker.getCurrentItemPosition();
                        y[0] = CalendarDay.today().getYear() - yPicker.getCurrentItemPosition();

                        Calendar calendar = Calendar.getInstance();
                        // The day is fixed at 22; only the month and year decide which page
                        // setCurrentDate shows.
                        calendar.set(y[0],m[0],22);

                        mCalendar.setCurrentDate(calendar);
                        dialog.dismiss();
                    }
                });

                CancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();

                // Window attributes are set after show(). The width is five sixths of the screen,
                // so a 1080 px wide display gives a 900 px dialog.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                int width = getResources().getDisplayMetrics().widthPixels*5/6;
                WindowManager.LayoutParams params=dialog.getWindow().getAttributes();
                params.gravity = Gravity.CENTER;
                params.width = width;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialog.getWindow().setAttributes(params);

            }
        });
    }

    /**
     * Adds gray-only dots for completed dates that have no today or task entries, one gray dot per
     * item in that date's file.
     */
    private void setDotList(){
        Calendar calendardot = Calendar.getInstance();

        loadCompleteDatesListFromFile();// completeDateLists 取得

        if(completeDateLists == null){
            completeDateLists = new ArrayList<>();
        }

        for(int i = 0; i<completeDateLists.size(); i++){

            int y = completeDateLists.get(i).getYear();
            int m = completeDateLists.get(i).getMonth();
            int d = completeDateLists.get(i).getDay();

            // Builds the same key format as dotHashMap from the stored 1-based month, so lookups
            // match the keys that setTodayDots created.
            String dot = String.format("%04d%02d%02d", y, m, d);

            // Dates already in dotHashMap got both blue and gray dots from setTodayDots, so they
            // are skipped here.
            if(dotHashMap.get(dot)==null){
                loadMonthFromFile(dot);
                calendardot.set(y,m-1,d);
                int flag = 1;


                // A missing or empty file leaves dotList empty, which gives a zero-length array.
                // The span then draws no dots, though the circle background is still applied.
                int dotqty = dotList.size();
                int color2[] = new int[dotqty];
                for(int num = 0; num < dotqty; num++){
                    color2[num] = getResources().getColor(R.color.design_calendar_dot_gray);
                }

                // flag 0 marks today, so its EventDecorator skips the circle background.
                if(y == CalendarDay.today().getYear() && m == CalendarDay.today().getMonth()+1 && d == CalendarDay.today().getDay()){
                    flag = 0;
                }
                mCalendar.addDecorator(new EventDecorator(color2, Collections.singleton(CalendarDay.from(calendardot)),flag));
                // Cleared so that the next date starts empty if its own file is missing.
                dotList.clear();

            }

        }
    }

    /**
     * Counts today and task entries per date, then decorates each counted date with blue dots for
     * those entries followed by gray dots for its per-date file items.
     */
    private void setTodayDots(){
        Calendar calendardot = Calendar.getInstance();

        // Both loads replace todayList and taskList when their files exist, and otherwise keep the
        // current contents.
        loadTodayFromFile();// todayList 取得
        loadTaskFromFile();

        for(int i = 0; i<todayList.size(); i++){
            int dateset[] = todayList.get(i).getDate();
            String dot = String.format("%04d%02d%02d", dateset[0], dateset[1], dateset[2]);

            // Each entry adds one to its date's count. For example, two today entries and one task
            // on the same date give a count of 3.
            if(dotHashMap.containsKey(dot)){
                int count = dotHashMap.get(dot)+1;

                dotHashMap.put(dot, count);
            }else{
                dotHashMap.put(dot, 1);
            }
        }

        for(int i = 0; i < taskList.size(); i++){
            int date2[] = taskList.get(i).getDate();
            String dot = String.format("%04d%02d%02d", date2[0], date2[1], date2[2]);

            if(dotHashMap.containsKey(dot)){
                int count = dotHashMap.get(dot)+1;
                dotHashMap.put(dot, count);
            }else{
                dotHashMap.put(dot, 1);
            }
        }

        for(String i : dotHashMap.keySet()){
            Integer qty = dotHashMap.get(i);
            // Each key is parsed back: characters 0-3 are the year, 4-5 the 1-based month, and 6-7
            // the day.
            Integer  y= Integer.parseInt(i.substring(0,4));//年
            Integer  m=Integer.parseInt(i.substring(4,6));//月
            Integer    d=Integer.parseInt(i.substring(6,8));// 日

            int flag = 1;

            if (y==CalendarDay.today().getYear() && m== CalendarDay.today().getMonth()+1 && d== CalendarDay.today().getDay()){
                flag = 0;
            }

            loadMonthFromFile(i);

            if(dotList == null){
                dotList = new ArrayList<>();
            }

            int color[];

            // Dot colors are laid out as the entry count in blue, then the file items in gray. A
            // count of 2 with 3 file items gives blue, blue, gray, gray, gray, and the span draws
            // at most the first five from left to right.
            if(dotList.size()==0){
                int dotqty = dotHashMap.get(i);

                color = new int[dotqty];

                for(int num = 0; num < dotqty; num++){
                    color[num] = getResources().getColor(R.color.design_calendar_dot_blue);
                }
            }else{
                int allqty = dotHashMap.get(i)+dotList.size();

                color = new int[allqty];

                for(int num = 0; num < dotHashMap.get(i); num++){
                    color[num] = getResources().getColor(R.color.design_calendar_dot_blue);
                }

                // Gray fills indices count through count+size-1, which are exactly the slots left
                // after the blue ones.
                for(int gray = dotHashMap.get(i); gray < dotList.size()+dotHashMap.get(i); gray++){
                    color[gray] = getResources().getColor(R.color.design_calendar_dot_gray);
                }

            }

            dotList.clear();
            // Calendar takes a 0-based month, so the parsed 1-based month is reduced by one.
            calendardot.set(y,(m-1),d);


            mCalendar.addDecorator(new EventDecorator(color, Collections.singleton(CalendarDay.from(calendardot)), flag));

        }
    }

    /**
     * Each call builds a new LinearLayoutManager and a new adapter over the same items list, so
     * the list contents at call time are what gets displayed.
     */
    private void buildRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mAdapter = new AdapterCalender(items);

        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Reads only the first line as a JSON array. An empty file makes readLine return null, which
     * Gson turns into null and the check below replaces with an empty list. Any exception is
     * printed, and the field keeps whatever it held before.
     */
    private void loadCompleteDatesListFromFile() {
        File file = new File(getActivity().getFilesDir(),"completeDatesList");
        if(file.exists()){
            try{
                FileReader fileReader = new FileReader(file);
                BufferedReader bufferedReader = new BufferedReader(fileReader);

                Gson gson = new Gson();
                String line = bufferedReader.readLine();
                Type type = new TypeToken<ArrayList<CompleteDateList>>(){}.getType();
                completeDateLists = gson.fromJson(line,type);

                if (completeDateLists == null) {
                    completeDateLists = new ArrayList<>();
                }

                bufferedReader.close();
                fileReader.close();
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }
    /**
     * Same single-line JSON read as the other loaders, into todayList. The field is replaced only
     * when the file exists and parses.
     */
    private void loadTodayFromFile() {
        File file = new File(getActivity().getFilesDir(),"today");
        if(file.exists()){
            try{
                FileReader fileReader = new FileReader(file);
                BufferedReader bufferedReader = new BufferedReader(fileReader);

                Gson gson = new Gson();
                String line = bufferedReader.readLine();
                Type type = new TypeToken<ArrayList<TaskItem>>(){}.getType();
                todayList = gson.fromJson(line,type);

                if (todayList == null) {
                    todayList = new ArrayList<>();
                }

                bufferedReader.close();
                fileReader.close();
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }

    /**
     * Same single-line JSON read into taskList, replacing the field only when the file exists and
     * parses.
     */
    private void loadTaskFromFile() {
        File file = new File(getActivity().getFilesDir(),"task");
        if(file.exists()){
            try{
                FileReader fileReader = new FileReader(file);
                BufferedReader bufferedReader = new BufferedReader(fileReader);

                Gson gson = new Gson();
                String line = bufferedReader.readLine();
                Type type = new TypeToken<ArrayList<TaskItem>>(){}.getType();
                taskList = gson.fromJson(line,type);

                if (taskList == null) {
                    taskList = new ArrayList<>();
                }

                bufferedReader.close();
                fileReader.close();
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }

    /**
     * file_name is a date key, and the parsed list is assigned straight into the shared dotList
     * field.
     */
    private void loadMonthFromFile(String file_name) {
        File file = new File(getActivity().getFilesDir(),file_name);
        if(file.exists()){
            try{
                FileReader fileReader = new FileReader(file);
                BufferedReader bufferedReader = new BufferedReader(fileReader);

                Gson gson = new Gson();
                String line = bufferedReader.readLine();
                Type type = new TypeToken<ArrayList<TaskItem>>(){}.getType();

                if(dotList ==null){
                    dotList = new ArrayList<>();
                }
                dotList = gson.fromJson(line,type);


                bufferedReader.close();
                fileReader.close();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    /**
     * Draws up to five colored dots centered under a day's text, one per array entry.
     */
    private static class CustomMultipleDotSpan implements LineBackgroundSpan {

        public static final float DEFAULT_RADIUS = 3;

        private final float radius;

        /**
         * An entry of 0 leaves the paint's current color in place for that dot.
         */
        private int[] color = new int[0];


        /**
         * Create a span to draw a series of dots
         *
         * @param radius radius for each dot
         * @param color  color for dots, or 0 for the default color
         */

        public CustomMultipleDotSpan(float radius, int[] color) {
            this.radius = radius;
            // Keeps the given array itself rather than a copy, so later changes to the caller's
            // array show up in drawing.
            this.color = color;
        }

        public CustomMultipleDotSpan() {
            radius = DEFAULT_RADIUS;
            color[0] = 0;
        }


        /**
         * Create a span to draw a series of dots
         *
         * @param radius radius for each dot
         */
        public CustomMultipleDotSpan(float radius) {
            this.radius = radius;
            color[0] = 0;
        }

        public CustomMultipleDotSpan(int radius) {
            this.radius = DEFAULT_RADIUS;
            color[0] = 0;
        }


        @Override
        public void drawBackground(
                Canvas canvas, Paint paint,
                int left, int right, int top, int baseline, int bottom,
                CharSequence charSequence,
                int start, int end, int lnum
        ) {
            // vals becomes the last index drawn, capped at 4. For three colors, vals is 2 and x
            // starts at -20, so dots land at center+20, center and center-20, from color[2] down
            // to color[0]. color[0] is therefore the leftmost dot.
            int vals = 5;
            if(color.length <=5) vals = color.length;
            vals--;
            int x = vals * -10;//ドットのx軸
            for (int i = vals; i >= 0; i--) {
                int oldColor = paint.getColor();
                if (color[i] != 0) {
                    paint.setColor(color[i]);
                }

                // Subtracting x turns the rising offset into right-to-left placement. Each dot
                // sits radius+17 px below the line's bottom, with 20 px between centers.
                canvas.drawCircle((left + right) / 2- x, bottom + radius + 17, radius, paint);

                // The original paint color is restored after each dot, so the day text and later
                // dots are not tinted.
                paint.setColor(oldColor);

                x += 20;//ドットのドット間のx軸
            }
        }
    }
    /**
     * Gives every day except today the normal selection drawable. Today's selection look comes
     * from OneDayDecorator instead.
     */
    private class WeekdayDecorator implements DayViewDecorator {

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            if (day.equals(CalendarDay.today()) ) {
                return false;
            }
            return true;
        }

        @Override
        public void decorate(DayViewFacade view) {

            view.setSelectionDrawable(getResources().getDrawable(R.drawable.calendar_selector_normal));

        }


    }

    /**
     * Copies each day into one reused Calendar to read its day of week, and colors Sunday text
     * red.
     */
    private class SundayDecorator implements DayViewDecorator {

        private final Calendar c = Calendar.getInstance();

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            day.copyTo(c);
            int Week = c.get(Calendar.DAY_OF_WEEK);
            return Week == Calendar.SUNDAY;
        }

        @Override
        public void decorate(DayViewFacade view) {

            view.addSpan(new ForegroundColorSpan(Color.RED));
        }


    }

    /**
     * Same day-of-week check as SundayDecorator, coloring Saturday text blue.
     */
    private class SaturdayDecorator implements DayViewDecorator {

        private final Calendar c = Calendar.getInstance();

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            day.copyTo(c);
            int Week = c.get(Calendar.DAY_OF_WEEK);
            return Week == Calendar.SATURDAY;
        }

        @Override
        public void decorate(DayViewFacade view) {

            view.addSpan(new ForegroundColorSpan(Color.BLUE));
        }


    }

    /**
     * Matches a single day, set to today at construction, and styles it bold and blue with a ring
     * background and its own selection drawable.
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
            view.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_today_ring));
            view.setSelectionDrawable(getResources().getDrawable(R.drawable.calendar_selector_today));
        }

        public void setDate(Date date) {

            // Replaces the matched day. Decorations already applied by the widget are not
            // recalculated by this method itself.
            this.date = CalendarDay.from(date);
        }
    }


    /**
     * Puts a CustomMultipleDotSpan with the given colors on each listed day, and adds the circle
     * background unless flag is 0.
     */
    private class EventDecorator implements DayViewDecorator {

        private int col[];
        private final HashSet<CalendarDay> dates;
        private int flag = 1;

        public EventDecorator( int color[],Collection<CalendarDay> dates, int flag) {

            col = color;
            // The dates are copied into a HashSet because shouldDecorate is asked about each day
            // the widget decorates, and a set lookup keeps that fast.
            this.dates = new HashSet<CalendarDay>(dates);
            this.flag = flag;
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            return dates.contains(day);
        }

        @Override
        public void decorate(DayViewFacade view) {

            // The int 5 widens to float, so this uses the (float, int[]) constructor with a radius
            // of 5 and the decorator's color array.
            view.addSpan(new CustomMultipleDotSpan(5,col));
            if(flag != 0){
                view.setBackgroundDrawable(getResources().getDrawable(R.drawable.calendar_circle));// flagが0以外のみ
            }
        }

    }

    /**
     * Draws a line_divider drawable under each visible row of a RecyclerView.
     */
    public class SimpleDivideritemDecoration extends RecyclerView.ItemDecoration {
        private Drawable mDivider;

        public SimpleDivideritemDecoration(Context context) {
            mDivider = context.getResources().getDrawable(R.drawable.line_divider);
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int left = parent.getPaddingLeft();
            // The divider spans the parent's width inside its left and right padding.
            int right = parent.getWidth() - parent.getPaddingRight();

            // 子要素の数
            int childCount = parent.getChildCount();

            // それぞれの区切り線を描画
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);

                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                // The divider starts just below each child's bottom margin and is as tall as the
                // drawable's intrinsic height.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + mDivider.getIntrinsicHeight();

                mDivider.setBounds(left, top, right, bottom);
                // Drawing in onDrawOver places the divider above the row views rather than beneath
                // them.
                mDivider.draw(c);
            }
        }
    }

}
