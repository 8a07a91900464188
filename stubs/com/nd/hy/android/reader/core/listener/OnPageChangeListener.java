package com.nd.hy.android.reader.core.listener;

/**
 * Stand-in for the hy reader's page change listener: may veto a change, told after it.
 */
public interface OnPageChangeListener {

    boolean onBeforePageChanged(int currentPage, int targetPage);

    void onAfterPageChanged(int page);
}
