package com.nd.android.sdp.im.boxparser.library;

/**
 * The root view of a box: its elements find their Config and the grid's width mode through it.
 */
public interface Configable {
    Config getConfig();

    boolean isAutoWidth();
}
