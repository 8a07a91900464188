/*
 * Wraps the microblog friendship service. Follow and unfollow call the service first and then fire
 * a synchronous app event carrying the target uid. Following and fans pages are converted into
 * extended lists in two passes over the same ext option: each entry first gets a user built from
 * the option by uid, then a bulk pass overwrites that user from the cached user map wherever the
 * uid is found. Batch follow, relation lookup and the recommend list return the service result
 * unchanged and fire no event.
 */
package com.nd.android.weiboui.business.serviceExt;

import com.nd.android.weibo.bean.relation.MicroblogFriendshipUserInfo;
import com.nd.android.weibo.bean.relation.MicroblogFriendshipUserList;
import com.nd.android.weibo.bean.relation.MicroblogIdol;
import com.nd.android.weibo.bean.relation.MicroblogIdolList;
import com.nd.android.weibo.bean.relation.MicroblogRelation;
import com.nd.android.weibo.service.MicroblogServiceFactory;
import com.nd.android.weiboui.bean.MicroblogFriendshipUserExt;
import com.nd.android.weiboui.bean.MicroblogFriendshipUserExtList;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.datalayer.manager.SdkManager;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MicroblogFriendshipServiceExt {
	
	/**
	 * 
	 * @param uid 关注对象ID
	 * @param orgId 组织id
	 * @param vOrgId 虚拟组织id
	 * @throws DaoException
	 */
	public MicroblogIdol followUser(long uid, long orgId, long vOrgId) throws DaoException {
		// The service call runs first; if it throws DaoException, no event is fired and the
		// exception reaches the caller.
		MicroblogIdol friendship = MicroblogServiceFactory.INSTANCE.getMicroblogFriendshipService().followUser(uid, orgId, vOrgId);
		return followUser(uid, friendship);
	}
	
	/**
	 * Fires the "follow" event with the uid and returns the given result untouched. Any exception
	 * raised while getting the application context or dispatching the event is printed and
	 * swallowed, so a follow that already succeeded on the service is still reported.
	 */
	private MicroblogIdol followUser(long uid, MicroblogIdol friendship) {
		try {
			MapScriptable mapParam = new MapScriptable<String, Object>();
			mapParam.put("uid", uid);
			AppFactory.instance().triggerEventSync(SdkManager.sharedManager().getApp().getApplicationContext(),
					"follow", mapParam);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return friendship;
	}
	
	/**
	 * 
	 * @param orgId 组织id
	 * @param vOrgId　虚拟组织id
	 * @throws DaoException
	 */
	public MicroblogIdolList followUserList(List<Long> uidList, long orgId, long vOrgId) throws DaoException {
		// Unlike the single follow, no "follow" event is fired for the batch.
		MicroblogIdolList friendshipList = MicroblogServiceFactory.INSTANCE.getMicroblogFriendshipService().followUsers(uidList, orgId, vOrgId);
		return friendshipList;
	}
	
	/**
	 * 
	 * @param uid 取消关注对象的ID
	 * @throws DaoException
	 */
	public MicroblogIdol unFollowUser(long uid, long orgId, long vOrgId) throws DaoException {
		// Same order as followUser: the service call comes first, then an "unFollow" event whose
		// failure is printed and ignored.
		MicroblogIdol friendship = MicroblogServiceFactory.INSTANCE.getMicroblogFriendshipService().unFollowUser(uid, orgId, vOrgId);
		try {
			MapScriptable mapParam = new MapScriptable<String, Object>();
			mapParam.put("uid", uid);
			AppFactory.instance().triggerEventSync(SdkManager.sharedManager().getApp().getApplicationContext(),
					"unFollow", mapParam);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return friendship;
	}
	
	/**
	 * @param uid 我的ID
	 * @param maxFriendId 分页起始ID
	 * @param count 每页显示数量
	 * @throws DaoException
	 */
	public MicroblogFriendshipUserExtList getFollowingList(final long uid, final long maxFriendId, final int count, ObjectExtOption extOption,
			long orgId, long vOrgId) throws DaoException {
		// maxFriendId is the paging cursor and the fourth argument is fixed at false; the raw page
		// goes to the static converter with the caller's option.
		final MicroblogFriendshipUserList userList = MicroblogServiceFactory.INSTANCE.getMicroblogFriendshipService().getFollowingList(uid,
				maxFriendId, count, false, orgId, vOrgId);
		return extendMicroblogFriendshipUserList(userList, extOption);
	}
	/**
	 * @param uid 我的ID
	 * @param maxFollowerId 分页起始ID
	 * @param count 每页显示数量
	 * @throws DaoException 
	 */
	
	public MicroblogFriendshipUserExtList getFansList(final long uid, final long maxFollowerId, final int count, ObjectExtOption extOption,
			long orgId, long vOrgId) throws DaoException {
		// Same shape as the following list, with maxFollowerId as the paging cursor.
		final MicroblogFriendshipUserList userList = MicroblogServiceFactory.INSTANCE.getMicroblogFriendshipService().getFansList(uid,
				maxFollowerId, count, false, orgId, vOrgId);
		return extendMicroblogFriendshipUserList(userList, extOption);
	}

	/**
	 * 
	 * @param uid 对方用户ID
	 * @throws DaoException
	 */
	public MicroblogRelation getRelationShipWithOther(long uid, long orgId, long vOrgId)
		throws DaoException {
		MicroblogRelation relation = MicroblogServiceFactory.INSTANCE.getMicroblogFriendshipService().getRelationShipWithOther(uid, orgId, vOrgId);
		return relation;
	}
	
	 /**
     * <p>
     * 获取推荐关注列表
     * </p>

     * @param orgId 组织id
	 * @param vOrgId　虚拟组织id
     * @throws DaoException
     */
    public MicroblogIdolList getRecommendList(long orgId, long vOrgId) throws DaoException {
    	MicroblogIdolList recommendList = MicroblogServiceFactory.INSTANCE.getMicroblogFriendshipService().getRecommendList(orgId, vOrgId);
    	return recommendList;
    }
    
    /**
     * 把微博用户列表装换为扩展的微博用户列表
     */
	public static MicroblogFriendshipUserExtList extendMicroblogFriendshipUserList(
			MicroblogFriendshipUserList userList,
			ObjectExtOption extOption) {
		// Returns null when userList is null. Otherwise each item is extended and null results are
		// dropped, but the count is copied from userList.getCount() rather than the kept size. For
		// example, three items of which one is null give a result holding two items that still
		// reports the service count.
		ObjectExtProxy.checkOptionIsValid(extOption);

		MicroblogFriendshipUserExtList friendshipUserExtList = null;
		if (userList == null) {
			friendshipUserExtList = null;
		} else {
			List<MicroblogFriendshipUserInfo> microblogFriendshipUsers = userList
					.getItems();
			List<MicroblogFriendshipUserExt> friendshipUserExts = new ArrayList<MicroblogFriendshipUserExt>();
			int itemSize = microblogFriendshipUsers.size();
			for (int i = 0; i < itemSize; i++) {
				MicroblogFriendshipUserExt temp = extendMicroblogFriendshipUser(microblogFriendshipUsers.get(i), extOption);
				if (temp != null) {
					friendshipUserExts.add(temp);
				}
			}
			// 给friendshipUserExts 中每一个user赋值
			setUserForFriendShipList(friendshipUserExts, extOption);
			friendshipUserExtList = new MicroblogFriendshipUserExtList();
			friendshipUserExtList.setCount(userList.getCount());
			friendshipUserExtList.setItems(friendshipUserExts);
		}
		return friendshipUserExtList;
	}

	private static void setUserForFriendShipList(List<MicroblogFriendshipUserExt> friendshipUserExts, ObjectExtOption extOption) {
		// Users are looked up by uid in the map built from the option's cache. A null or empty map
		// leaves the users set earlier by extendMicroblogFriendshipUser unchanged.
		HashMap<Long, User> cacheUserMap = UserExt
				.getUserListFromCache(extOption);
		if (cacheUserMap == null || cacheUserMap.isEmpty()) {
			return;
		}

		for (MicroblogFriendshipUserExt friendshipUser : friendshipUserExts) {
			User user = cacheUserMap.get(friendshipUser.getUid());
			if (user != null) {
				// The per-item user is replaced only when the cache holds that uid.
				friendshipUser.setUser(UserExt.getMicroblogUser(user));
			}
		}
	}
	
	private static MicroblogFriendshipUserExt extendMicroblogFriendshipUser(
			MicroblogFriendshipUserInfo user,
			ObjectExtOption extOption) {
		ObjectExtProxy.checkOptionIsValid(extOption);

		MicroblogFriendshipUserExt friendshipUserExt = null;
		if (user == null) {
			friendshipUserExt = null;
		} else {
			// The ext object copies the base fields, gets a user resolved from the option by uid,
			// and then gets a long timestamp from the copied time stamp's getTime(). The copy must
			// come first because the timestamp is read back from the ext object.
			friendshipUserExt = new MicroblogFriendshipUserExt();
			friendshipUserExt.copyFromSuper(user);
			friendshipUserExt.setUser(UserExt.getMicroblogUserByExtOption(user.getUid(),
					extOption));
			friendshipUserExt.setLTimestamp(friendshipUserExt.getTimeStamp().getTime());
		}
		return friendshipUserExt;
	}
}
