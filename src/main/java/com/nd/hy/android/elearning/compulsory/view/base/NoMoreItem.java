/*
 * List row that only inflates the no-more layout; its bind and set steps are empty, so it shows a
 * fixed end-of-list footer.
 */
package com.nd.hy.android.elearning.compulsory.view.base;

import android.view.View;

import com.nd.hy.android.elearning.compulsory.R;
import com.sp.views.list.item.base.BaseListItem;

/**
 * 数据全部加载完毕后，需要显示最后一项提示用户列表已经没有更多了item
 */
public class NoMoreItem extends BaseListItem {

    @Override
    public int getLayoutResId() {
        return R.layout.ele_f_list_item_no_more;
    }

    @Override
    public void onBindViews(View rootView) {

    }

    @Override
    public void onSetViews() {

    }
}
