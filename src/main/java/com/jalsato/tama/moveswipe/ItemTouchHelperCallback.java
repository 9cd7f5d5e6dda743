/*
 * Turns RecyclerView drag and swipe gestures into calls on an ItemTouchHelperListener. Rows can be
 * dragged up or down after a long press, or swiped sideways. Each move or swipe is reported by
 * adapter position, and the listener's boolean tells ItemTouchHelper whether the move was made.
 */
package com.jalsato.tama.moveswipe;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class ItemTouchHelperCallback extends ItemTouchHelper.Callback {
    private ItemTouchHelperListener itemTouchHelperListener;
    public ItemTouchHelperCallback(ItemTouchHelperListener listener){
        itemTouchHelperListener = listener;
    }
    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
        // getAdapterPosition returns NO_POSITION (-1) while the adapter is updating, and that
        // value is passed on as is.
        return itemTouchHelperListener.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The direction i is ignored, so START and END swipes are handled alike.
        itemTouchHelperListener.onItemSwipe(viewHolder.getAdapterPosition());
    }
    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }
}
