package com.nd.android.backpacksystem.sdk.dao;

import com.nd.android.backpacksystem.sdk.bean.ItemType;
import com.nd.android.backpacksystem.sdk.contants.BackpackSdkConfig;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.List;

/**
 * 类型Dao
 * 
 *
 */
public class ItemTypeDao extends LoggableRestDao<ItemType> {

	private String url;

	@Override
	protected String getResourceUri() {
		if (url == null || url.equals(""))
			url = BackpackSdkConfig.getEnvironmentUrl() + "/c";
		return url;
	}

	/**
	 * 用于继承后，可以设置不同的请求路径，用于数据的生效范围
	 * 
	 * @param url
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * 获取道具类型表中的所有类型
	 * 
	 * @param updatetime
	 *            更新时间，毫秒
	 * @param offset
	 *            跳过多少条记录，分页用
	 * @param limit
	 *            页的大小
	 * @return 类型列表
	 * @throws DaoException
	 */
	public List<ItemType> getItemTypeList(long updatetime, int offset, int limit) throws DaoException {

		// 替换path
		String path = "/itemtypes?updatetime=${updatetime}&$offset=${offset}&$limit=${limit}";
		// The resource URI must not end with "/", since the path supplies the leading slash.
		String url = getResourceUri() + path;
		HashMap<String, Object> hp = new HashMap<String, Object>();
		hp.put("updatetime", updatetime);
		hp.put("offset", offset);
		hp.put("limit", limit);

		return get(url, hp, ItemTypeListResponse.class).getItems();
	}

	/**
	 * 获取某礼品分组的道具类型
	 * 
	 * @param itemGroupId
	 *            礼品分组ID
	 * @param updatetime
	 *            更新时间，毫秒
	 * @param offset
	 *            跳过多少条记录，分页用
	 * @param limit
	 *            页的大小
	 * @throws DaoException
	 */
	public List<ItemType> getItemTypeList(int itemGroupId, long updatetime, int offset, int limit) throws DaoException {

		// 替换path
		String path = "/itemtypes?item_group_id=${itemGroupId}&updatetime=${updatetime}&$offset=${offset}&$limit=${limit}";
		String url = getResourceUri() + path;
		HashMap<String, Object> hp = new HashMap<String, Object>();
		hp.put("itemGroupId", itemGroupId);
		hp.put("updatetime", updatetime);
		hp.put("offset", offset);
		hp.put("limit", limit);

		return get(url, hp, ItemTypeListResponse.class).getItems();
	}

	/**
	 * 根据礼品分组查询礼券礼品类型
	 * 
	 * @param itemGroupId
	 *            礼品类型分组
	 * @param offset
	 *            跳过记录条数，分页用
	 * @param limit
	 *            每页多少条
	 * @throws DaoException
	 */
	public List<ItemType> getItemTypeListByItemGroup(int itemGroupId, int offset, int limit) throws DaoException {

		// 替换path
		String path = "/itemtypes?item_group_id=${itemGroupId}&updatetime=${updatetime}&$offset=${offset}&$limit=${limit}";
		String url = getResourceUri() + path;
		// An updatetime of 0 asks for every type, not just the ones changed since the last sync.
		HashMap<String, Object> hp = new HashMap<String, Object>();
		hp.put("updatetime", 0);
		hp.put("offset", offset);
		hp.put("limit", limit);
		hp.put("itemGroupId", itemGroupId);

		return get(url, hp, ItemTypeListResponse.class).getItems();
	}

	/**
	 * 根据礼品分组查询第一个礼券礼品类型
	 * 
	 * @param itemGroupId
	 *            礼品类型分组
	 * @param offset
	 *            跳过记录条数，分页用
	 * @param limit
	 *            每页多少条
	 * @return 列表为空时返回null
	 * @throws DaoException
	 */
	public ItemType getItemTypeByItemGroup(int itemGroupId, int offset, int limit) throws DaoException {
		List<ItemType> itlist = getItemTypeListByItemGroup(itemGroupId, offset, limit);
		// Returns null for an empty or null list; otherwise the first entry in server order.
		return itlist != null && !itlist.isEmpty() ? itlist.get(0) : null;
	}
}
