package com.nd.android.backpacksystem.sdk.serviceInterface;

import com.nd.android.backpacksystem.sdk.bean.Item;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

/**
 * 礼物服务
 * 
 */
public interface IItemService {
	
	/**
	 * 根据itemId获取礼物
	 * @throws DaoException
	 */
	public Item getItem(int itemId) throws DaoException;

	/**
	 * Lists items of a type by page, with no expired filter.
	 */
	public List<Item> getItemList(int itemTypeId, int offset, int limit) throws DaoException;

	/**
	 * 获取礼物列表
	 * @param itemTypeId 要取的礼物的typeId
	 * @param pagetype 是否已经过期  true 已过期 false 未过期
     * @throws DaoException
     */
	public List<Item> getItemList(int itemTypeId, boolean pagetype, int offset, int limit) throws DaoException;
	
	/**
	 * 各类型礼物数量
	 * @throws DaoException
	 */
	public int getItemCountById( int itemTypeId) throws DaoException;
}
