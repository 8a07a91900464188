/*
 * Callback for a list: one method reports a tapped item with its position, and the other reports a
 * separate load-more tap.
 */
package com.nd.hy.android.elearning.support;

public interface OnRecyclerViewItemClickListener<T> {
    void onItemClick(int position, T item);
    void onLoadMoreClick();
}
