package com.nd.hy.android.ele.evaluation.view.callback;

import android.view.View;

/**
 * A click on a list item, with the item's position.
 */
public interface OnItemClickListener {

    void onItemClick(View view, int position);
}
