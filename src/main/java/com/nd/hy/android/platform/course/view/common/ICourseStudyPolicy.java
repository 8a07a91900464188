package com.nd.hy.android.platform.course.view.common;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.nd.hy.android.platform.course.view.model.PlatformResource;

import java.io.Serializable;

/**
 * 学习章节接口
 */
public interface ICourseStudyPolicy extends Serializable {

	/**
	 * 获取某个ItemType的布局id
	 */
	int getItemLayoutId(ItemType type);

	/**
	 * 构造某个ItemType的ViewHolder
	 *
	 * @param root root view
	 * @return ViewHolder
	 */
	BaseStudyViewHolder getViewHolderFromType(View root, ItemType type);

	/**
	 * 获取平台数据提供者
	 */
	BasePlatformDataProvider getPlatformDataProvider();

	/**
	 * Whether pull-to-refresh is enabled on the catalog list.
	 */
	boolean isSwipeRefreshEnabled();

	/**
	 * 是否支持打开该类型资源
	 *
	 * @param resource 资源
	 * @return 是否支持打开
	 */
	boolean isSupportOpenResource(PlatformResource resource);

	/**
	 * 打开未知类型资源
	 *
	 * @param activity 当前启动的activity
	 * @param resource 学习资源
	 * @return 是否成功启动
	 */
	boolean openUnsupportedResource(FragmentActivity activity, PlatformResource resource);

	/**
	 * Supplies the fragment manager the policy may use to show fragments.
	 */
	void setFragmentManager(FragmentManager fragmentManager);
	/**
	 * When true, the list includes a HEADER item, which needs a layout and a holder for that type.
	 */
	boolean hasListHeader();
}
