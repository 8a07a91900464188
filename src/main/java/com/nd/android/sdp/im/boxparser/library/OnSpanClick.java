package com.nd.android.sdp.im.boxparser.library;

/**
 * Receives the data-href of a clicked box part (the box, a row, a column, an image or a span).
 */
public interface OnSpanClick {
    void onClick(String href);
}
