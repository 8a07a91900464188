package com.nd.hy.android.plugin.frame.core.model;

/**
 * Stand-in for the plugin frame's display modes of a host.
 */
public enum Mode {
    NORMAL, VIDEO_AND_DOC
}
