/*
 * Uses the count of shown entries as the load-more offset. getOffsetForRequest records the offset
 * it hands out, and merge reads and then resets it, so each request needs its merge.
 */
package com.nd.sdf.activityui.base.widget.pagination;

import com.nd.sdf.activityui.base.ActCallStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * Offset/limit paging: load-more asks for the page after the entries already shown, every other
 * call style for the first page.
 */
public class ActOffsetActPageInfo implements IActPageInfo<Object> {

    public static final int PAGE_SIZE = 20;

    private int mLoaded;
    private int mRequestedOffset;

    @Override
    public int getOffsetForRequest(ActCallStyle actCallStyle) {
        // After a first page of 20 and one load-more of 20, mLoaded is 40, so the next load-more
        // asks for offset 40.
        mRequestedOffset = actCallStyle == ActCallStyle.CALL_STYLE_LOADMORE ? mLoaded : 0;
        return mRequestedOffset;
    }

    @Override
    public int getLimitForRequest(ActCallStyle actCallStyle) {
        return PAGE_SIZE;
    }

    @Override
    public List<Object> merge(List<Object> shown, List<?> page) {
        List<Object> result = new ArrayList<Object>();
        // Offset 0 means a fresh first page, so the shown rows are dropped.
        if (mRequestedOffset > 0 && shown != null) {
            result.addAll(shown);
        }
        if (page != null) {
            result.addAll(page);
        }
        mLoaded = result.size();
        mRequestedOffset = 0;
        return result;
    }
}
