package com.nd.hy.android.sdp.qa.view.callback;

import android.view.View;

/**
 * A click on a list item, with the item's position.
 */
public interface OnItemClickListener {

    void onItemClick(View view, int position);
}
