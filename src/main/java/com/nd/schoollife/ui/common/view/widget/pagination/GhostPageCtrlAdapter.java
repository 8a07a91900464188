/*
 * A base adapter for lists paged by a position marker: it appends or replaces items, skips
 * duplicates found by a subclass's isDuplicate, and takes a new GhostPageInfo with each update.
 */
package com.nd.schoollife.ui.common.view.widget.pagination;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 按位置加载的列表Adapter：追加或替换数据（去掉重复项），记住加载到的位置与是否还有更多
 */
public abstract class GhostPageCtrlAdapter<T> extends BaseAdapter {
    protected Context mCtx;
    private final List<T> mList = new ArrayList<T>();
    private GhostPageInfo mPageInfo;
    private boolean mHasMoreData = true;

    public GhostPageCtrlAdapter(Context ctx, GhostPageInfo pageInfo) {
        mCtx = ctx;
        mPageInfo = pageInfo;
    }

    /** 两项是否为同一条数据 */
    protected abstract boolean isDuplicate(T object1, T object2);

    public List<T> getList() {
        return mList;
    }

    public GhostPageInfo getPageInfo() {
        return mPageInfo;
    }

    /**
     * @param append true追加在后面（跳过重复项），false替换
     */
    public void updateData(List<T> data, GhostPageInfo pageInfo, boolean append) {
        if (!append) {
            mList.clear();
        }
        if (data != null) {
            for (T item : data) {
                boolean duplicate = false;
                for (T old : mList) {
                    // Every existing item is compared even after a match is found; an item
                    // matching any of them is dropped, including matches earlier in the same
                    // batch.
                    duplicate |= isDuplicate(old, item);
                }
                if (!duplicate) {
                    mList.add(item);
                }
            }
        }
        // A null pageInfo keeps the previous one, so updates that carry no position leave paging
        // where it was.
        if (pageInfo != null) {
            mPageInfo = pageInfo;
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        // The page info is left as it is, unlike CommonPageCtrlAdapter.clearData, which resets its
        // page.
        mList.clear();
        notifyDataSetChanged();
    }

    public void setHasMoreData(boolean hasMore) {
        mHasMoreData = hasMore;
    }

    public boolean hasMoreData() {
        return mHasMoreData;
    }
}
