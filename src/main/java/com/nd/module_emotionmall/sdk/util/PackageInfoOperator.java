/*
 * Static pass-throughs that fetch one package's details or its emotion list from the shared
 * EmotionMallHttpCom instance. A ResourceException from the request propagates to the caller
 * unchanged.
 */
package com.nd.module_emotionmall.sdk.util;

import com.nd.module_emotionmall.sdk.EmotionMallHttpCom;
import com.nd.module_emotionmall.sdk.bean.Package;
import com.nd.module_emotionmall.sdk.model.ResultGetPackageEmotion;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;

/**
 * 表情包具体信息相关逻辑处理
 */
public class PackageInfoOperator {

	/**
	 * 获取表情信息
	 * @param pkg_id
	 * @return
	 * @throws ResourceException
	 */
	public static Package getEmotionPackageInfo(String pkg_id) throws ResourceException {
		Package packageInfo = null;
		packageInfo = EmotionMallHttpCom.getInstance().getEmotionPackageInfo(pkg_id);
		return packageInfo;
	}

	/**
	 *
	 * 获取表情列表
	 * @param pkg_id
	 * @return
	 * @throws ResourceException
	 */
	public static ArrayList<String> getEmotionPackageEmotions(String pkg_id) throws ResourceException {
		ResultGetPackageEmotion result;
		result = EmotionMallHttpCom.getInstance().getEmotionPackageEmotions(pkg_id);
		// Dereferences the result directly, so it relies on the HTTP call returning a non-null
		// object.
		return result.getItems();

	}


}
