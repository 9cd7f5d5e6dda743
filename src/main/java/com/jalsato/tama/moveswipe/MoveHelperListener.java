/*
 * Declares the same move and swipe callbacks as ItemTouchHelperListener, as a separate type.
 */
package com.jalsato.tama.moveswipe;

public interface MoveHelperListener {
    boolean onItemMove(int fromPosition, int toPosition);
    void onItemSwipe(int position);
}
