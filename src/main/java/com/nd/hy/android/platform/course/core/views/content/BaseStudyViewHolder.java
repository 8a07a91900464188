/*
 * Base class for RecyclerView holders in the course study list, typed by the payload carried in
 * each CatalogListItem. The constructor calls onBindView once to look up views. onPopulateView
 * then fills those views for each position and item.
 */
package com.nd.hy.android.platform.course.core.views.content;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nd.hy.android.platform.course.core.views.common.CatalogListItem;

/**
 * 课程学习列表ViewHolder基类
 */
public abstract class BaseStudyViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseStudyViewHolder(View itemView) {
        super(itemView);
        // This runs before the subclass's field initializers. A value stored here in a field that
        // has an initializer is overwritten by that initializer.
        onBindView(itemView);
    }

    /**
     * 在构造时调用，可以进行一些Id的查找，赋值在{@link #onPopulateView(int, CatalogListItem)} 中进行
     *
     * @param itemView ItemView
     */
    public abstract void onBindView(View itemView);

    /**
     * 用列表中的数据填充视图
     *
     * @param position 当前Item位置
     * @param item     对应列表中的数据
     */
    public abstract void onPopulateView(int position, CatalogListItem<T> item);

    /**
     * 当Item从RecyclerView中销毁的时候调用该方法
     */
    public CatalogListItem<T> onViewDetachedFromWindow() {
        // The default returns null. Subclasses may override this to return the item they held.
        return null;
    }
}
