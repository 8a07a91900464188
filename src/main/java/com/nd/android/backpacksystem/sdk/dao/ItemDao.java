/*
 * Fetches backpack items: paged lists with or without an expired filter, one item by id, and the
 * count for an item type. The list methods use a URL template that is cached on first use and fill
 * its ${...} placeholders from a params map. The single-item and count calls build their own
 * templates from the current address.
 */
package com.nd.android.backpacksystem.sdk.dao;

import com.nd.android.backpacksystem.sdk.bean.Item;
import com.nd.android.backpacksystem.sdk.contants.BackpackSdkConfig;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.List;

public class ItemDao extends LoggableRestDao<Item> {

	private String url;

	@Override
	protected String getResourceUri() {
		// Cached after the first call; calling setUrl with null or empty forces a rebuild from the
		// current address.
		if (url == null || url.equals(""))
			url = BackpackSdkConfig.getEnvironmentUrl()
					+ "/c/items?item_type_id=${item_type_id}&expired=${expired}&$offset=${offset}&$limit=${limit}";
		return url;
	}

	/**
	 * 获取用户背包Item列表
	 * 
	 * @param itemTypeId
	 *            道具类型,0:全部类型
	 * @param expired
	 *            是否过期
	 * @param offset
	 *            跳过记录条数
	 * @param limit
	 *            每页多少条
	 * @return 礼品集合
	 * @throws DaoException
	 */
	public List<Item> getItemList(int itemTypeId, boolean expired, int offset, int limit) throws DaoException {

		// 拼装path
		HashMap<String, Object> hp = new HashMap<String, Object>();
		// A type of 0 or below means all types and is sent as an empty item_type_id.
		if (itemTypeId > 0) {
			hp.put("item_type_id", itemTypeId);
		} else {
			hp.put("item_type_id", "");
		}
		hp.put("expired", expired);
		hp.put("offset", offset);
		hp.put("limit", limit);

		return get(getResourceUri(), hp, ItemList.class).getItems();
	}
	
	/**
     * 获取用户背包Item列表
     * 
     * @param itemTypeId
     *            道具类型,0:全部类型
     * @param offset
     *            跳过记录条数
     * @param limit
     *            每页多少条
     * @return 礼品集合
     * @throws DaoException
     */
    public List<Item> getItemList(int itemTypeId, int offset, int limit) throws DaoException {

        // 拼装path
        HashMap<String, Object> hp = new HashMap<String, Object>();
        // Here a type of 0 or below leaves the item_type_id key out entirely, and no expired value
        // is put in the map for the template.
        if (itemTypeId > 0) {
            hp.put("item_type_id", itemTypeId);
        }
        hp.put("offset", offset);
        hp.put("limit", limit);

        return get(getResourceUri(), hp, ItemList.class).getItems();
    }

    /**
     * 根据id获取道具
     * 
     * @param itemId
     *            道具id
     * @return 该id的礼品
     * @throws DaoException
     */
    public Item getItemById(int itemId) throws DaoException {

        String _url = BackpackSdkConfig.getEnvironmentUrl() + "/c/items/${itemId}";
        // 拼装path
        HashMap<String, Object> hp = new HashMap<String, Object>();
        hp.put("itemId", itemId);

        return get(_url, hp, Item.class);
    }    
    
    /**
     * 获取某道具类型的数量
     * 
     * @param itemTypeId
     *            道具类型id
     * @return 该类型礼品的数量
     * @throws DaoException
     */
    public int getItemCountById(int itemTypeId) throws DaoException {

        String _url = BackpackSdkConfig.getEnvironmentUrl() + "/c/items/${itemTypeId}/count";
        // 拼装path
        HashMap<String, Object> hp = new HashMap<String, Object>();
        hp.put("itemTypeId", itemTypeId);

        ItemList itemList = get(_url, hp, ItemList.class);
        
        // A null response counts as 0 items.
        return itemList != null ? itemList.getCount() : 0;
    }  

	/**
	 * 允许通过改变当前路径来改变当前数据生效范围
	 * 
	 * @param url
	 */
	public void setUrl(String url) {
		this.url = url;
	}

}
