/*
 * Stand-in for the photo viewer library's long-click menu (com.nd.android.sdp.photoviewpager.longclick),
 * which no registry serves: the menu a long press on a picture offers, built from its items.
 */
package com.nd.android.sdp.photoviewpager.longclick.pojo;

import com.nd.android.sdp.photoviewpager.longclick.ILongClickItem;

public class QRDetectClickItem implements ILongClickItem {
    @Override
    public String getName() {
        return "scan QR code";
    }
}
