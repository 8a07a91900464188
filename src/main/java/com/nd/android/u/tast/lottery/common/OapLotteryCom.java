/*
 * Wraps the lottery and backpack SDK services for the lottery screens. Ticket and draw counts come
 * from the backpack item service, and jackpot, draw and record queries come from LotteryManager.
 * Results are reshaped for the UI: winner records get nicknames from the local user cache, rank
 * records are grouped by prize id, and recent records are flattened into a head row per rank
 * followed by one detail row per group. The class holds no state, so calls can be made in any
 * order. Jackpot loading refills a list the caller owns, in place, and most methods let
 * DaoException propagate to the caller.
 */
package com.nd.android.u.tast.lottery.common;

import android.content.Context;

import com.nd.android.backpacksystem.sdk.BackpackManager;
import com.nd.android.backpacksystem.sdk.bean.Item;
import com.nd.android.lottery.R;
import com.nd.android.lottery.sdk.LotteryManager;
import com.nd.android.lottery.sdk.bean.Jackpot;
import com.nd.android.lottery.sdk.bean.JackpotList;
import com.nd.android.lottery.sdk.bean.LotteryRecentRecordGroup;
import com.nd.android.lottery.sdk.bean.LotteryRecord;
import com.nd.android.lottery.sdk.bean.LotteryRecordGroup;
import com.nd.android.lottery.sdk.bean.LotteryRecordGroupWrapper;
import com.nd.android.lottery.sdk.bean.LotteryRecordSimple;
import com.nd.android.lottery.sdk.bean.LotteryResult;
import com.nd.android.lottery.sdk.bean.PrizeComb;
import com.nd.android.u.tast.lottery.dataStructure.LotPrise;
import com.nd.android.u.tast.lottery.dataStructure.LotUserData;
import com.nd.android.u.tast.lottery.util.DataConvertor;
import com.nd.android.u.tast.lottery.vo.RecentLotteryRecord;
import com.nd.android.u.tast.lottery.vo.RecentLotteryRecord.UserLotteryRecord;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 抽奖公共Class
 *
 */
public class OapLotteryCom {

    /** 普通运营活动抽奖 */
    public static final int LOT_COMMON_TYPE = 10000;
    /** 元旦活动抽奖 */
    public static final int LOT_NEWYEAR_TYPE = 10001;
    /** 元旦活动抽奖（第二版） */
    public static final int LOT_NEWYEAR_2_TYPE = 10002;
    /** 正月活动抽奖 */
    public static final int LOT_ZHENGFU_TYPE = 10003;

    /**
     *
     * 获取排行榜数据
     * @param turnid
     *        轮次id
     * @param cateid
     *        种类id
     * @param prizeid
     *        奖项id
     * @param start
     *        起始索引
     * @param size
     *        最大数量
     * @return HashMap<Long, List<LotUserData>> 按奖项id分组的中奖数据
     * @throws DaoException
     */
    public HashMap<Long, List<LotUserData>> getRecordRankRaffles(long turnid, long cateid, long prizeid, int start, int size) throws DaoException {
        // Keys are prize ids, and each list keeps the order in which the server returned the
        // records. An empty map is returned when the query gives null or no items.
        HashMap<Long, List<LotUserData>> map = new HashMap<Long, List<LotUserData>>();
        LotteryRecordGroup ldl = LotteryManager.INSTANCE.getLotteryService().getLotteryRecordByRank(turnid, cateid, prizeid, start, size);
        if (ldl != null && ldl.getItems() != null && ldl.getItems().size() != 0) {
            for (LotteryRecord vData : ldl.getItems()) {
                // The nickname is looked up in the local user cache and copied onto the record
                // before conversion; a cache miss leaves the record's name unchanged.
                User raffleData = User.getUserDetailFromCache(vData.getUid(), "nickname");
                if (raffleData != null) {
                    vData.setUserName(raffleData.getNickName());
                }
                LotUserData ld = DataConvertor.lotteryRecord2LotUserData(vData);
                // The first record of a prize id creates its list and later ones append to it,
                // e.g. prize ids 5, 7, 5 give {5: [r1, r3], 7: [r2]}.
                if (!map.containsKey(ld.getPrize_id())) {
                    List<LotUserData> items = new ArrayList<LotUserData>();
                    items.add(ld);
                    map.put(ld.getPrize_id(), items);
                } else {
                    map.get(ld.getPrize_id()).add(ld);
                }
            }
        }
        return map;
    }
    public int getItemByType( int type ) throws DaoException{
        // Delegates to the deprecated summing count, not to getLotteryCount2, so the result is the
        // sum of item amounts for the type.
        return getLotteryCount(type);

    }


