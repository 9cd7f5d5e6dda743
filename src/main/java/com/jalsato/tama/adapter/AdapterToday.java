/*
 * Displays a list of TaskItem objects in a RecyclerView, using one of two row layouts depending on
 * each item's complete flag. Incomplete items get an interactive row with start and completed
 * buttons; completed items get a tinted row with static images. Taps are turned into adapter
 * positions and passed to listeners stored through the setter methods. Drag and swipe gestures
 * arrive through ItemTouchHelperListener and are forwarded to OnTodayItemChanged. The constructor
 * keeps the caller's list by reference, so reordering here also changes the caller's list.
 */
package com.jalsato.tama.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalsato.tama.R;
import com.jalsato.tama.items.TaskItem;
import com.jalsato.tama.moveswipe.ItemTouchHelperListener;

import java.util.ArrayList;

public class AdapterToday extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchHelperListener {
    private ArrayList<TaskItem> mExampleList;
    private Context mContext;
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder to choose the
     * layout and holder class.
     */
    final int VIEW_TYPE_TODAY = 0;
    final int VIEW_TYPE_COMPLETE = 1;
    /**
     * Receives drag and swipe notifications. It is set through TodayItemChanged, and when it is
     * null gestures are handled silently.
     */
    private OnTodayItemChanged onTodayItemChanged;
    private OnItemClickListener mListener;
    private OnTodayCompleted mOnTodayCompleted;
    private OnTodayStart mOnTodayStart;

    public static class TodayViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextViewLine1;
        public TextView mTextViewLine2;
        public TextView mTextViewLine3;
        public ImageButton btn_start;
        public ImageButton btn_completed;

