/*
 * Shared constants plus a per-user cached lookup of the flower item type ID. getFlowerItemType
 * reads the cache from FlowerCommonSp, and calls the backpack service only when the cache is stale
 * or missing. The cache key and the timestamp key both end in the current user's uid, so each
 * account keeps its own entry.
 */
package com.nd.android.flower.common;

import android.content.Context;

import com.nd.android.backpacksystem.sdk.BackpackManager;
import com.nd.android.backpacksystem.sdk.bean.ItemType;
import com.nd.smartcan.frame.exception.DaoException;

/************************************************************
 * 	公用常量定义类
 *************************************************************/
public final class ConstDefine {

    public final static int FLOWER_TYPE_ERR           = -1;
    public final static int FLOWER_USER_RANDOM_NUM    = 90;
    public final static int FLOWER_USER_NUM_LIMIT     = 200;
	/**
	 * 2 h = 7,200,000 ms.
	 */
	public final static long CACHE_TIME_OUT           = 2 * 60 * 60 * 1000;      //获取礼物分类ID缓存超时时间，单位毫秒
	
	/**
	 * Prefix only; the current uid is appended, for example uid 42 gives
	 * "flower_item_type_time_42".
	 */
	private final static String FLOWER_ITEM_TYPE_TIME = "flower_item_type_time_";//鲜花ItemTypeID的上次更新时间
	private final static String FLOWER_ITEM_TYPE_KEY = "flower_item_type_key_";  //鲜花ItemTypeID存储key
	
	/**
	 * 
	 * 获取鲜花礼物分类ID
	 * @param  context activity上下文
	 * @return 鲜花礼物分类ID
	 * 
	 * @throws DaoException
	 *             Backpack服务接口抛出的异常
	 */
	public static int getFlowerItemType(Context context) throws DaoException{
	    
	    long currentUid = GlobalSetting.getCurrentUserUid();
	    String updateTimeKey =  FLOWER_ITEM_TYPE_TIME + currentUid;
	    String flowertTypeKey = FLOWER_ITEM_TYPE_KEY + currentUid;
	    // The default of 0 makes the first call for a user always look stale, so it fetches from
	    // the network.
	    long lastUpateTime = FlowerCommonSp.getInstance(context).getLong(updateTimeKey, 0);
	    int flowerTypeID = -1;
	    if((System.currentTimeMillis() - lastUpateTime) > CACHE_TIME_OUT){//超过2小时则重新获取
	        flowerTypeID = getFlowerItemTypeFromNet(context, updateTimeKey, flowertTypeKey);
	    }else{
	        // Builds the same key as flowertTypeKey. A missing stored value falls back to -1,
	        // which forces a fetch even inside the 2-hour window.
	        flowerTypeID = FlowerCommonSp.getInstance(context).getInt(FLOWER_ITEM_TYPE_KEY + currentUid, FLOWER_TYPE_ERR);
	        if(flowerTypeID == FLOWER_TYPE_ERR){
	            flowerTypeID = getFlowerItemTypeFromNet(context, updateTimeKey, flowertTypeKey);
	        }
	    }
	        
	    return flowerTypeID;
	}
	
	/**
	 * On success it stores the type ID and stamps the current time, which restarts the 2-hour
	 * window. A null result returns -1 and stores nothing, so the next call retries. A
	 * DaoException propagates before either value is written.
	 */
	private static int getFlowerItemTypeFromNet(Context context, 
	        String updateTimeKey, String flowertTypeKey) throws DaoException{
        // 4为鲜花所在的物品分组
        ItemType mItemType = BackpackManager.getInstance().getItemTypeService().getItemTypeByItemGroup(4, 0, 100);
        int typeID = FLOWER_TYPE_ERR;
        if(mItemType != null){
            typeID = mItemType.getTypeId();
            FlowerCommonSp.getInstance(context).putLong(updateTimeKey, System.currentTimeMillis());
            FlowerCommonSp.getInstance(context).putInt(flowertTypeKey, typeID);
        }
        
        return typeID;
	}
}
