/*
 * Calls the comment/interaction service for praise and favorite actions on microblogs. Every
 * request uses biz type "MICROBLOG" and object type "OBJECT", with org ids read from
 * GlobalSetting. Results become extended interactions carrying a user and a long timestamp. The
 * ext option is shared mutable state. While list items are converted one by one, the ids of their
 * target microblogs are collected into it; they are then fetched in one batch and matched back by
 * id. Users are overlaid from the cache at the end. Each item must therefore be converted before
 * the batch fetch runs.
 */
package com.nd.android.weiboui.business.serviceExt;

import com.nd.android.cmtirt.bean.interaction.CmtIrtInterAction;
import com.nd.android.cmtirt.bean.interaction.CmtIrtInterActionList;
import com.nd.android.cmtirt.dao.interaction.bean.CmtIrtPostInterAction;
import com.nd.android.cmtirt.service.CmtIrtServiceFactory;
import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.MicroblogInfoExtList;
import com.nd.android.weiboui.bean.MicroblogInterActionExt;
import com.nd.android.weiboui.bean.MicroblogInterActionExtList;
import com.nd.android.weiboui.business.MicroblogManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.weibo.GlobalSetting;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 处理微博交互相关扩展信息获取
 */
public class MicroblogInteractionServiceExt {
	
	/**
	 * 
	 * Description: 获取微博点赞列表
	 * @param microblogId 微博id
	 * @param maxInteractionId 相互作用ID
	 * @param count 请求的条数
	 * @throws DaoException
	 */
	public MicroblogInterActionExtList getMicroblogPraiseUserList(String microblogId, 
			long maxInteractionId,int count, ObjectExtOption microblogExtOption)	throws DaoException {
		// Org and virtual org ids come from GlobalSetting on every call rather than from
		// parameters, unlike the friendship and hot wrappers.
		long orgId = GlobalSetting.getVirtualOrgId();
		long vOrgId = GlobalSetting.getVirtualVOrgId();
		CmtIrtInterActionList actionList = CmtIrtServiceFactory.INSTANCE.getCmtIrtInterActionService().getObjectPraiseList("MICROBLOG",
				"OBJECT", microblogId, maxInteractionId, count, true, orgId, vOrgId);

		return extendInterActionList(actionList, microblogExtOption);

	}
	
	/**
	 * 
	 * Description: 获取我的收藏微博列表
	 * @param maxInteractionId 相互作用ID
	 * @param count 请求的条数
	 * @throws DaoException
	 */
	public MicroblogInterActionExtList getMyFavorMicroblogList(long maxInteractionId,
			int count)	throws DaoException {
		// Favorites are requested only for the "OBJECT" type and converted with the default
		// option, so the caller cannot change how microblogs and users are filled in.
		List<String> objectTypes = new ArrayList<String>();
		long orgId = GlobalSetting.getVirtualOrgId();
		long vOrgId = GlobalSetting.getVirtualVOrgId();
		objectTypes.add("OBJECT");
		CmtIrtInterActionList actionList = CmtIrtServiceFactory.INSTANCE.getCmtIrtInterActionService().getUserFavorObjectList("MICROBLOG"
				, objectTypes, maxInteractionId, count, true, orgId, vOrgId);
		return extendInterActionList(actionList, ObjectExtOption.buildDefaultOption());
	}
	
	/**
	 * 
	 * Description: 获取对我的赞的微博列表
	 * 
	 * @param maxInteractionId 相互作用ID
	 * @param count 请求的条数
	 * @throws DaoException
	 */
	public MicroblogInterActionExtList getPraiseMeMicroblogList(long maxInteractionId,
			int count, ObjectExtOption extOption)	throws DaoException {
		List<String> objectTypes = new ArrayList<String>();
		objectTypes.add("OBJECT");

		long orgId = GlobalSetting.getVirtualOrgId();
		long vOrgId = GlobalSetting.getVirtualVOrgId();
		// Same query shape as the favorite list, but it uses the praise-me call and the caller's
		// option, and passes false where the other list calls pass true.
		CmtIrtInterActionList actionList = CmtIrtServiceFactory.INSTANCE.getCmtIrtInterActionService().getPraiseMeObjectList("MICROBLOG"
				, objectTypes, maxInteractionId, count, false, orgId, vOrgId);
		return extendInterActionList(actionList, extOption);
	}
	
	
	/**
	 * 
	 * Description:
	 * 点赞某条微博
	 * @param microblogId 微博id
	 * @throws DaoException
	 */
	public MicroblogInterActionExt praiseMicroblog(MicroblogScope scope,long uid,String microblogId) throws DaoException {
		// The post action carries the microblog id, the owner uid, and the scope type and id.
		// Scope must not be null, since its fields are read directly.
		CmtIrtPostInterAction action = new CmtIrtPostInterAction();
		action.setObjectId(microblogId);
		action.setObjectUid(uid);
		action.setScopeType(scope.scopeType);
		action.setScopeId(scope.scopeId);
		action.setBizType("MICROBLOG");
		action.setObjectType("OBJECT");
		long orgId = GlobalSetting.getVirtualOrgId();
		long vOrgId = GlobalSetting.getVirtualVOrgId();
		CmtIrtInterAction cmtIrtInterAction = CmtIrtServiceFactory.INSTANCE.getCmtIrtInterActionService().praiseObject(action, orgId, vOrgId);
		// The praise result is converted with the default option.
		return  extendCmtIrtInterAction(cmtIrtInterAction,ObjectExtOption.buildDefaultOption());
	}
	
