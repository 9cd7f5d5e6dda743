package com.jalsato.tama.moveswipe;

/**
 * Has the same two methods as ItemTouchHelperListener.
 */
public interface MoveHelperListener {
    boolean onItemMove(int fomPosition, int toPosition);
    void onItemSwipe(int position);
}
