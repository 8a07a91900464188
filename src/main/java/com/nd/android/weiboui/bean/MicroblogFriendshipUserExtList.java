package com.nd.android.weiboui.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the following or fans list as the relation page shows it.
 */
public class MicroblogFriendshipUserExtList implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<MicroblogFriendshipUserExt> mItems;
    private int mCount;

    public List<MicroblogFriendshipUserExt> getItems() {
        return mItems;
    }

    public void setItems(List<MicroblogFriendshipUserExt> items) {
        mItems = items;
    }

    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        mCount = count;
    }
}