        public TodayViewHolder(View itemView, final OnItemClickListener listener, final OnTodayCompleted onTodayCompleted, final OnTodayStart onTodayStart) {
            super(itemView);
            mTextViewLine1 = itemView.findViewById(R.id.today_line_1);
            mTextViewLine2 = itemView.findViewById(R.id.today_line_2);
            mTextViewLine3 = itemView.findViewById(R.id.today_line_3);
            btn_start = itemView.findViewById(R.id.btn_start);
            btn_completed = itemView.findViewById(R.id.btn_completed);

            btn_start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTodayStart != null) {
                        // The position is read at click time rather than saved at bind time, so it
                        // stays correct after rows move. NO_POSITION means the holder is not
                        // currently tied to an item, and in that case the tap is ignored.
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            onTodayStart.todayStart(position);
                        }
                    }
                }
            });

            btn_completed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTodayCompleted != null) {
                        // Same position check as the start button, so a completion tap on a row
                        // that is being removed is dropped.
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            onTodayCompleted.todayCompleted(position);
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

    public static class TodayCompleteViewHolder extends RecyclerView.ViewHolder {
        public TextView mTodayCompleteLine1;
        public TextView mTodayCompleteLine2;
        public TextView mTodayCompleteLine3;
        public ImageView today_complete_start;
        public ImageView today_complete_completed;

        public TodayCompleteViewHolder(View itemView) {
            super(itemView);
            mTodayCompleteLine1 = itemView.findViewById(R.id.today_complete_line_1);
            mTodayCompleteLine2 = itemView.findViewById(R.id.today_complete_line_2);
            mTodayCompleteLine3 = itemView.findViewById(R.id.today_complete_line_3);
            today_complete_start = itemView.findViewById(R.id.today_complete_image_start);
            today_complete_completed = itemView.findViewById(R.id.today_complete_image_completed);
            // SRC_IN keeps each icon's shape but replaces its colour with the fixed tint, which
            // gives completed rows their inactive look.
            today_complete_start.setColorFilter(Color.parseColor("#E3E3E7"), PorterDuff.Mode.SRC_IN);
            today_complete_completed.setColorFilter(Color.parseColor("#E3E3E7"), PorterDuff.Mode.SRC_IN);
        }
    }

    public AdapterToday(ArrayList<TaskItem> exampleList) {
        mExampleList = exampleList;
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // The item is removed before it is inserted, so toPosition indexes the shortened list. For
        // example, moving from 0 to 2 in [A,B,C] gives [B,C] and then [B,C,A], which matches
        // notifyItemMoved(0, 2).
        TaskItem prevItem = mExampleList.get(fromPosition);
        mExampleList.remove(fromPosition);
        mExampleList.add(toPosition, prevItem);
        notifyItemMoved(fromPosition, toPosition);
        if (onTodayItemChanged != null) {
            // The listener gets the list after it has already been reordered, so it can save the
            // new order directly.
            onTodayItemChanged.todayItemMoved(mExampleList, fromPosition, toPosition);
        }
        return true;
    }

    @Override
    public void onItemSwipe(int position) {
        // The adapter neither changes the list nor notifies RecyclerView here. Any removal and
        // notification is left to the listener, and with no listener set the swiped row stays in
        // the data.
        if (onTodayItemChanged != null) {
            onTodayItemChanged.todayItemRemoved(position);
        }
    }

    /**
     * Stores the move and swipe listener. Unlike the other setters, it is read on each gesture, so
     * it can be set at any time.
     */
    public void TodayItemChanged(OnTodayItemChanged onTodayItemChanged) {
        this.onTodayItemChanged = onTodayItemChanged;
    }

    public interface OnTodayCompleted{
        void todayCompleted(int position);
    }

    public  interface OnTodayStart{
        void todayStart(int position);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnTodayItemChanged {
        void todayItemMoved(ArrayList<TaskItem> list, int fromPosition, int toPosition);
        void todayItemRemoved(int position);
    }

    public void setOnTodayCompleted(OnTodayCompleted onTodayCompleted){
        mOnTodayCompleted = onTodayCompleted;
    }

    public void setOnTodayStart(OnTodayStart onTodayStart){
        mOnTodayStart = onTodayStart;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Completed items map to the tinted layout and all others to the interactive one, so
        // toggling an item's flag and rebinding it switches its row type.
        if (mExampleList.get(position).getComplete()) {
            return VIEW_TYPE_COMPLETE;
        } else if (!mExampleList.get(position).getComplete()) {
            return VIEW_TYPE_TODAY;
        } else {
            return -1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An unrecognised view type falls back to the completed layout, which has no click
        // handlers.
        if (viewType == VIEW_TYPE_COMPLETE) {
            View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_today_complete, parent, false);
            return new TodayCompleteViewHolder(v1);
        } else if (viewType == VIEW_TYPE_TODAY) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_today, parent, false);
            // The listeners are captured when the holder is created. Recycled holders keep them,
            // so the setters must be called before the first rows are created, or those rows keep
            // null listeners.
            return new TodayViewHolder(v, mListener, mOnTodayCompleted, mOnTodayStart);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_today_complete, parent, false);
            return new TodayCompleteViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TaskItem currentItem = mExampleList.get(position);
        // Dates are stored as {year, month 1-12, day}.
        String month = String.valueOf(currentItem.getDateFormat(1));
        String day = String.valueOf(currentItem.getDateFormat(2));
        String year = String.valueOf(currentItem.getDateFormat(0));
        // The deadline is shown unpadded as month.day.year, for example "3.14.2021".
        String todayDeadline = month + "." + day + "." + year;

        // The holder's class was chosen from the same item's view type, so this instanceof check
        // follows the item's complete flag. Both branches show the task, the getdDay text and the
        // deadline in matching slots.
        if (holder instanceof TodayCompleteViewHolder) {
            ((TodayCompleteViewHolder) holder).mTodayCompleteLine1.setText(currentItem.getTask());
            ((TodayCompleteViewHolder) holder).mTodayCompleteLine2.setText(currentItem.getdDay());
            ((TodayCompleteViewHolder) holder).mTodayCompleteLine3.setText(todayDeadline);
        } else {
            ((TodayViewHolder) holder).mTextViewLine1.setText(currentItem.getTask());
            ((TodayViewHolder) holder).mTextViewLine2.setText(currentItem.getdDay());
            ((TodayViewHolder) holder).mTextViewLine3.setText(todayDeadline);
        }
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so it shows zero rows instead of failing.
        return mExampleList != null ? mExampleList.size() : 0;
    }
}
