package com.nd.android.sdp.im.boxparser.library;

import java.util.ArrayList;

/**
 * Receives a click on one of the box's images: its position among the sources.
 */
public interface OnImageClick {
    void onClick(int position, ArrayList<String> srcList);
}
