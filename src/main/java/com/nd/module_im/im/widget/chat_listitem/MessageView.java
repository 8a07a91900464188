/*
 * Base view holder for chat rows that makes each item view fill the list width and wrap its
 * content height.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class MessageView extends RecyclerView.ViewHolder {

    public MessageView(View itemView) {
        super(itemView);

        // Any existing params must be MarginLayoutParams, or this cast throws ClassCastException.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT,
                    ViewGroup.MarginLayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(lp);
        } else {
            // Existing params are edited in place, so any margins they already carry are kept.
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }
}
