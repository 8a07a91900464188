/*
 * Holds one header menu entry: an image resource id, a display name and an int type code taken
 * from the constants below. Only the type can change after construction.
 */
package com.nd.sdp.android.module.mutual.view.widget.PopWindow;

/**
 * equals is not overridden, so list lookups such as indexOf match only the same instance.
 */
public class EleHeaderMenuItem{

    public static final int TYPE_COURSETYPE = 0x00;
    public static final int TYPE_SHARE = 0x01;
    public static final int TYPE_SHARE_TOFRIEND = 0x02;
    public static final int TYPE_SHARE_TOCIRCLE = 0x03;
    public static final int TYPE_SEARCH = 0x04;
    public static final int TYPE_ANSWER = 0x05;
    public static final int TYPE_DOWNLOAD = 0x06;
    public static final int TYPE_MESSAGE = 0x07;

    private int imgResId;
    private String itemName;
    private int type;

    public EleHeaderMenuItem(int imgResId, String itemName, int type) {
        this.imgResId = imgResId;
        this.itemName = itemName;
        this.type = type;
    }

    public int getImgResId() {
        return imgResId;
    }

    public String getItemName() {
        return itemName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
