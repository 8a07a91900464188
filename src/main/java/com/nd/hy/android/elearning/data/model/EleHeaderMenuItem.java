package com.nd.hy.android.elearning.data.model;

import java.io.Serializable;

/**
 * An entry of a header menu or share panel: its icon, its name and what it does (its type).
 */
public class EleHeaderMenuItem implements Serializable {

    private int mImgResId;
    private String mItemName;
    private int mType;

    public EleHeaderMenuItem(int imgResId, String itemName, int type) {
        mImgResId = imgResId;
        mItemName = itemName;
        mType = type;
    }

    public int getImgResId() {
        return mImgResId;
    }

    public String getItemName() {
        return mItemName;
    }

    public int getType() {
        return mType;
    }
}
