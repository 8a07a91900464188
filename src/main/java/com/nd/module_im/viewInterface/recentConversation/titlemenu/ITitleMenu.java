package com.nd.module_im.viewInterface.recentConversation.titlemenu;

import android.content.Context;

/**
 * 大标题右上角显示的菜单对象
 */
public interface ITitleMenu {
    /**
     * 唯一标识
     * @return 标识
     */
    int getId();

    /**
     * 获取标题
     * @param context 上下文
     * @return 标题
     */
    String getLabel(Context context);

    /**
     * 获取图标
     * @return 图标
     */
    int getIcon();

    /**
     * 响应点击事件
     * @param context 上下文
     */
    void onClick(Context context);

    /**
     * 显示方式
     * @return 显示方式
     */
    int getShowAsAction();

    /**
     * 排序
     * @return 排序key
     */
    String getSortName();
}
