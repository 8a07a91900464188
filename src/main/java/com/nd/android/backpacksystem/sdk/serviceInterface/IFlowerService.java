package com.nd.android.backpacksystem.sdk.serviceInterface;

import com.nd.android.backpacksystem.sdk.bean.FlowerRankList;
import com.nd.android.backpacksystem.sdk.bean.FlowerValidCountInfo;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * Flower gifting, message and ranking calls; every method can throw DaoException from the
 * underlying request.
 */
public interface IFlowerService {

	/**
	 * 送花
	 * @param type_id 花的种类
	 * @param userId  接收花的用户ID 
	 * @param amount  赠送的朵数
	 * @throws DaoException
	 */
	public int sendFlower(int type_id, long userId, int amount) throws DaoException;

    /**
     * 送花
     * @param type_id 花的种类
     * @param userId  接收花的用户ID
     * @param amount  赠送的朵数
     * @return  送花结果
     * @throws DaoException
     */
    public String sendFlower2(int type_id, long userId, int amount) throws DaoException;
	
	/**
	 * 查询花的总数量
	 * @throws DaoException
	 */
	public int getFlowerAmount(int type_id, long uid) throws DaoException;
	
	/**
	 * Returns the valid count record for a flower type and user.
	 */
	public FlowerValidCountInfo getFlowerValidCount(int type_id, long uid) throws DaoException;

	/**
	 * 收花排行榜按收花数量
	 * @return 收花排行榜
	 * @throws DaoException
	 */
	public FlowerRankList getReceiveAmountRankList(int type_id, int offset, int limit) throws DaoException;
	
	/**
	 * Receive ranking for a flower type, paged by offset and limit, ordered by time rather than
	 * amount.
	 */
	public FlowerRankList getReceiveTimeRankList(int type_id, int offset, int limit) throws DaoException;
	
	/**
	 * 送花排行榜
	 * @return 送花排行榜
	 * @throws DaoException
	 */
	public FlowerRankList getSendAmountRankList(int type_id, int offset, int limit) throws DaoException;
	
	
	/**
	 * 设置求花寄语
	 * @throws DaoException 
	 */
	public String setAskMessage(int itemTypeId, String message, String voiceDentryId) throws DaoException ;


	/**
	 * 获取求花寄语
	 * @param type_id  礼物类型
	 */
	public String getAskMessage(int type_id, long uid) throws DaoException;
	

	/**
	 * 设置回花寄语
	 * @throws DaoException 
	 */
	public String setThanksMessage(int itemTypeId, String message, String voiceDentryId) throws DaoException ;
	
	
	/**
	 * 获取回花寄语
	 */
	public String getThanksMessage(int request_type_id) throws DaoException;
	
}
