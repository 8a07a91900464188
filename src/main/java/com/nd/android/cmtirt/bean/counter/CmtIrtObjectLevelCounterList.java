/*
 * Jackson bean for one page of star-level counters, holding a count and the parsed counter items.
 */
package com.nd.android.cmtirt.bean.counter;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.cmtirt.bean.base.CmtIrtBaseType;

import java.util.List;

/**
 * OBJECT 星级 counter 列表对象
 */
public class CmtIrtObjectLevelCounterList extends CmtIrtBaseType {

    /**
     * count comes from the JSON as it is; nothing here ties it to the size of items.
     */
    @JsonProperty("count")
    private int mCount;

    @JsonProperty("items")
    private List<CmtIrtObjectLevelCounter> mItems;

    /**
     * May return null when items was not in the JSON.
     */
    public List<CmtIrtObjectLevelCounter> getItems() {
        return mItems;
    }

    public void setItems(final List<CmtIrtObjectLevelCounter> mItems) {
        this.mItems = mItems;
    }

    public int getCount() {
        return mCount;
    }

    public void setCount(int mCount) {
        this.mCount = mCount;
    }
}
