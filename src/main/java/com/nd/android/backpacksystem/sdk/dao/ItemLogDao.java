/*
 * Pages through item logs under a cached /c/itemlog base, optionally filtered by log type.
 */
package com.nd.android.backpacksystem.sdk.dao;

import com.nd.android.backpacksystem.sdk.bean.ItemLog;
import com.nd.android.backpacksystem.sdk.contants.BackpackSdkConfig;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.List;

/**
 * Item日志Dao
 */
public class ItemLogDao extends LoggableRestDao<ItemLog> {

	private String url;

	@Override
	protected String getResourceUri() {
		// Built once from the current address and reused until setUrl clears it.
		if (url == null || url.equals(""))
			url = BackpackSdkConfig.getEnvironmentUrl() + "/c/itemlog";
		return url;
	}

	/**
	 * 继承daohelper后，可以通过当前方法设置不同的访问路径
	 * 
	 * @param url
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * 查询道具日志
	 * 
	 * @param logType
	 *            礼品Item日志类型
	 * @param offset
	 *            跳过记录条数，分页用
	 * @param limit
	 *            每页多少条
	 * @throws DaoException
	 */
	public List<ItemLog> getItemLogList(int logType, int offset, int limit) throws DaoException {

		String uri = getResourceUri() + "/produce?$offset=${offset}&$limit=${limit}";
		// 拼装path
		HashMap<String, Object> hp = new HashMap<String, Object>();

		// Only positive types add the filter, so LOG_TYPE_ALL (0) lists every type. With type 2,
		// the log_type placeholder is appended and filled with 2 from the map.
		if (logType > 0) {
			uri += "&log_type=${log_type}";
			hp.put("log_type", logType);
		}

		hp.put("offset", offset);
		hp.put("limit", limit);

		return get(uri, hp, ItemLogList.class).getItems();
	}

}
