/*
 * Page-number paging: a fixed page size and a counter of the pages asked for so far.
 */
package com.nd.schoollife.ui.common.view.widget.pagination;

/**
 * 按页码分页：每页条数与已加载的页
 */
public class CommonPageInfo {
    private final int mPageSize;
    private int mPage;

    public CommonPageInfo(int pageSize) {
        mPageSize = pageSize;
    }

    public int getPageSize() {
        return mPageSize;
    }

    /** 下一页的页码（从1开始），并记为已加载 */
    /** The page size (getPageSize). */
    public int getSize() {
        return getPageSize();
    }

    /**
     * Pre-increments a counter that starts at 0, so the first call returns 1, then 2, and so on
     * until reset.
     */
    public int nextPage() {
        return ++mPage;
    }

    public void reset() {
        mPage = 0;
    }
}
