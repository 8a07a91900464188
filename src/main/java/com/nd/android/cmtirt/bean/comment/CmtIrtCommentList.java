/*
 * Jackson bean for one page of comments, holding the reported total and the list of parsed
 * comments.
 */
package com.nd.android.cmtirt.bean.comment;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.cmtirt.bean.base.CmtIrtBaseType;

import java.util.List;

/**
 * 评论列表对象
 */
public class CmtIrtCommentList extends CmtIrtBaseType {

    /**
     * count is taken as it is from the JSON, and setItems does not change it, so nothing keeps it
     * equal to the size of items.
     */
    @JsonProperty("count")
    private int mCount;

    @JsonProperty("items")
    private List<CmtIrtComment> mItems;

    /**
     * May return null when items was not in the JSON.
     */
    public List<CmtIrtComment> getItems() {
        return mItems;
    }

    public void setItems(final List<CmtIrtComment> mItems) {
        this.mItems = mItems;
    }

    public int getCount() {
        return mCount;
    }

    public void setCount(int mCount) {
        this.mCount = mCount;
    }
}
