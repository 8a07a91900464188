/*
 * Fetches one page of emotion packages through the shared HTTP client and returns only its items,
 * dropping the total count; request failures propagate as ResourceException.
 */
package com.nd.module_emotionmall.sdk.util;

import com.nd.module_emotionmall.sdk.EmotionMallHttpCom;
import com.nd.module_emotionmall.sdk.bean.Package;
import com.nd.module_emotionmall.sdk.model.ResultGetPackages;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.List;

/**
 * 表情包相关逻辑处理
 */
public class PackagesOperator {

	/**
	 * 获取表情集列表
	 * @param page
	 * @return
	 * @throws ResourceException
	 */
	public static List<Package> getAlbumList(int page) throws ResourceException {
		ResultGetPackages result = null;

		result = EmotionMallHttpCom.getInstance().getEmotionPackagesList(page);

		return result.getItems();

	}

}
