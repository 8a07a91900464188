/*
 * Gift detail REST access: a cached resource URL under /c/gifts/open and a lookup of gift details
 * by item id.
 */
package com.nd.android.backpacksystem.sdk.dao;

import com.nd.android.backpacksystem.sdk.bean.GiftDetail;
import com.nd.android.backpacksystem.sdk.contants.BackpackSdkConfig;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

public class GiftDao extends LoggableRestDao<GiftDetail> {

	public String url;

	@Override
	protected String getResourceUri() {
		if (url == null || url.equals(""))
			url = BackpackSdkConfig.getEnvironmentUrl() + "/c/gifts/open";
		return url;
	}

	/**
	 * 
	 * 继承daohelper后，可以通过当前方法设置不同的访问路径
	 * 
	 * @param url
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * 获取礼品的礼券信息
	 * 
	 * @param itemId
	 * @throws DaoException
	 */
	public List<GiftDetail> getGiftDetailList(int itemId) throws DaoException {
		// The id sits inside literal braces, so 42 gives "/c/items/{42}", and no params map is
		// passed.
		String url = BackpackSdkConfig.getEnvironmentUrl() + "/c/items/{" + itemId + "}";
		return get(url, null, GiftDetailListResponse.class).getItems();
	}

}
