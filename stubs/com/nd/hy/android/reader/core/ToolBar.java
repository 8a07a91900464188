package com.nd.hy.android.reader.core;

/**
 * Stand-in for the hy reader's tool bar owner.
 */
public interface ToolBar {

    boolean isToolBarVisible();
}
