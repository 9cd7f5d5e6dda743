/*
 * Binds each TaskItem of a list to a two-line row: the task text, then the D-day label. The
 * constructor keeps the caller's list itself, not a copy. Each bind and count reads that list, so
 * a change its owner makes shows once the adapter is notified.
 */
package com.jalsato.tama.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsato.tama.R;
import com.jalsato.tama.items.TaskItem;

import java.util.ArrayList;

/**
 * RecyclerView adapter for the Calendar screen: the selected day's tasks, each row with its task
 * and D-day.
 */
public class AdapterCalender extends RecyclerView.Adapter<AdapterCalender.CalendarViewHolder> {
    private ArrayList<TaskItem> mExampleList;

    public static class CalendarViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextViewLine1;
        public TextView mTextViewLine2;

        public CalendarViewHolder(View itemView) {
            super(itemView);
            mTextViewLine1 = itemView.findViewById(R.id.calendar_line_1);
            mTextViewLine2 = itemView.findViewById(R.id.calendar_line_2);
        }
    }

    public AdapterCalender(ArrayList<TaskItem> exampleList) {
        mExampleList = exampleList;
    }

    @Override
    public CalendarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_calendar, parent, false);
        return new CalendarViewHolder(v);
    }

    @Override
    public void onBindViewHolder(CalendarViewHolder holder, int position) {
        TaskItem currentItem = mExampleList.get(position);
        holder.mTextViewLine1.setText(currentItem.getTask());
        // Shows the D-day string as the item stores it; nothing here works it out from a date.
        holder.mTextViewLine2.setText(currentItem.getdDay());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so an adapter built before any tasks are loaded shows no
        // rows instead of throwing.
        return mExampleList != null ? mExampleList.size() : 0;
    }
}
