/*
 * Wraps one page of follow entries in "items" with the service's "count" field.
 */
package com.nd.android.weibo.bean.relation;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.weibo.bean.base.MicroblogBaseType;

import java.util.List;

/**
 * 关注或粉丝列表
 */
public class MicroblogFriendshipUserList extends MicroblogBaseType {
    private static final long serialVersionUID = 1L;

    @JsonProperty("items")
    private List<MicroblogFriendshipUserInfo> mItems;

    /**
     * Read from the JSON on its own, so it need not equal items.size(); an absent field leaves 0.
     */
    @JsonProperty("count")
    private int mCount;

    public List<MicroblogFriendshipUserInfo> getItems() {
        return mItems;
    }

    public void setItems(List<MicroblogFriendshipUserInfo> value) {
        mItems = value;
    }

    public int getCount() {
        return mCount;
    }

    public void setCount(int value) {
        mCount = value;
    }
}