    /**
     * 获取itemId 揭晓券的数量
     *
     * @param itemId
     *            type
     * @return int
     */
    public int getLotteryTicketCountByItemId( int itemId )
    {
        // Stays 0 when the item is not in the backpack or the lookup throws DaoException, which is
        // printed and not rethrown.
        int count = 0;
        try
        {
            Item item = BackpackManager.getInstance().getItemService().getItem(itemId);
            if(null != item)
            {
                count  = item.getAmount();
            }
        }
        catch (DaoException e)
        {
           e.printStackTrace();
        }
        return count;
    }

    /**
     *
     * 获取抽奖次数 已弃此方法
     *
     * @param type
     *            抽奖类型：10000(OAP普通类型)  10001（元旦）
     * @return int
     * @throws DaoException
     */
    @Deprecated
    public int getLotteryCount(int type) throws DaoException  {
        int cnt = 0;
        // Adds up the amount of every item the service returns for the type, e.g. amounts 2 and 3
        // give 5; a null or empty list yields 0.
        List<Item> list = BackpackManager.getInstance().getItemService().getItemList(type, 0, 100);
        if(null != list && list.size() > 0){
            for (Item item : list) {
                cnt += item.getAmount();
            }
        }
        return cnt;
    }

    /**
     * 获取抽奖次数 同一个type下面一个次数
     *
     * @param type
     *            抽奖类型：10000(OAP普通类型) 10001（元旦） 10002（元旦第二版） 10003（正月）
     * @return int
     * @throws DaoException
     */
    public int getLotteryCount2(int type) throws DaoException  {
        // Asks the service for a single count for the type id instead of summing item amounts.
        return BackpackManager.getInstance().getItemService().getItemCountById(type);
    }

    /**
     *
     * 获取奖池的数据
     *
     * @param list
     *            为null时不请求奖池；否则用奖池中的奖项重新填充
     * @param type
     *            抽奖类型：10000(OAP普通类型)  10001（元旦）
     * @return Jackpot
     * @throws DaoException
     */
    public Jackpot getLotList(List<LotPrise> list, int type) throws DaoException {
        Jackpot currentLotData = null;
        // With a null list no request is made, and a blank Jackpot with turn id 0 is returned.
        if (list == null) {
            currentLotData = new Jackpot();
            currentLotData.setTurnId(0L);
        } else {
        	JackpotList jl = LotteryManager.INSTANCE.getJackpotService().getJackpot(type);
            if(jl != null && jl.getItems() != null && jl.getItems().size() != 0){
            	// Only the first jackpot in the returned list is used.
            	currentLotData = jl.getItems().get(0);
            	if (currentLotData != null && currentLotData.getItems() != null && !currentLotData.getItems().isEmpty()) {
            		// The caller's list is cleared only once a non-empty jackpot is found. It is
            		// then refilled with the converted prizes whose category id is above 0, and
            		// the others are dropped.
            		list.clear();
                    for (PrizeComb info : currentLotData.getItems()) {
                    	LotPrise lp = DataConvertor.prizeComb2LotPrise(info);
                        if (lp.getCateId() > 0) {
                            list.add(lp);
                        }
                    }
                } else {
                	// Turn id -1 marks a jackpot that came back empty, and the list is left as it
                	// was; callers can tell 0 (not requested) from -1 (nothing returned).
                	currentLotData = new Jackpot();
                	currentLotData.setTurnId(-1L);
                }
            }else{
            	// The same -1 marker is used when the service returns no jackpot at all.
            	currentLotData = new Jackpot();
            	currentLotData.setTurnId(-1L);
            }
        }
        return currentLotData;
    }

