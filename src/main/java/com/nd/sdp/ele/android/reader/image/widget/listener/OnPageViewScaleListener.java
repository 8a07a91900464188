/*
 * Callback through which image pages share a zoom level with each other.
 */
package com.nd.sdp.ele.android.reader.image.widget.listener;

public interface OnPageViewScaleListener {

    void onScale(int pos, float scale);
}
