/*
 * Implements the item service as a thin pass-through to one ItemDao created with this object, so
 * every call reuses that DAO and returns its result unchanged.
 */
package com.nd.android.backpacksystem.sdk.serviceInterface.impl;

import com.nd.android.backpacksystem.sdk.bean.Item;
import com.nd.android.backpacksystem.sdk.dao.ItemDao;
import com.nd.android.backpacksystem.sdk.serviceInterface.IItemService;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

public class ItemServiceImpl implements IItemService {
	private ItemDao itemDao = new ItemDao();

	@Override
	public List<Item> getItemList(int itemTypeId, int offset, int limit) throws DaoException {
		return itemDao.getItemList(itemTypeId, offset, limit);
	}
	
	@Override
	public List<Item> getItemList(int itemTypeId, boolean expired, int offset, int limit) throws DaoException {
		// expired carries the interface's pagetype flag: true asks for expired items and false for
		// unexpired ones.
		return itemDao.getItemList(itemTypeId, expired, offset, limit);
	}

	@Override
	public Item getItem(int itemId) throws DaoException{
		return itemDao.getItemById(itemId);
	}

	@Override
	public int getItemCountById(int itemTypeId) throws DaoException {
		return itemDao.getItemCountById(itemTypeId);
	}
}
