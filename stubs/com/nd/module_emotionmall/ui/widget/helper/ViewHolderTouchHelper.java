/*
 * Stand-in for the emotion mall's touch-state contract of a row (com.nd.module_emotionmall.ui.widget.helper):
 * the row is picked up for dragging, or let go.
 */
package com.nd.module_emotionmall.ui.widget.helper;

public interface ViewHolderTouchHelper {
    void onItemSelected();

    void onItemClear();
}
