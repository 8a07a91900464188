package com.nd.hy.android.reader.core.listener;

/**
 * Stand-in for the hy reader's tool bar listener.
 */
public interface OnToolBarListener {

    void onToolBarActionStart();

    void onToolBarStateChanged(boolean isVisible);

    void onToolBarActionEnd();
}