    /**
     *
     * 抽奖
     *
     * @param turnid
     *            抽奖轮次
     * @param type
     *            抽奖类型（10000：OAP普通类型；10001：元旦；10002：元旦第二版；10003：正月 ）
     * @return LotteryResult
     * @throws DaoException
     */
    public LotteryResult lottery(Context mContext, long turnid, int type) throws DaoException{
        LotteryResult lr = LotteryManager.INSTANCE.getJackpotService().lottery(turnid, type);
        // A null draw result is turned into a DaoException with code -1 and a localized message,
        // so callers only need to handle the exception path.
        if (lr == null) {
            throw new DaoException(-1, mContext.getString(R.string.lot_wrong_return_data));
        }
        return lr;
    }

    /**
     *
     * 获取中奖记录 小票
     *
     * @param turnid
     *            轮次id
     * @return LotteryRecordGroup
     * @throws DaoException
     */
    public LotteryRecordGroup getRecordMarqueeRaffles(long turnid) throws DaoException {
        LotteryRecordGroup lrd = LotteryManager.INSTANCE.getLotteryService().getLotteryRecordInMarquee(turnid);
        // Records are updated in place with cached nicknames, and the same group object is
        // returned, which may be null.
        if (lrd != null && lrd.getItems() != null ) {
            for (LotteryRecord vData : lrd.getItems()) {
                User raffleData = User.getUserDetailFromCache(vData.getUid(), "nickname");
                if (raffleData != null) {
                    vData.setUserName(raffleData.getNickName());
                }
            }
        }
        return lrd;
    }

    /**
     *
     * 获取我的中奖记录
     *
     * @param start
     *            起始索引
     * @param size
     *            最大数量
     * @param stype
     * 			  传给服务端的查询参数
     * @return LotteryRecordGroup
     * @throws DaoException
     */
    public LotteryRecordGroup getMyLotteryRecords(int start, int size, int stype) throws DaoException {
        LotteryRecordGroup myRaffleDataList = null;
        try {
	       	 // If reading the current user throws AccountException, it is printed and null is
	       	 // returned; a DaoException from the query propagates.
	       	 long uid = UCManager.getInstance().getCurrentUser().getUserInfo().getUid();
	       	myRaffleDataList = LotteryManager.INSTANCE.getLotteryService().getLotteryRecordByUser(0L, start, size, uid, stype);
		} catch (AccountException e) {
			e.printStackTrace();
		}
        return myRaffleDataList;
    }

