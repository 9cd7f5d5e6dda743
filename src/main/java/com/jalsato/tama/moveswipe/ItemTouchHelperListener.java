/*
 * Receives row moves and swipes, by adapter position, from ItemTouchHelperCallback.
 */
package com.jalsato.tama.moveswipe;

public interface ItemTouchHelperListener {
    boolean onItemMove(int fromPosition, int toPosition);
    void onItemSwipe(int position);
}
