/*
 * Stand-in for the emotion mall's drag-and-swipe adapter contract (com.nd.module_emotionmall.ui.widget.helper):
 * what an adapter does when a row is moved or dismissed by touch.
 */
package com.nd.module_emotionmall.ui.widget.helper;

public interface ItemTouchHelperAdapter {
    /** A row was dragged from one adapter position to another; true when moved. */
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
