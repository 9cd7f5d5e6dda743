/*
 * Keeps the Task list's rows in step with a shared list of TaskItem and passes user actions out
 * through three callbacks. A row tap and the send button report the row's adapter position. Drags
 * and swipes come in through ItemTouchHelperListener. A move reorders the list here before the
 * listener hears of it, but a swipe leaves the list alone. Click and send listeners must be set
 * before rows are inflated, because each holder captures them when it is created.
 */
package com.jalsato.tama.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsato.tama.R;
import com.jalsato.tama.items.TaskItem;
import com.jalsato.tama.moveswipe.ItemTouchHelperListener;

import java.util.ArrayList;

/**
 * RecyclerView adapter for the Task list: each row shows the task, its D-day and its date, with a
 * button that sends it to Today; drag moves and swipes are passed on through OnTaskItemChanged.
 */
public class AdapterTask extends RecyclerView.Adapter<AdapterTask.TaskViewHolder> implements ItemTouchHelperListener {
    private ArrayList<TaskItem> mExampleList;
    private OnTaskItemChanged onTaskItemChanged;
    private OnItemClickListener mListener;
    private SendItemToday mSendItemToday;

    public static class TaskViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextViewLine1;
        public TextView mTextViewLine2;
        public TextView mTextViewLine3;
        public ImageButton btn_send;

        /**
         * The listeners are passed in, not read from the adapter at click time, so a holder keeps
         * whichever listeners were set when it was inflated; setting one later reaches only new
         * rows.
         */
        public TaskViewHolder(View itemView, final OnItemClickListener listener, final SendItemToday sendItemToday) {
            super(itemView);
            mTextViewLine1 = itemView.findViewById(R.id.task_line_1);
            mTextViewLine2 = itemView.findViewById(R.id.task_line_2);
            mTextViewLine3 = itemView.findViewById(R.id.task_line_3);
            btn_send = itemView.findViewById(R.id.btn_send);

            btn_send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (sendItemToday != null) {
                        // Read at click time, so a row that has moved since it was bound still
                        // reports its current index. NO_POSITION, as for a row being removed,
                        // drops the click.
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            sendItemToday.onSendItem(position);
                        }
                    }
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            listener.onItemClick(position);
                        }
                    }
                }
            });
        }
    }

    public AdapterTask(ArrayList<TaskItem> exampleList) {
        mExampleList = exampleList;
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Moves the item by removing it and then inserting it at toPosition. From 0 to 2 in [A, B,
        // C], removing A leaves [B, C], and inserting at 2 gives [B, C, A].
        TaskItem prevItem = mExampleList.get(fromPosition);
        mExampleList.remove(fromPosition);
        mExampleList.add(toPosition, prevItem);
        notifyItemMoved(fromPosition, toPosition);
        if (onTaskItemChanged != null) {
            // The listener gets the list after it has already been reordered, together with both
            // indexes.
            onTaskItemChanged.taskItemMoved(mExampleList, fromPosition, toPosition);
        }
        // Returning true tells the touch helper the move was accepted, so it keeps tracking the
        // drag.
        return true;
    }

    @Override
    public void onItemSwipe(int position) {
        // Neither the list nor the rows change here, so the taskItemRemoved handler has to remove
        // the item and notify the adapter.
        if (onTaskItemChanged != null) {
            onTaskItemChanged.taskItemRemoved(position);
        }
    }

    public void TaskItemChanged(OnTaskItemChanged onTaskItemChanged) {
        this.onTaskItemChanged = onTaskItemChanged;
    }

    public interface SendItemToday {
        void onSendItem(int position);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnTaskItemChanged {
        void taskItemMoved(ArrayList<TaskItem> list, int fromPosition, int toPosition);
        void taskItemRemoved(int position);
    }

    public void setSendItemToday(SendItemToday sendItemToday) {
        mSendItemToday = sendItemToday;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task, parent, false);
        return new TaskViewHolder(v, mListener, mSendItemToday);
    }

    @Override
    public void onBindViewHolder(TaskViewHolder holder, int position) {
        TaskItem currentItem = mExampleList.get(position);
        holder.mTextViewLine1.setText(currentItem.getTask());
        holder.mTextViewLine2.setText(currentItem.getdDay());
        // Joins date parts 1, 2 and 0 with dots. TaskTest expects this to equal
        // AppDriver.shownDate, which is month.day.year, unpadded.
        holder.mTextViewLine3.setText(currentItem.getDateFormat(1) + "." + currentItem.getDateFormat(2) + "." + currentItem.getDateFormat(0));
    }

    @Override
    public int getItemCount() {
        // As in the calendar adapter, a null list shows as no rows.
        return mExampleList != null ? mExampleList.size() : 0;
    }
}
