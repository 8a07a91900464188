/*
 * A paging marker: a position value fixed when created, plus a counter of the pages asked for.
 */
package com.nd.schoollife.ui.common.view.widget.pagination;

/**
 * 按位置分页：记住已加载到的位置（如最后一条的id或时间）
 */
public class GhostPageInfo {
    private long mLast;
    private int mPage;

    /**
     * The marker cannot be changed later; a new position comes from a new GhostPageInfo passed to
     * GhostPageCtrlAdapter.updateData.
     */
    public GhostPageInfo(long last) {
        mLast = last;
    }

    public long getLast() {
        return mLast;
    }

    /** 下一页的页码（从1开始），并记为已加载 */
    public int nextPage() {
        // Starts from 0 and pre-increments, so the first call gives 1.
        return ++mPage;
    }
}