	/**
	 * 
	 * Description:
	 * 取消某条微博的赞
	 * @param microblogId 微博id
	 * @throws DaoException
	 */
	public MicroblogInterActionExt cancelPraiseMicroblog(String microblogId)
			throws DaoException {
		long orgId = GlobalSetting.getVirtualOrgId();
		long vOrgId = GlobalSetting.getVirtualVOrgId();
		CmtIrtInterAction cmtIrtInterAction = CmtIrtServiceFactory.INSTANCE.getCmtIrtInterActionService().cancelPraiseObject(
				"MICROBLOG", "OBJECT", microblogId, orgId, vOrgId);
		return  extendCmtIrtInterAction(cmtIrtInterAction,ObjectExtOption.buildDefaultOption());
	}
	
	/**
	 * 
	 * Description:
	 * 收藏某条微博
	 * @param microblogId 微博id
	 * @throws DaoException
	 */
	public MicroblogInterActionExt favorMicroblog(String microblogId)
			throws DaoException {
		
		// Unlike praise, favor sets no owner uid or scope on the action.
		CmtIrtPostInterAction action = new CmtIrtPostInterAction();
		action.setObjectId(microblogId);
		action.setBizType("MICROBLOG");
		action.setObjectType("OBJECT");
		long orgId = GlobalSetting.getVirtualOrgId();
		long vOrgId = GlobalSetting.getVirtualVOrgId();
		CmtIrtInterAction cmtIrtInterAction =  CmtIrtServiceFactory.INSTANCE.getCmtIrtInterActionService().favorObject(action, orgId, vOrgId);
		return  extendCmtIrtInterAction(cmtIrtInterAction,ObjectExtOption.buildDefaultOption());
	}
	
	/**
	 * 
	 * Description:
	 * 取消某条微博的收藏
	 * @param microblogId 微博id
	 * @throws DaoException
	 */
	public MicroblogInterActionExt cancelFavorMicroblog(String microblogId)
			throws DaoException {
		long orgId = GlobalSetting.getVirtualOrgId();
		long vOrgId = GlobalSetting.getVirtualVOrgId();
		CmtIrtInterAction cmtIrtInterAction = CmtIrtServiceFactory.INSTANCE.getCmtIrtInterActionService().cancelFavorObject(
				"MICROBLOG", "OBJECT", microblogId, orgId, vOrgId);
		return  extendCmtIrtInterAction(cmtIrtInterAction,ObjectExtOption.buildDefaultOption());
	}
	
	
	/**
	 * 把CmtIrtInterAction装换为扩展的CmtIrtInterAction
	 */
	public static MicroblogInterActionExt extendCmtIrtInterAction(CmtIrtInterAction cmtIrtInterAction,
			ObjectExtOption extOption) {
		// Returns null for a null action.
		ObjectExtProxy.checkOptionIsValid(extOption);

		MicroblogInterActionExt microblogInterActionExt = null;
		if (cmtIrtInterAction != null) {
			microblogInterActionExt = new MicroblogInterActionExt();

			microblogInterActionExt.copyFromSuper(cmtIrtInterAction);
			microblogInterActionExt.setUser(UserExt.getMicroblogUserByExtOption(
					microblogInterActionExt.getUid(), extOption));

			// A null opTime falls back to the current time, so the long timestamp is always set
			// for a non-null action.
			Date date = microblogInterActionExt.getOpTime();
			if (date == null) {
				date = new Date();
			}
			microblogInterActionExt.setLTimestamp(date.getTime());

			// 获取被赞的对象
			if(extOption.isNeedGetRootObj){
				String objectType = microblogInterActionExt.getObjectType();
				String objectId = microblogInterActionExt.getObjectId();
				if(extOption.isSingle){
					if (objectType.equals("OBJECT")){
						try {
							microblogInterActionExt.setMicroblogInfoExt(MicroblogManager.INSTANCE.getMicroBlogService().getMicroblogDetail(objectId, extOption, 
									GlobalSetting.getVirtualOrgId(), GlobalSetting.getVirtualVOrgId()));
						} catch (DaoException e) {
							e.printStackTrace();
						}
					}else if(objectType.equals("COMMENT")){
						
					}
				}else {
					if (objectType.equals("OBJECT")){
						extOption.microblogIdList.add(objectId);
					}else if(objectType.equals("COMMENT")){
						
					}
				}
			}
			
		}
		return microblogInterActionExt;
	}

