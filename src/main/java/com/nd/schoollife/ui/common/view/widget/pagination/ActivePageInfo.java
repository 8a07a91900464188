/*
 * A CommonPageInfo with only a page size.
 */
package com.nd.schoollife.ui.common.view.widget.pagination;

/**
 * 按页加载的列表的页信息（列表在某个Activity中）
 */
public class ActivePageInfo extends CommonPageInfo {

    public ActivePageInfo(int pageSize) {
        super(pageSize);
    }
}
