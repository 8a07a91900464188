/*
 * List row that only inflates the loading-more layout; its bind and set steps do nothing, so it
 * acts as a static footer.
 */
package com.nd.hy.android.elearning.compulsory.view.base;

import android.view.View;

import com.nd.hy.android.elearning.compulsory.R;
import com.sp.views.list.item.base.BaseListItem;

/**
 * 用于分页加载更多时数据变动刷新item
 */
public class LoadingMoreItem extends BaseListItem {

    @Override
    public int getLayoutResId() {
        return R.layout.ele_f_list_item_loading_more;
    }

    @Override
    public void onBindViews(View rootView) {

    }

    @Override
    public void onSetViews() {

    }
}
