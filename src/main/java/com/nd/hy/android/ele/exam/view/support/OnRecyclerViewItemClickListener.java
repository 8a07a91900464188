package com.nd.hy.android.ele.exam.view.support;

/**
 * Click callback for the rows of a list: the row's position and its item.
 */
public interface OnRecyclerViewItemClickListener<T> {
    void onItemClick(int position, T item);
}
