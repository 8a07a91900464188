/*
 * Implements the flower service by passing each call to one of two DAOs: FlowerDao handles
 * sending, counts and ask or thanks messages, and FlowerRankDao handles the ranking lists. The
 * send, count and ranking methods share DAO instances that are created on first use and kept for
 * the life of this object. The four message methods instead build a fresh FlowerDao on every call
 * and leave the kept one untouched.
 */
package com.nd.android.backpacksystem.sdk.serviceInterface.impl;

import com.nd.android.backpacksystem.sdk.bean.FlowerRankList;
import com.nd.android.backpacksystem.sdk.bean.FlowerValidCountInfo;
import com.nd.android.backpacksystem.sdk.dao.FlowerDao;
import com.nd.android.backpacksystem.sdk.dao.FlowerRankDao;
import com.nd.android.backpacksystem.sdk.serviceInterface.IFlowerService;
import com.nd.smartcan.frame.exception.DaoException;

public class FlowerServiceImpl implements IFlowerService{
	private FlowerDao flowerDao;
	private FlowerRankDao flowerRankDao;
	/**
	 * Creates the DAO on the first call and returns that same instance on later calls; because the
	 * method is protected, a subclass can override it to supply a different DAO.
	 */
	protected FlowerDao getFlowerDao() {
		if (flowerDao == null) {
			flowerDao = new FlowerDao();
		}
		return flowerDao;
	}
	
	protected FlowerRankDao getFlowerRankDao() {
		if (flowerRankDao == null) {
			flowerRankDao = new FlowerRankDao();
		}
		return flowerRankDao;
	}
	
	@Override
	public int sendFlower(int type_id, long userId, int amount)
			throws DaoException {
		return getFlowerDao().send(type_id, userId, amount);
	}

    @Override
    public String sendFlower2(int type_id, long userId, int amount) throws DaoException {
        // Takes the same arguments as sendFlower, but returns the DAO's send2 result as a string
        // instead of an int.
        return getFlowerDao().send2(type_id,userId,amount);
    }

    @Override
	public int getFlowerAmount(int type_id, long uid) throws DaoException {
		return getFlowerDao().getAmount(type_id, uid);
	}
	
	@Override
	public FlowerValidCountInfo getFlowerValidCount(int type_id, long uid)
			throws DaoException {
		return getFlowerDao().getFlowerValidCount(type_id,uid);
	}

	@Override
	public FlowerRankList getReceiveAmountRankList(int type_id, int offset,
			int limit) throws DaoException {
		return getFlowerRankDao().getReceiveAmountRankList(type_id, offset, limit);
	}

	@Override
	public FlowerRankList getReceiveTimeRankList(int type_id, int offset,
			int limit) throws DaoException {
		return getFlowerRankDao().getReceiveTimeRankList(type_id, offset, limit);
	}

	@Override
	public FlowerRankList getSendAmountRankList(int type_id, int offset,
			int limit) throws DaoException {
		return getFlowerRankDao().getSendAmountRankList(type_id, offset, limit);
	}

	@Override
	public String setAskMessage(int itemTypeId, String message,
			String voiceDentryId) throws DaoException {
		// Uses a new FlowerDao rather than getFlowerDao(), so an overridden getter has no effect
		// on the message methods.
		return new FlowerDao().setAskMessage(itemTypeId, message, voiceDentryId);
	}

	@Override
	public String getAskMessage(int type_id, long uid) throws DaoException {
		return new FlowerDao().getAskMessage(type_id,uid);
	}
	@Override
	public String setThanksMessage(int itemTypeId, String message,
			String voiceName) throws DaoException {
		// The third argument is passed on as the voice value, which the interface names
		// voiceDentryId.
		return new FlowerDao().setThanksMessage(itemTypeId,message,voiceName);
	}
	@Override
	public String getThanksMessage(int itemTypeId) throws DaoException {
		return new FlowerDao().getThanksMessage(itemTypeId);
	}
	
}
