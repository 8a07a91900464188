/*
 * Jackson-mapped page of object counters: items holds the CmtIrtObjectCounter entries and count is
 * a separate number read from the same JSON.
 */
package com.nd.android.cmtirt.bean.counter;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.cmtirt.bean.base.CmtIrtBaseType;

import java.util.List;

/**
 * OBJECT counter 列表对象
 * 
 */
public class CmtIrtObjectCounterList extends CmtIrtBaseType {

    private static final long serialVersionUID = -1877140131483184180L;
    
    /**
     * Set independently of items, so nothing here makes it equal items.size(); items stays null
     * when the key is absent.
     */
    @JsonProperty("count")
    private int mCount;

    @JsonProperty("items")
    private List<CmtIrtObjectCounter> mItems;

    public List<CmtIrtObjectCounter> getItems() {
        return mItems;
    }

    public void setItems(final List<CmtIrtObjectCounter> mItems) {
        this.mItems = mItems;
    }

	public int getCount() {
		return mCount;
	}

	public void setCount(int mCount) {
		this.mCount = mCount;
	}

}
