/*
 * Holds one page of extended interactions together with a count, both set by the caller. The items
 * list is kept by reference, and serializing the page also serializes each item in it.
 */
package com.nd.android.weiboui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of interactions as the message box shows them.
 */
public class MicroblogInterActionExtList implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<MicroblogInterActionExt> mItems;
    /**
     * Set independently of mItems; nothing here keeps it equal to the list's size.
     */
    private int mCount;

    public List<MicroblogInterActionExt> getItems() {
        return mItems;
    }

    public void setItems(List<MicroblogInterActionExt> items) {
        mItems = items;
    }

    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        mCount = count;
    }
}
