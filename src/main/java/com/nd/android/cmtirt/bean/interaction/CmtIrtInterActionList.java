/*
 * Jackson bean for one page of interactions, holding a count and the parsed interaction items.
 */
package com.nd.android.cmtirt.bean.interaction;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.cmtirt.bean.base.CmtIrtBaseType;

import java.util.List;

/**
 * 互动列表对象
 */
public class CmtIrtInterActionList extends CmtIrtBaseType {

    /**
     * Taken from the JSON; setItems does not update it.
     */
    @JsonProperty("count")
    private int mCount;

    @JsonProperty("items")
    private List<CmtIrtInterAction> mItems;

    /**
     * May return null when items was not in the JSON.
     */
    public List<CmtIrtInterAction> getItems() {
        return mItems;
    }

    public void setItems(final List<CmtIrtInterAction> mItems) {
        this.mItems = mItems;
    }

    public int getCount() {
        return mCount;
    }

    public void setCount(int mCount) {
        this.mCount = mCount;
    }
}
