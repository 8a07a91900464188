/*
 * Holds the footer row's display state, starting at 3 (idle), which LoadMoreDelegate reads
 * whenever the row is bound.
 */
package com.nd.hy.android.elearning.view.qa.model;

import java.io.Serializable;

/**
 * 滑动到当前列表底部的时候显示正在加载
 *
 */
public class LoadMoreItem implements Serializable {
    protected int bottomState = 3;

    public int getBottomState() {
        return bottomState;
    }

    public void setBottomState(int bottomState) {
        this.bottomState = bottomState;
    }
}
