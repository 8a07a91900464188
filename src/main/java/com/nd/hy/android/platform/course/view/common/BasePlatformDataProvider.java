package com.nd.hy.android.platform.course.view.common;

import com.nd.hy.android.platform.course.view.model.PlatformCatalog;
import com.nd.hy.android.platform.course.view.model.PlatformCourseInfo;

import java.io.Serializable;

import rx.Observable;

/**
 * 平台目录存储器
 */
public abstract class BasePlatformDataProvider implements Serializable {
	
	/**
	 * 获取课程信息
	 *
	 * @return 将课程数据以observable形式返回
	 */
	public abstract Observable<PlatformCourseInfo> getCourseInfo();
	
	/**
	 * 获取课程根目录
	 *
	 * @return 将课程根目录以observable形式返回
	 */
	public abstract Observable<PlatformCatalog> getRootCatalog();
}
