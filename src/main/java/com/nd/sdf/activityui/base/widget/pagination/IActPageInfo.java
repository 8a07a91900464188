package com.nd.sdf.activityui.base.widget.pagination;

import com.nd.sdf.activityui.base.ActCallStyle;

import java.util.List;

/**
 * Paging state of a list: what the next request asks for, and how a loaded page joins the data.
 */
public interface IActPageInfo<T> {

    int getOffsetForRequest(ActCallStyle actCallStyle);

    int getLimitForRequest(ActCallStyle actCallStyle);

    /**
     * Joins a loaded page to the shown data: the first page replaces it, a later page is appended.
     */
    List<T> merge(List<T> shown, List<? extends T> page);
}
