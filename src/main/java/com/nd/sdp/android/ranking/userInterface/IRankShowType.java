package com.nd.sdp.android.ranking.userInterface;

/**
 * The host page's current show type, which its lists follow.
 */
public interface IRankShowType {

    public int getShowType();
}
