package com.nd.module_collections.ui.widget.ListItem;

import android.support.v4.app.Fragment;

import com.nd.module_collections.sdk.bean.Favorite;

/**
 * 收藏列表item typeinterface
 */
public interface ICollectionListItem {
    /**
     * 设置显示数据
     */
    void setData(Favorite favorite, boolean isShowCheckBox);

    /**
     * 获取显示收藏
     */
    Favorite getData();

    /**
     * 设置跳转类
     */
    void setClickListener(Fragment fragment, int position);

}