    /**
     *
     * 获取最近的中奖记录
     *
     * @param turnid
     * 			  活动ID
     * @return List<RecentLotteryRecord>
     * @throws DaoException
     */
    public List<RecentLotteryRecord> getRecentLotteryRecordList(long turnid) throws DaoException{
    	List<RecentLotteryRecord> rlrList = null;
    	LotteryRecordGroupWrapper lrgwper = LotteryManager.INSTANCE.getLotteryService().getRecentLotteryRecord(turnid);
    	// A null wrapper or item list yields an empty list rather than null.
    	if(lrgwper != null && lrgwper.getItems() != null){
    		rlrList = new ArrayList<RecentLotteryRecord>();
    		/* parse recentLotteryRecord list */
    		List<LotteryRecentRecordGroup> lrrgList = lrgwper.getItems();
    		// Sorts the server's list in place by the groups' natural ordering; the head rows
    		// below only group ranks that end up adjacent.
    		Collections.sort(lrrgList);
    		boolean isHead = false;
    		RecentLotteryRecord  rlr = null;
    		// This placeholder is never compared: at i == 0 the head test short-circuits before
    		// comparing ranks.
    		LotteryRecentRecordGroup prelrrg = new LotteryRecentRecordGroup();
    		LotteryRecentRecordGroup lrrg = null;
    		for(int i =0; i < lrrgList.size(); i++){
    			if(i > 0){
    				prelrrg = lrrgList.get(i-1);
    			}
    			lrrg = lrrgList.get(i);
    			// A head row starts at the first group and wherever the rank differs from the
    			// previous group. E.g. ranks 1, 1, 2 with counts 3, 2, 5 give head(rank 1, total
    			// 5), detail, detail, head(rank 2, total 5), detail.
    			isHead = (i == 0 || (prelrrg.getRank() != lrrg.getRank()) ? true : false);

    			if(isHead){
    				int rank = lrrg.getRank();
    				// The head's count is the total over every group with this rank, found by a
    				// full scan of the list.
    				rlr = new RecentLotteryRecord(true, turnid, rank, getCountFromList(rank, lrrgList));
    				rlr.setCateId(lrrg.getCate_id());
    				rlr.setPrizeId(lrrg.getPrize_id());
    				rlrList.add(rlr);
    			}
    			// Every group also gets one detail row with its own count, prize data and up to
    			// two winners for its prize id.
    			rlr = new RecentLotteryRecord();
    			List<UserLotteryRecord> ulrList = get2UserLotteryRecordPerTime(lrrg.getPrize_id(), lrrgList);
                rlr.setCount(lrrg.getCount());
                rlr.setPrizeId(lrrg.getPrize_id());
                rlr.setCateId(lrrg.getCate_id());
                rlr.setIsHead(false);
                rlr.setTurnId(turnid);
                rlr.setPrizeName(lrrg.getPrize_name());
                rlr.setPrizeDentryId(lrrg.getImgfile_id());
                rlr.setUserLotteryRecordList(ulrList);
                rlrList.add(rlr);
    		}
    	}else{
    		rlrList = new ArrayList<RecentLotteryRecord>(0);
    	}
    	return rlrList;
    }

    /* 获取总数 */

    private int getCountFromList(int rank, List<LotteryRecentRecordGroup> lrrgList){
    	// A linear scan sums the counts of groups whose rank matches, and gives 0 if none match.
    	int count = 0;
    	Iterator<LotteryRecentRecordGroup> iterator = lrrgList.iterator();
		while(iterator.hasNext()){
			LotteryRecentRecordGroup o = iterator.next();
			if(o.getRank() == rank){
				count += o.getCount();
			}
		}
    	return count;
    }

    /* 获取前2次中奖记录 */

    private List<UserLotteryRecord> get2UserLotteryRecordPerTime(long prizeId,
			List<LotteryRecentRecordGroup> lotteryRecentRecordGroupList){
		// Collects winners for the given prize id in list order, across all groups with that id,
		// capped at two; fewer are returned when fewer exist.
		List<UserLotteryRecord> result = new ArrayList<UserLotteryRecord>(2);
		if(lotteryRecentRecordGroupList != null && !lotteryRecentRecordGroupList.isEmpty()){

			Iterator<LotteryRecentRecordGroup> lrrgIt = lotteryRecentRecordGroupList.iterator();
			while(lrrgIt.hasNext()){
				LotteryRecentRecordGroup lrrg = lrrgIt.next();
				// getRecent_logs must be non-null for every group, because it is iterated before
				// the prize id is checked.
				Iterator<LotteryRecordSimple> lrsIt = lrrg.getRecent_logs().iterator();
				while(lrsIt.hasNext()){
					LotteryRecordSimple lrs = lrsIt.next();
					if(lrrg.getPrize_id() == prizeId){
						UserLotteryRecord ulr = new UserLotteryRecord(
								lrs.getId(),
								lrs.getUid(),
								lrs.getCreate_dt());
						// The nickname comes from the user cache; a cache miss leaves the name
						// unset.
						User user = User.getUserDetailFromCache(lrs.getUid(), "");
						if (user != null) {
							ulr.setUserName(user.getNickName());
						}
						result.add(ulr);
						if(result.size() == 2){
							// Both loops stop once two records have been collected.
							return result;
						}
					}
				}
			}
		}
		return result;
	}

}
