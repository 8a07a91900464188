package com.nd.android.sdp.im.boxparser.library.element;

/**
 * Element view
 */
public interface ElementView {
    /**
     *在已添加到parent view之后调用
     */
    void parseChildren();
}
