/*
 * Stand-in for the emotion mall's row callbacks of "my emotions" (com.nd.module_emotionmall.ui.widget.helper):
 * a row's handle was pressed (start dragging it) or its remove button was tapped.
 */
package com.nd.module_emotionmall.ui.widget.helper;

import android.support.v7.widget.RecyclerView;

public interface OnStartDragRemoveListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);

    void onStartRemove(RecyclerView.ViewHolder viewHolder);
}
