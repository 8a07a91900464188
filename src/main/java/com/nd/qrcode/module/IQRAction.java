package com.nd.qrcode.module;

import android.content.Context;

/**
 * 二维码扫描后Action转换接口，子类定义子类中action类型
 * <p>默认二维码内容文本uc://  dfs:// http:// https:// mailto:等类型符合URI scheme格式。</p>
 * <p>Title:IQRAction</p>
 */

public interface IQRAction {

	/**
	 * 二维码扫描后Action
	 * @param context 上下文
	 * @param scanResult 扫描后的结果
	 * @return 是否已经处理
	 */
	boolean onAfterScan(Context context, String scanResult);
}