	/**
	 * 把CmtIrtInterActionList装换为扩展的CmtIrtInterActionList
	 */
	public static MicroblogInterActionExtList extendInterActionList(
			CmtIrtInterActionList cmtIrtInterActionList,
			ObjectExtOption extOption) throws DaoException {
		// Returns null when the list or its items are null.
		ObjectExtProxy.checkOptionIsValid(extOption);

		MicroblogInterActionExtList interActionExtList = null;
		if (cmtIrtInterActionList == null || cmtIrtInterActionList.getItems() == null) {
			interActionExtList = null;
		} else {
			List<CmtIrtInterAction> interActions = cmtIrtInterActionList
					.getItems();
			int interActionSize = interActions.size();
			List<MicroblogInterActionExt> microblogInterActionList = new ArrayList<MicroblogInterActionExt>(interActionSize);
			// Each item is converted with the shared option, which also collects microblog ids for
			// the batch fetch below; this loop must finish before that fetch.
			for (int i = 0; i < interActionSize; i++) {
				MicroblogInterActionExt interAction = extendCmtIrtInterAction(interActions.get(i), extOption);
				if (interAction != null) {
					microblogInterActionList.add(interAction);
				}
			}
			// 获得原始互动用户列表，为接下来获取用户信息做准备
			List<Long> interactionUidList = new ArrayList<Long>(
					extOption.userIdList);

			// 获取微博信息
			if (extOption.isNeedGetRootObj && !extOption.microblogIdList.isEmpty()) {
				// The ids are copied and the option's list is cleared before the same option goes
				// to getMicroblogList, so the batch uses this copy. The user ids gathered so far
				// were copied just above and are added back after this block, so they are in the
				// option when the user map is built.
				List<String> microblogIdList = new ArrayList<String>(extOption.microblogIdList);
				extOption.microblogIdList.clear();
				MicroblogInfoExtList microblogInfoExtList = MicroblogManager.INSTANCE.getMicroBlogService().getMicroblogList(microblogIdList, extOption, 
						GlobalSetting.getVirtualOrgId(), GlobalSetting.getVirtualVOrgId());
				if(microblogInfoExtList == null){
					// If the batch fetch returns null, the whole call returns null and the
					// converted interactions are discarded.
					return null;
				}
				List<MicroblogInfoExt> microblogList = microblogInfoExtList.getItems();
				// Loops over microblogInterActionList, which can be shorter than the source list
				// if null entries were dropped.
				for (int i = 0; i < microblogInterActionList.size(); i++) {
					MicroblogInterActionExt interAction = microblogInterActionList.get(i);
					// Matching is by id, not by position. With interactions on ids a and b and a
					// fetched list of b then a, each still gets its own microblog; an id missing
					// from the fetched list leaves that interaction without one.
					if(interAction.getObjectType().equals("OBJECT")){
						String objectId = interAction.getObjectId();
						int size = microblogList.size();
						for(int j=0;j<size;j++){
							MicroblogInfoExt microblogInfo = microblogList.get(j);
							if(objectId.equals(microblogInfo.getId())){
								interAction.setMicroblogInfoExt(microblogInfo);
								break;
							}
						}
					}
				}
			}

			// 把原有的互动用户ID重新补到ID列表中
			extOption.userIdList.addAll(interactionUidList);

			// 给microblogInterActionList 中每一个user赋值
			setUserForInterActionList(microblogInterActionList, extOption);

			// The count is the service's count, not the number of converted items.
			interActionExtList = new MicroblogInterActionExtList();
			interActionExtList.setCount(cmtIrtInterActionList.getCount());
			interActionExtList.setItems(microblogInterActionList);
		}
		return interActionExtList;
	}

	/**
	 * 为微博互动列表上的每个项目Interaction填充user信息
	 */
	private static void setUserForInterActionList(
			List<MicroblogInterActionExt> friendshipUserExts,
			ObjectExtOption extOption) {
		// Same cache overlay as the friendship list: users are replaced by uid only where the
		// cache map has them, and a null or empty map changes nothing.
		HashMap<Long, User> cacheUserMap = UserExt
				.getUserListFromCache(extOption);
		if (cacheUserMap == null || cacheUserMap.isEmpty()) {
			return;
		}

		for (MicroblogInterActionExt interActionExt : friendshipUserExts) {
			User user = cacheUserMap.get(interActionExt.getUid());
			if (user != null) {
				interActionExt.setUser(UserExt.getMicroblogUser(user));
			}
		}
	}
}
