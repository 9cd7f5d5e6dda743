/*
 * Shows the saved to-do list in a RecyclerView with a task count, and lets the user add, edit,
 * reorder, swipe away or send items. Every change is written to the app's "task" file as one line
 * of JSON. mExampleList is the master list; items is the adapter's list, and it is refilled from
 * mExampleList after each change, so both hold the same TaskItem objects. onCreateView has to load
 * the file before it builds the adapter, and the adapter has to exist before the touch helper and
 * the D-day pass run. The add and edit dialogs share one calendar setup: a year/month wheel
 * picker, plus blue dots under dates, counted from the "task" and "today" files. Sending an item
 * removes it here, passes its fields to a new FragmentToday in a Bundle, and calls the host
 * activity, which must implement setBotNavToday.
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
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.LineBackgroundSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.jalsato.tama.R;
import com.jalsato.tama.adapter.AdapterTask;
import com.jalsato.tama.items.TaskItem;
import com.jalsato.tama.moveswipe.ItemTouchHelperCallback;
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class FragmentTask extends Fragment {

    //변수들 생성
    ArrayList<TaskItem> todayList;      //"today" 파일에 저장된 항목들
    /**
     * Filled from the "task" file each time setTaskDots runs, separately from mExampleList, and
     * used only to count calendar dots.
     */
    ArrayList<TaskItem> taskList;       //달력 색상점 표시용으로 읽어온 "task" 항목들
    ArrayList<TaskItem> mExampleList;   //"task" 파일에 저장되는 할일 목록
    /**
     * 24*3600*1000 = 86,400,000 ms, which fits in an int; dividing epoch milliseconds by it gives
     * a whole-day number that fixDday and getDday subtract.
     */
    private  final int ONE_DAY = 24*3600*1000; //하루시간

    //레이아웃 매니저
    private RecyclerView.LayoutManager mLayoutManager;
    //어댑터, 서포트용
    private ItemTouchHelper helper;

    //색상점에 사용
    HashMap<String, Integer> dotHashMap;
    /**
     * Shown in the fragment's own layout; its adapter is mAdapter, which holds the items list.
     */
    private RecyclerView mRecyclerView;
    private AdapterTask mAdapter;
    private Calendar mCalendar;
    private TextView task_count;

    //화면에 보여질 할일들
    ArrayList<TaskItem> items;

    //등록 버튼
    private  ImageButton buttonInsert;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.task, container, false);

        //리사이클러뷰 설정
        mRecyclerView = rootView.findViewById(R.id.recyclerviewTask);

        //버튼과 텍스트뷰 설정
        buttonInsert = rootView.findViewById(R.id.button_insertTask);
        // Shows the size of items, padded to two digits by the "%02d" format calls below.
        task_count = rootView.findViewById(R.id.task_count);

        //그레고리안 형식의 달력
        mCalendar = new GregorianCalendar();

        //저장된 할일 불러오기
        loadTaskFromFile();

        // buildRecyclerView needs mExampleList from the load above, and it replaces a null list
        // with an empty one, so the steps after it can rely on mExampleList and mAdapter being
        // set.
        buildRecyclerView();    //리싸이클러뷰 빌드
        setInsertButton();      //버튼 세팅
        moveSwipe();            //리스트 아이템 이동 세팅
        // fixDday comes last because it walks mExampleList and calls
        // mAdapter.notifyDataSetChanged, so both must already exist.
        fixDday();              //디데이 세팅
        return rootView;
    }

    /**
     * Wraps mAdapter in an ItemTouchHelperCallback, so it depends on buildRecyclerView having
     * already created the adapter.
     */
    private void moveSwipe() {
        // 아이템 이동/스와이프 처리
        ItemTouchHelper.Callback callback = new ItemTouchHelperCallback(mAdapter);
        helper = new ItemTouchHelper(callback);

        //우리가 만든거 RV에 추가.
        helper.attachToRecyclerView(mRecyclerView);
    }

    /**
     * Overwrites the whole "task" file with mExampleList as JSON. Default Gson output has no line
     * breaks, so loadTaskFromFile and loadDotTaskFromFile can read it back with a single readLine.
     */
    private void saveTaskToFile() {
        File file = new File(getActivity().getFilesDir(), "task");      //파일 형식. task 파일임
        FileWriter fw = null;
        BufferedWriter bfw = null;  //파일에 스트링 갖다놓는 애
        try{
            fw = new FileWriter(file);
            bfw = new BufferedWriter(fw);
            bfw.write(new Gson().toJson(mExampleList)); //"저장해줘" 는 여기서 일어납니다.
            bfw.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            try {
                if(bfw != null) bfw.close();
                if(fw != null) fw.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills mExampleList from the first line of the "task" file; a missing file leaves the field
     * untouched, so buildRecyclerView creates the empty list.
     */
    private void loadTaskFromFile() {
        File file = new File(getActivity().getFilesDir(), "task");
        if(!file.exists()) return;
        try(FileReader fr = new FileReader(file); BufferedReader bfr = new BufferedReader(fr)){

            // Only the first line is parsed, which matches the single-line output of
            // saveTaskToFile.
            mExampleList = new Gson().fromJson(bfr.readLine(), new TypeToken<ArrayList<TaskItem>>(){}.getType());

            // An empty file makes readLine return null, and Gson returns null for null input, so
            // this gives an empty list instead of a null one.
            if(mExampleList == null){
                mExampleList = new ArrayList<TaskItem>();
            }

        }catch (Exception e){
            e.printStackTrace();
            // An unreadable file is kept aside, so that the next save does not write over it.
            file.renameTo(new File(file.getPath() + ".bak"));
        }
    }

    //Adapter 설정
    private void buildRecyclerView() {

        // Covers both a missing file and a file that failed to parse, so every later use of
        // mExampleList can skip its own null check.
        if(mExampleList == null){
            mExampleList = new ArrayList<>();
        }

        if(items == null){
            items = new ArrayList<>();
        }
        // addAll copies references, so a TaskItem changed through mExampleList (for example by
        // fixDday) is also the one the adapter displays.
        items.addAll(mExampleList);

        mRecyclerView.setHasFixedSize(true);    //아이템의 사이즈를 이대로. 너비 높이는 그대로라면 좋다.
        mLayoutManager = new LinearLayoutManager(getActivity());

        //그리고 이제 어댑터가 도와줄거임.
        mAdapter = new AdapterTask(items);

        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

        //갯수 .... 총 할일
        task_count.setText(String.format("%02d", items.size()));

        //사용자가 할일을 투데이로 보내면
        //투데이 프레그먼트로 이동한다
        mAdapter.setSendItemToday(new AdapterTask.SendItemToday() {
            @Override
            public void onSendItem(int position) {
                // Opens the confirmation dialog in sendItem; nothing is removed until the user
                // presses send there.
                sendItem(position);
            }
        });


        mAdapter.TaskItemChanged(new AdapterTask.OnTaskItemChanged() {  //삭제/이동됐을때 호출
            @Override
            public void taskItemRemoved(int position) {
                // position is valid for mExampleList because items is always a fresh copy of it in
                // the same order.
                mExampleList.remove(position);

                // Saves before refreshing the view, so the file already matches the list when the
                // row disappears.
                saveTaskToFile();

                //수정된 걸 바로 반영...
                items.clear();
                items.addAll(mExampleList);
                // "%02d" pads small counts, e.g. 5 becomes "05"; 12 or 120 print unchanged.
                task_count.setText(String.format("%02d", items.size()));

                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void taskItemMoved(ArrayList<TaskItem> list, int fromPosition, int toPosition) {
                // mExampleList takes the adapter's new order first. If list is the same object as
                // items, clearing items before this copy would have emptied it.
                mExampleList.clear();
                for(int i=0; i<list.size(); i++){
                    TaskItem ti = list.get(i);
                    mExampleList.add(ti);
                }
                items.clear();
                items.addAll(mExampleList); //이것도 해야지 위에서 보여질 아이템들이 바꿀 수 있다.

                //저장하고~
                saveTaskToFile();
                // Unlike the removal case, this does not call notifyDataSetChanged; it only saves
                // the new order and refreshes the count.
                task_count.setText(String.format("%02d", items.size()));

            }
        });

        mAdapter.setOnItemClickListener(new AdapterTask.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                //클릭하면 일단 수정을 할 수 있도록 창이 생겨야 한다.
                // {alertdialog}
                AlertDialog.Builder alBuilder = new AlertDialog.Builder(getActivity(), R.style.Theme_AlertDialog);
                // Builds the edit dialog from the edit_task layout, opened for the row that was
                // tapped.
                View dlgView = LayoutInflater.from(getActivity()).inflate(R.layout.edit_task, null ,false);
                alBuilder.setView(dlgView);
                //view 들을 가져다 놓는다는 정도, click을 가져와야 하기 때문
                final EditText editTodo = dlgView.findViewById(R.id.edit_task_todo);
                final MaterialCalendarView editDate = dlgView.findViewById(R.id.edit_task_calender);
                final Button button_edit_add = dlgView.findViewById(R.id.edit_add);
                final Button button_edit_cancel = dlgView.findViewById(R.id.edit_cancel);
                final ImageView leftArrow = dlgView.findViewById(R.id.edit_image_left);
                final ImageView rightArrow = dlgView.findViewById(R.id.edit_image_right);
                final TextView monthTextView = dlgView.findViewById(R.id.edit_monthTextView);

                //original 값
                editTodo.setText(mExampleList.get(position).getTask());

                //날짜 담아갈 변수 3개
                final int[] data = new int[3];
                // One-element arrays let the anonymous listeners below replace the chosen date and
                // D-day text while the variables themselves stay final.
                final String[] dDayText = new String[1];

                //item에서 꺼낸 날짜로 달력 세팅
                final int year = mExampleList.get(position).getDateFormat(0);
                // TaskItem keeps a 1-based month, while Calendar.set and CalendarDay.getMonth here
                // are 0-based; a stored 3 becomes 2, and the text line below adds 1 back to show
                // 3.
                final int month = mExampleList.get(position).getDateFormat(1) -1;
                final int day = mExampleList.get(position).getDateFormat(2);

                monthTextView.setText(year + " / " + (month+1));

                // setCalendar selects the item's own date, so getSelectedDate further down returns
                // it and Save works even if the user never taps a date.
                setCalendar(year, month, day, editDate);
                // Reloads both files and draws a dot for each stored task, so the dots include the
                // item being edited.
                setTaskDots(editDate);
                setMonthText(monthTextView, editDate);

                //화살표 누르면 이전/다음 달로 이동
                leftArrow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int year = editDate.getCurrentDate().getYear();
                        int month = editDate.getCurrentDate().getMonth() -1;
                        int day = editDate.getCurrentDate().getDay();

                        Calendar calendar = Calendar.getInstance();
                        // Calendar is lenient, so month 0 minus 1 gives -1, which becomes December
                        // of the year before and changes the shown month across the year boundary.
                        calendar.set(year, month, day);

                        editDate.setCurrentDate(calendar);
                    }
                });
                rightArrow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int year = editDate.getCurrentDate().getYear();
                        int month = editDate.getCurrentDate().getMonth() +1;
                        int day = editDate.getCurrentDate().getDay();

                        Calendar calendar = Calendar.getInstance();
                        // Likewise 11 plus 1 gives 12, which rolls into January of the next year.
                        calendar.set(year, month, day);

                        editDate.setCurrentDate(calendar);
                    }
                });
                editDate.setOnMonthChangedListener(new OnMonthChangedListener() {
                    @Override
                    public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                        int year = editDate.getCurrentDate().getYear();
                        int month = editDate.getCurrentDate().getMonth();

                        // getCurrentDate is the month the widget is showing, not the selected day,
                        // so the header follows the arrows, swipes and the wheel picker.
                        monthTextView.setText(year + " / " + (month+1));
                    }
                });

                //현재 선택된 날짜
                CalendarDay date = editDate.getSelectedDate();
                // Seeds data and dDayText from the preselected date, so pressing Save with no new
                // selection keeps the item's current date.
                int year2 = date.getYear();
                int month2 = date.getMonth();
                int day2 = date.getDay();
                data[0] = year2;
                data[1] = month2 + 1;
                data[2] = day2;
                // getDday takes the 0-based month as it comes from CalendarDay, while data[1]
                // stores it 1-based for TaskItem.
                dDayText[0] = getDday(year2, month2, day2); //디데이를 이 함수에서 추출해냄

                editDate.addDecorators(
                        new WeekdayDecorator(),
                        new OneDayDecorator()
                );
                //날짜가 선택되면 data와 디데이 갱신
                editDate.setOnDateChangedListener(new OnDateSelectedListener() {

                    @Override
                    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay calendarDay, boolean selected) {
                        // Reads the selection back from the widget, then stores year, 1-based
                        // month and day and recomputes the D-day text for that date.
                        CalendarDay date = editDate.getSelectedDate();
                        int year = date.getYear();
                        int month = date.getMonth();
                        int day = date.getDay();
                        data[0] = year;
                        data[1] = month + 1;
                        data[2] = day;
                        dDayText[0] = getDday(year, month, day);
                    }
                });


                final AlertDialog dialog = alBuilder.create();

                button_edit_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //다 채워지지 않는 이상 넘어가지 않도록
                        if(editTodo.length() == 0) return;
                        // A year of 0 means data was never filled; together with the empty-text
                        // check, the dialog stays open until both are set.
                        if(data[0] == 0) return;

                        // The edited values go into the same TaskItem at position, which
                        // changeItem then saves to the file.
                        changeItem(position, editTodo.getText().toString(),data, dDayText[0], false);
                        dialog.dismiss();
                    }
                });
                button_edit_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();

                //다이얼로그 배경 투명, 가로 5/6 크기로 가운데 배치
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                // The dialog width is five sixths of the screen, e.g. 900 px wide gives 750 px, and
                // the height stays WRAP_CONTENT.
                int sizeX = getResources().getDisplayMetrics().widthPixels *5 /6;
                // Same sizing as the existing note above: centered, five sixths of the screen
                // width, height following the content.
                Window window = dialog.getWindow();
                WindowManager.LayoutParams windowParams = window.getAttributes();
                windowParams.gravity = Gravity.CENTER;
                windowParams.width = sizeX;
                windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialog.getWindow().setAttributes(windowParams);


            }
        });

    }
    // sending item to Today Fragment
    private void sendItem(int position) {

        // Asks the user to confirm before moving the item at position to the Today screen; the
        // dialog shows the task name in a semibold font.
        AlertDialog.Builder alBuilder = new AlertDialog.Builder(getActivity(), R.style.Theme_AlertDialog);
        View dlgView = LayoutInflater.from(getActivity()).inflate(R.layout.edit_send, null ,false);
        alBuilder.setView(dlgView);
        String todo = mExampleList.get(position).getTask();
        int[] date = mExampleList.get(position).getDate();
        String dday = mExampleList.get(position).getdDay();


        final Button button_send = dlgView.findViewById(R.id.send_send);
        final Button button_send_cancel = dlgView.findViewById(R.id.send_cancel);
        final TextView textModify1 = dlgView.findViewById(R.id.send_text1);
        //할일 이름은 굵게, 길면 13자까지만 보여준다
        final int length = todo.length();
        // Names of up to 14 characters are shown whole; from 15 on, the first 13 are kept and "...
        // " is added. For example, a 20-character name shows 13 characters plus the dots.
        if(length<15){
            String text = todo + getText(R.string.editTask_text1);

            Typeface typeface = Typeface.create(ResourcesCompat.getFont(getActivity(), R.font.apple_sd_semibold), Typeface.NORMAL);

            SpannableString spannableString = new SpannableString(text);
            // TypefaceSpan with a Typeface needs API 28; older devices show the text without it.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                // The span runs from 0 to length, so only the task name is bold and the appended
                // resource text is not.
                spannableString.setSpan(new TypefaceSpan(typeface), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textModify1.setText(spannableString);
        }else {
            String text = todo.substring(0,13) + "... " + getText(R.string.editTask_text1);

            Typeface typeface = Typeface.create(ResourcesCompat.getFont(getActivity(), R.font.apple_sd_semibold), Typeface.NORMAL);

            SpannableString spannableString = new SpannableString(text);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                // 16 covers the 13 kept characters plus the three dots, leaving the space and the
                // resource text in the plain font.
                spannableString.setSpan(new TypefaceSpan(typeface), 0, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textModify1.setText(spannableString);

        }

        final AlertDialog dialog = alBuilder.create();

        button_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();  // 번들을 통해 값 전달
                // FragmentToday reads these three keys from its arguments: the task text, the int
                // date array and the D-day string.
                bundle.putString("task", mExampleList.get(position).getTask());
                bundle.putIntArray("date", mExampleList.get(position).getDate());
                bundle.putString("dDay", mExampleList.get(position).getdDay());

                FragmentToday fragmentToday = new FragmentToday();
                fragmentToday.setArguments(bundle);

                //이제 기존의 위치에서 보낸 녀석을 날릴거임...
                mExampleList.remove(position);
                //수정된 걸 바로 반영...
                items.clear();
                items.addAll(mExampleList);

                // mSetBotNavToday is the host activity that onAttach checked, so this call updates
                // the activity's bottom navigation to the Today tab.
                mSetBotNavToday.botNavToday();

                //프래그먼트 매니저 얻어서 투데이 프래그먼트로 바꿔줌.
                FragmentManager fm = getFragmentManager();
                // Replaces whatever sits in fragment_container with the new FragmentToday, which
                // takes this fragment's place.
                fm.beginTransaction().replace(R.id.fragment_container, fragmentToday).commit();

                dialog.dismiss();

                // Runs after the transaction is committed; getActivity is still used here to find
                // the files directory.
                saveTaskToFile();

            }
        });
        button_send_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

        //다이얼로그 배경 투명, 가로 5/6 크기로 가운데 배치
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Same five-sixths width and centered placement as the edit dialog.
        int sizeX = getResources().getDisplayMetrics().widthPixels *5 /6;
        Window window = dialog.getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.gravity = Gravity.CENTER;
        windowParams.width = sizeX;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(windowParams);


    }


    /**
     * Recomputes each item's D-day label from its stored date and today's date, then redraws the
     * list. The labels change only in memory until the next saveTaskToFile.
     */
    private void fixDday() {
        for(int i = 0; i < mExampleList.size(); i++){
            Calendar mCalendar = Calendar.getInstance();
            // The stored 1-based month is made 0-based for Calendar; set keeps the current time of
            // day, so only the date part differs from now.
            mCalendar.set(mExampleList.get(i).getDateFormat(0), mExampleList.get(i).getDateFormat(1) - 1, mExampleList.get(i).getDateFormat(2));
            //오늘과의 날짜 차이
            long day = mCalendar.getTimeInMillis()/ONE_DAY - Calendar.getInstance().getTimeInMillis() / ONE_DAY;
            String dDay;
            if( day > 0 ){
                dDay = "D-%d";
            }else if( day ==0 ){
                dDay = "Today";
            }else {
                day = day * (-1);
                dDay = "D+%d";
            }
            dDay = String.format(dDay, day);
            // Items in items are the same objects, so the adapter shows the new label once it is
            // notified.
            mExampleList.get(i).changedDay(dDay);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Same rule as fixDday for a single date. cur_month is 0-based, as CalendarDay.getMonth
     * returns it.
     */
    private String getDday(int cur_year, int cur_month, int cur_day) {
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.set(cur_year, cur_month, cur_day);

        long day = mCalendar.getTimeInMillis()/ONE_DAY - Calendar.getInstance().getTimeInMillis() / ONE_DAY;
        String dDay;
        if( day > 0 ){
            dDay = "D-%d";
        }else if( day ==0 ){
            dDay = "Today";
        }else {
            day = day * (-1);
            dDay = "D+%d";
        }
        dDay = String.format(dDay, day);
        return dDay;
    }

    /**
     * Sets up the insert button to open the add dialog; a new task is created only when its text
     * is non-empty and a date is set.
     */
    private void setInsertButton() {
        buttonInsert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //alertdialog 할거임...
                AlertDialog.Builder alBuilder = new AlertDialog.Builder(getActivity(), R.style.Theme_AlertDialog);
                View dlgView = LayoutInflater.from(getActivity()).inflate(R.layout.add_task, null ,false);
                alBuilder.setView(dlgView);

                final EditText editTodo = dlgView.findViewById(R.id.add_task_todo);
                final MaterialCalendarView editDate = dlgView.findViewById(R.id.add_task_calender);
                //달력
                final Button button_edit_add = dlgView.findViewById(R.id.add_add);
                //추가버튼
                final Button button_edit_cancel = dlgView.findViewById(R.id.add_cancel);
                //취소버튼
                final ImageView leftArrow = dlgView.findViewById(R.id.add_image_left);
                final ImageView rightArrow = dlgView.findViewById(R.id.add_image_right);
                final TextView monthTextView = dlgView.findViewById(R.id.add_monthTextView);

                //채울 날짜 담아갈 변수 3개
                final int[] data = new int[3];
                final String[] dDayText = new String[1];
                //기본 선택은 오늘
                editDate.setDateSelected(CalendarDay.today(), true);
                CalendarDay date = editDate.getSelectedDate();
                int year = date.getYear();
                int month = date.getMonth();
                int day = date.getDay();
                data[0] = year;
                data[1] = month + 1;
                data[2] = day;
                dDayText[0] = getDday(year, month, day); //디데이를 이 함수에서 추출해냄

                // setCalendar selects the same date again and adds the decorators and the weekday
                // letters.
                setCalendar(year, month, day, editDate);
                setTaskDots(editDate);       //open하자마자 todo dots 자동 세팅
                setMonthText(monthTextView, editDate);
                // setMonthText only attaches the picker to the header, so the first year/month
                // text is set here; the listener below keeps it up to date.
                monthTextView.setText(year + " / " + (month+1));

                //화살표 누르면 이전/다음 달로 이동
                leftArrow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int year = editDate.getCurrentDate().getYear();
                        int month = editDate.getCurrentDate().getMonth() -1;
                        int day = editDate.getCurrentDate().getDay();

                        Calendar calendar = Calendar.getInstance();
                        calendar.set(year, month, day);

                        // Moves the shown month back one, rolling December of the year before in
                        // when the current month is January.
                        editDate.setCurrentDate(calendar);
                    }
                });
                rightArrow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int year = editDate.getCurrentDate().getYear();
                        int month = editDate.getCurrentDate().getMonth() +1;
                        int day = editDate.getCurrentDate().getDay();

                        Calendar calendar = Calendar.getInstance();
                        calendar.set(year, month, day);

                        // Moves the shown month forward one; December rolls into January of the
                        // next year.
                        editDate.setCurrentDate(calendar);
                    }
                });
                //달이 바뀌면 상단 년/월 텍스트 갱신
                editDate.setOnMonthChangedListener(new OnMonthChangedListener() {
                    @Override
                    public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                        int year = editDate.getCurrentDate().getYear();
                        int month = editDate.getCurrentDate().getMonth();

                        monthTextView.setText(year + " / " + (month+1));
                    }
                });

                //날짜가 선택되면 data와 디데이 갱신
                editDate.setOnDateChangedListener(new OnDateSelectedListener() {

                    @Override
                    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay calendarDay, boolean selected) {
                        CalendarDay date = editDate.getSelectedDate();
                        int year = date.getYear();
                        int month = date.getMonth();
                        int day = date.getDay();
                        data[0] = year;
                        data[1] = month + 1;
                        data[2] = day;
                        // Stores year, 1-based month and day for the new TaskItem and recomputes
                        // its D-day text.
                        dDayText[0] = getDday(year, month, day);
                    }
                });


                final AlertDialog dialog = alBuilder.create();
                dialog.show();


                //새 할일 추가
                button_edit_add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //빈칸은 허용하지 않아 ~
                        if(editTodo.length() == 0){
                            return;
                        }
                        // data is filled from today's date when the dialog opens, so in practice
                        // only the empty-text check stops the insert.
                        if(data[0] == 0) return;

                        // New tasks always start as not completed.
                        insertItem(editTodo.getText().toString(), data,dDayText[0], false);
                        dialog.dismiss();

                    }
                });
                button_edit_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                int sizeX = getResources().getDisplayMetrics().widthPixels *5 /6;
                Window window = dialog.getWindow();
                WindowManager.LayoutParams windowParams = window.getAttributes();
                windowParams.gravity = Gravity.CENTER;
                windowParams.width = sizeX;
                windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialog.getWindow().setAttributes(windowParams);



            }
        });
    }

    //Insert item to Adapter
    private void insertItem(String task, int[] date,String d_day, boolean completed){ //when the button insert press, input value from insert_Task
        // New items go at the end of mExampleList, so the inserted row index is size - 1.
        mExampleList.add(new TaskItem(task, date, d_day, completed));   //item 추가
        mAdapter.notifyItemInserted(mExampleList.size()-1); //뷰 바뀐거 표시 사이즈-1이 인덱스니까 이러는 거고
        mAdapter.notifyDataSetChanged();    //데이터 싹 바뀜
        // Refills the adapter's list so it includes the new object before the count and the file
        // are updated.
        items.clear();
        items.addAll(mExampleList);
        task_count.setText(String.format("%02d",items.size()));  //총 할일 업데이트
        //데이터를 파일로 저장하는 기능.
        saveTaskToFile();
    }


    /**
     * Edits the TaskItem at position in mExampleList in place, and resets its completion flag to
     * false whatever value is passed in. It then refreshes items, the count and the "task" file.
     */
    public void changeItem(int position, String task, int[] date,String d_day, boolean completed){
        mExampleList.get(position).changetask(task);
        mExampleList.get(position).changeDate(date);    //안에 함수로 바꿔서 바뀌게 각 멤버 변수를.
        mExampleList.get(position).changedDay(d_day);
        mExampleList.get(position).changeComplete(false);


        // position is valid for items too, since items is a copy of mExampleList in the same
        // order.
        mAdapter.notifyItemChanged(position);
        mAdapter.notifyDataSetChanged();

        items.clear();
        items.addAll(mExampleList);
        task_count.setText(String.format("%02d",items.size()));  //총 할일 업데이트

        saveTaskToFile();
    }

    /**
     * Moves every task dated today from mExampleList into todayList, then rewrites both the "task"
     * and "today" files.
     */
    private void moveTodayAutomatically(){
        loadDotTodayFromFile();

        CalendarDay c = CalendarDay.today();

        int year = c.getYear();
        int month = c.getMonth() + 1; //CalendarDay의 월은 0부터 시작하므로 +1
        int day = c.getDay();

        for(int i = 0; i < mExampleList.size(); i++){
            // The stored month is 1-based, which is why month was incremented above before this
            // comparison.
            if( mExampleList.get(i).getDate()[2] == day && mExampleList.get(i).getDate()[1] == month && mExampleList.get(i).getDate()[0] == year){
                todayList.add(mExampleList.get(i));
                // Removing at i shifts the next item into slot i; the i-- makes the loop check
                // that slot again instead of skipping it.
                mExampleList.remove(i);
                i--;
            }
            mAdapter.notifyDataSetChanged();
        }
        saveTaskToFile();
        saveDotTodayToFile();
    }

    /**
     * Shows and selects the given date, with month 0-based as Calendar expects. It hides the
     * widget's own top bar, because the dialogs show the month in their own header with arrow
     * buttons.
     */
    private void setCalendar(int year, int month, int day, MaterialCalendarView editDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        editDate.setCurrentDate(calendar);
        editDate.setDateSelected(calendar, true);   //이렇게 디폴트로 하고
        //MaterialCalendarView 의 topbar는 해당 프로젝트의 인터페이스와 맞지 않으므로 없앤다.
        editDate.setTopbarVisible(false);


        // 넓이의 1/7가 아닌 정해진 dp만큼
        editDate.setTileHeightDp(32);
        // The weekday and date text styles come from the app's CalendarWidgetWeek and
        // CalendarWidgetday styles.
        editDate.setWeekDayTextAppearance(R.style.CalendarWidgetWeek);
        editDate.setDateTextAppearance(R.style.CalendarWidgetday);

        // WeekdayDecorator sets the selection look for every day except today; OneDayDecorator
        // styles only today.
        editDate.addDecorators(
                new WeekdayDecorator(),
                new OneDayDecorator()
        );

        // weekday follows the Calendar constants, 1 for Sunday through 7 for Saturday, so each
        // header shows one letter. Any other value falls back to the "k" set below.
        editDate.setWeekDayFormatter(new WeekDayFormatter() {
            @Override
            public CharSequence format(int weekday) {
                String ret = "k";
                switch (weekday){
                    case 1: ret = "S"; break;
                    case 2: ret = "M"; break;
                    case 3: ret = "T"; break;
                    case 4: ret = "W"; break;
                    case 5: ret = "T"; break;
                    case 6: ret = "F"; break;
                    case 7: ret = "S"; break;
                }
                return ret;
            }
        });

    }

    /**
     * Makes the month header open a wheel-picker dialog; the chosen year and month become the
     * calendar's shown month.
     */
    private void setMonthText(TextView monthTextView, MaterialCalendarView editDate) {
        monthTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                AlertDialog.Builder alBuilder = new AlertDialog.Builder(getActivity(), R.style.Theme_AlertDialog);
                View dlgViewPicker = LayoutInflater.from(getActivity()).inflate(R.layout.edit_calendar, null ,false);
                alBuilder.setView(dlgViewPicker);

                WheelPicker picker_M = dlgViewPicker.findViewById(R.id.calendar_picker_m);
                WheelPicker picker_Y = dlgViewPicker.findViewById(R.id.calendar_picker_y);
                final Button movebutton = dlgViewPicker.findViewById(R.id.editCalendar_move);
                final Button cancelbutton = dlgViewPicker.findViewById(R.id.editCalendar_cancel);

                Typeface typeface = Typeface.create(ResourcesCompat.getFont(getActivity(), R.font.apple_sd_regular), Typeface.NORMAL);
                picker_M.setTypeface(typeface);
                picker_Y.setTypeface(typeface);
                final int[] data_year = new int[1];
                final int[] data_month = new int[1];

                // A 0-based month is also the position of that month in the 1-to-12 list below;
                // for example, index 4 is the fifth entry, 5.
                int current_month = editDate.getCurrentDate().getMonth();   //날짜 세팅
                int current_year = editDate.getCurrentDate().getYear();


                int current_year_top = CalendarDay.today().getYear();

                List<Integer> month = new ArrayList() {{
                    add(1);
                    add(2);
                    add(3);
                    add(4);
                    add(5);
                    add(6);
                    add(7);
                    add(8);
                    add(9);
                    add(10);
                    add(11);
                    add(12);
                }};
                picker_M.setData(month);
                picker_M.setTypeface(Typeface.create(ResourcesCompat.getFont(getActivity(), R.font.apple_sd_medium), Typeface.NORMAL));
                picker_M.setSelectedItemPosition(current_month);
                // The year list runs downward from this year, so the position is the distance back
                // from this year; showing this year gives 0, and two years back gives 2.
                picker_Y.setSelectedItemPosition(current_year_top - current_year);

                picker_M.setVisibleItemCount(3);

                //올해부터 2010년까지 내림차순
                List<Integer> year = new ArrayList();
                // Years from this year down to 2010 inclusive, newest first.
                for(int i = CalendarDay.today().getYear(); i > 2009; i--){
                    year.add(i);
                }

                picker_Y.setData(year);
                picker_Y.setTypeface(Typeface.create(ResourcesCompat.getFont(getActivity(), R.font.apple_sd_medium), Typeface.NORMAL));
                picker_M.setSelectedItemPosition(current_month);
                picker_Y.setSelectedItemPosition(current_year_top - current_year);
                picker_Y.setVisibleItemCount(3);


                final AlertDialog dialog = alBuilder.create();

                movebutton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position in the 1-to-12 list is already the 0-based month
                        // Calendar.set needs.
                        data_month[0] = picker_M.getCurrentItemPosition();
                        //연도 목록은 올해부터 내림차순이므로 위치로 연도를 계산
                        data_year[0] = CalendarDay.today().getYear() - picker_Y.getCurrentItemPosition();

                        Calendar calendar = Calendar.getInstance();
                        // Only the shown month changes; the selected date, and so the dialog's
                        // data array, stays the same.
                        calendar.set(data_year[0], data_month[0], 22);
                        editDate.setCurrentDate(calendar);

                        dialog.dismiss();
                    }
                });
                cancelbutton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                int sizeX = getResources().getDisplayMetrics().widthPixels *5 /6;
                Window window = dialog.getWindow();
                WindowManager.LayoutParams windowParams = window.getAttributes();
                windowParams.gravity = Gravity.CENTER;
                windowParams.width = sizeX;
                windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialog.getWindow().setAttributes(windowParams);

            }
        });
    }

    /**
     * Counts the tasks for each date from the "today" and "task" files, then adds one
     * EventDecorator per date that draws that many dots, up to five.
     */
    private void setTaskDots(MaterialCalendarView calendarView){
        // Fresh lists are made first, so if a file is missing its loop simply sees an empty list.
        todayList = new ArrayList<>();
        taskList = new ArrayList<>();

        //날짜(yyyyMMdd)별 할일 갯수
        dotHashMap = new HashMap<>();

        // One Calendar instance is reused for every date key in the loop below.
        Calendar c = Calendar.getInstance();

        //"today", "task" 파일에서 불러온다
        loadDotTodayFromFile();
        loadDotTaskFromFile();

        for(int i = 0; i < todayList.size(); i ++){
            int date[] = todayList.get(i).getDate();
            // The key is a zero-padded year of four digits, then month and day of two digits each,
            // so substring(0,4), (4,6) and (6,8) can split it back apart later.
            String key = String.format("%04d%02d%02d",date[0],date[1],date[2]);
           Log.d("DOTDATE", key);
            // A date seen before gets its count raised by one; a new date starts at 1.
            if(dotHashMap.containsKey(key)){
                int num = dotHashMap.get(key);
                num++;

                dotHashMap.put(key, num);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // Debug logging only; it does not affect the counts.
                    Log.d(key, "\ub354\ud558\uae30\ub9cc\uc544\uc544\u314f\uc548\ud558\u314f\ub098\ub098\ub098\ub098\u314f\u314f\uc544\uc544\uc544\uc544\u314f\uc544\uc544\uc544\ub098\u314f\ubc84\ub108\u3153\uc5b4\u3153\uc5b4\uc5b4\u3153\u3134");
                }
            }else {
                dotHashMap.put(key, 1);
                Log.d(key, "\uc0c8\uc560\uc560\uc560\ub85c\uc624\u3157\uc624\uc624\ud558\u314f\ub098\ub098\ub098\ub098\u314f\u314f\uc544\uc544\uc544\uc544\u314f\uc544\uc544\uc544\ub098\u314f\ubc84\ub108\u3153\uc5b4\u3153\uc5b4\uc5b4\u3153\u3134");
            }
        }

        int date2[]; String key2;
        for(int i = 0; i < taskList.size(); i++){
            date2 = taskList.get(i).getDate();

            // Same key format as above, so tasks from both files on the same date add to one
            // count.
            key2 = String.format("%04d%02d%02d",date2[0],date2[1],date2[2]);
            Log.d("DOTDATE", key2);
            if(dotHashMap.containsKey(key2)){
                int num = dotHashMap.get(key2);
                num++;

                dotHashMap.put(key2, num);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Log.d(key2, "\ub354\ud558\uae30\ub9cc\uc544\uc544\u314f\uc548\ud558\u314f\ub098\ub098\ub098\ub098\u314f\u314f\uc544\uc544\uc544\uc544\u314f\uc544\uc544\uc544\ub098\u314f\ubc84\ub108\u3153\uc5b4\u3153\uc5b4\uc5b4\u3153\u3134");
                }
            }else {
                dotHashMap.put(key2, 1);
                Log.d(key2, "\uc0c8\uc560\uc560\uc560\ub85c\uc624\u3157\uc624\uc624\ud558\u314f\ub098\ub098\ub098\ub098\u314f\u314f\uc544\uc544\uc544\uc544\u314f\uc544\uc544\uc544\ub098\u314f\ubc84\ub108\u3153\uc5b4\u3153\uc5b4\uc5b4\u3153\u3134");
            }
        }

        //날짜별로 갯수만큼 점을 찍는 데코레이터 추가
        Set<String> dDateKeyset = dotHashMap.keySet();
        // Each distinct date becomes its own decorator below.
        Iterator<String> dDateIterator = dDateKeyset.iterator();
        String dDateKey;
        Integer dDateValue;

        while (dDateIterator.hasNext()){
            dDateKey = dDateIterator.next();
            dDateValue = dotHashMap.get(dDateKey);

            Integer dDateYear, dDateMonth, dDateDay;  //dot가 추가된 날 년 월일
            int notTodayDday;
            dDateYear = Integer.parseInt(dDateKey.substring(0,4));
            dDateMonth = Integer.parseInt(dDateKey.substring(4,6));
            dDateDay = Integer.parseInt(dDateKey.substring(6,8));
            //오늘이면 0, 아니면 1 (오늘이 아닐 때만 원 배경을 그린다)
            if(dDateYear == CalendarDay.today().getYear() && dDateMonth == (CalendarDay.today().getMonth() + 1) && dDateDay == CalendarDay.today().getDay()) {
                notTodayDday = 0;
            }else {
                notTodayDday = 1;
            }

            Set<CalendarDay> dates = new HashSet<>();
            // One color entry per task on that date; CustomMultipleDotSpan draws one dot per
            // entry, up to five.
            int[] color = new int[dDateValue];

            for(int i = 0; i < dDateValue; i ++){
                color[i] = getResources().getColor(R.color.design_calendar_dot_blue);
            }

            // The key holds a 1-based month, so it is shifted down by one for Calendar.set.
            c.set(dDateYear, dDateMonth-1, dDateDay);
            dates.add(CalendarDay.from(c));

            Log.d("ddd", "\uadf8\ub7ec\uace0\ubcf4\ub2c8?????????   "+ dDateKey + " /////" + dDateYear + dDateMonth + dDateDay);

            // Each call adds another decorator to the widget, so opening a dialog again rebuilds
            // them on that dialog's new calendar.
            calendarView.addDecorator(new EventDecorator(color, dates, notTodayDday));
        }
    }

        /**
         * Overwrites the "today" file with todayList as single-line JSON, the same way
         * saveTaskToFile writes the "task" file.
         */
        public void saveDotTodayToFile() {
        File file = new File(getActivity().getFilesDir(), "today");
        FileWriter fw = null;
        BufferedWriter bfw = null;
        try{
            fw = new FileWriter(file);
            bfw = new BufferedWriter(fw);
            bfw.write(new Gson().toJson(todayList));
            bfw.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            try {
                if(bfw != null) bfw.close();
                if(fw != null) fw.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Reads the "today" list from the first line of its file. A missing file leaves todayList
     * unchanged; a file that fails to parse is renamed to ".bak", as in loadTaskFromFile.
     */
    private void loadDotTodayFromFile() {
        File file = new File(getActivity().getFilesDir(), "today");
        if(!file.exists()) return;
        try(FileReader fr = new FileReader(file); BufferedReader bfr = new BufferedReader(fr)){

            todayList = new Gson().fromJson(bfr.readLine(), new TypeToken<ArrayList<TaskItem>>(){}.getType());

            if(todayList == null){
                todayList = new ArrayList<TaskItem>();
            }

        }catch (Exception e){
            e.printStackTrace();
            file.renameTo(new File(file.getPath() + ".bak"));
        }
    }

    /**
     * Reads the "task" file into taskList only for the dot counts. On failure it just prints the
     * error, so taskList keeps the empty list setTaskDots created.
     */
    private void loadDotTaskFromFile() {
        File file = new File(getActivity().getFilesDir(), "task");
        if(!file.exists()) return;
        try{
            FileReader fr = new FileReader(file);
            BufferedReader bfr = new BufferedReader(fr);

            taskList = new Gson().fromJson(bfr.readLine(), new TypeToken<ArrayList<TaskItem>>(){}.getType());

            if(taskList == null){
                taskList = new ArrayList<TaskItem>();
            }
            bfr.close();
            fr.close();

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Draws a row of dots under a day cell, one per entry in color, capped at five, centered, and
     * spaced 20 px apart.
     */
    private static class CustomMultipleDotSpan implements LineBackgroundSpan {
        public static final float DEFAULT_RADIUS = 3;
        private final float radius;
        private int[] color = {};

        public CustomMultipleDotSpan() {
            this.radius = DEFAULT_RADIUS;
            this.color[0] = Color.TRANSPARENT;
        }

        public CustomMultipleDotSpan(float radius) {
            this.radius = radius;
            this.color[0] = Color.TRANSPARENT;
        }

        public CustomMultipleDotSpan(float radius, int[] color) {
            this.radius = radius;
            this.color = color;
        }

        public CustomMultipleDotSpan(int size) {
            this.radius = DEFAULT_RADIUS;
            this.color[0] = Color.TRANSPARENT;
        }


        @Override
        public void drawBackground(
                Canvas c, Paint p,
                int left, int right, int top, int baseline, int bottom,
                CharSequence charSequence,
                int start, int end, int lineNum
        ) {
            // count equals color.length, and countLimit caps the dots at 5.
            int countLimit; //점은 최대 5개까지, 가운데 정렬
            int count = color.length;
            int distance = 20;
            if(color.length <= 5) countLimit = color.length;
            else countLimit = 5;

            // tmpX starts at minus half the row width. For three dots it is -20, then 0, then 20,
            // so the centers fall at mid+20, mid and mid-20.
            int tmpX = (countLimit-1)*(-1)*(distance/2);


            for(int i = 0; i < countLimit; i ++){

                // The paint is shared with the day's text, so its color is saved and restored
                // around each dot.
                int originalColor = p.getColor();
                // A TRANSPARENT entry skips the color change, so that dot uses the paint's
                // existing color.
                if(color[i] != Color.TRANSPARENT){
                    p.setColor(color[i]);
                    //set the color before drawing the circle
                }
                float centerX = (left + right) / 2 - tmpX;
                // Each dot sits 10 px below the bottom of the text line, plus its radius.
                float centerY = bottom + 10 + radius; //날짜 글자 아래쪽에 그린다
                c.drawCircle(centerX, centerY, radius, p);
                p.setColor(originalColor);

                tmpX += distance;
            }
        }
    }
    /**
     * Marks the days in dates with the dot span, and with a circle background unless flag is 0.
     */
    private class EventDecorator implements DayViewDecorator {
        private final int color[];
        private final HashSet<CalendarDay> dates;
        /**
         * setTaskDots passes 0 for today and 1 for any other date.
         */
        private int flag =1;

        public EventDecorator(int[] color, Collection<CalendarDay> dates, int flag) {
            this.color = color;
            // Copied into a HashSet, so shouldDecorate is a set lookup.
            this.dates = new HashSet<>(dates);
            this.flag = flag;
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            return dates.contains(day);
        }

        @Override
        public void decorate(DayViewFacade view) {
            // The int 5 widens to float, so this picks the (radius, colors) constructor with
            // radius 5.
            view.addSpan(new CustomMultipleDotSpan(5, color));

            //flag가 0(오늘)이 아니면 원 배경
            if(flag != 0){
                view.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_calendar_circle));
            }
            
        }
    }


    /**
     * Highlights today's date: bold blue text, a ring background and its own selection drawable.
     */
    private class OneDayDecorator implements DayViewDecorator {

        private CalendarDay date;

        public OneDayDecorator() {
            // The date is fixed when the decorator is created, so the highlight stays on that day
            // while the dialog is open.
            date = CalendarDay.today();
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            return (day.equals(date));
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
     * Applies to every day except today and gives those days the standard selection drawable,
     * leaving today's look to OneDayDecorator.
     */
    private class WeekdayDecorator implements DayViewDecorator {

        public WeekdayDecorator() {

        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            // Today is excluded so its today-selector from OneDayDecorator is the only one applied
            // to it.
            if(day.equals(CalendarDay.today())) return false;

            return true;

        }

        @Override public void decorate(DayViewFacade view) {
            view.setSelectionDrawable(getResources().getDrawable(R.drawable.dialog_calendar_selector));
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
     * Set in onAttach and cleared in onDetach; sendItem calls it to switch the host's bottom
     * navigation.
     */
    private setBotNavToday mSetBotNavToday;

    /**
     * The host activity has to implement this for the fragment to attach.
     */
    public interface setBotNavToday{
        void botNavToday();
    }
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // Any other host fails at once with a RuntimeException, instead of failing later when a
        // task is sent.
        if(context instanceof setBotNavToday){
            mSetBotNavToday = (setBotNavToday)context;
        }else{
            throw new RuntimeException(context.toString()+"must implement setBotNavToday");
        }

    }

    //분리될 때 액티비티 참조 해제
    @Override
    public void onDetach() {
        super.onDetach();

        // Drops the reference to the activity once the fragment is detached.
        mSetBotNavToday = null;
    }


}
