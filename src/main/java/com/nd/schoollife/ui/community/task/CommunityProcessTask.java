/*
 * Runs one of two forum section requests in the background, chosen by the task code given at
 * construction. Code 2 fetches a section's info by the ID in params[0]. Code 3 turns the map set
 * through setCreateInfoData into a ForumSectionCreateInfo and asks the section service for create
 * info, so that map must be set before the task runs. With no network an error bean is returned
 * and no service is called, and a DaoException from the service also becomes an error bean.
 */
package com.nd.schoollife.ui.community.task;

import android.content.Context;

import com.common.android.utils.task.progressTask.ListUtils;
import com.nd.android.forum.dao.section.bean.ForumSectionCreateInfo;
import com.nd.android.forum.service.ForumServiceFactory;
import com.nd.android.forum.service.IForumSectionService;
import com.nd.schoollife.common.bean.SquareErrorBean;
import com.nd.schoollife.common.utils.NetWorkUtils;
import com.nd.schoollife.ui.common.base.BaseHttpAsyncTask;
import com.nd.schoollife.ui.common.base.interfaces.AsyncTaskCallback;
import com.nd.schoollife.ui.common.task.CallStyle;
import com.nd.schoollife.ui.common.util.CommunityUtils;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import lib.dependency.nd.com.forumui.R;

public class CommunityProcessTask extends BaseHttpAsyncTask{
	/**获取创建社区/确认输入的创建社区信息*/
	public static final int TASKCODE_GET_COMM_INFO = 2;
	/**创建或获取吧信息*/
	public static final int TASKCODE_CREATE_OR_GET_COMM_INFO = 3;
	
	/**吧详情service*/
	IForumSectionService mForumService = null;
	
	/**创建吧信息*/
	private HashMap<String,Object>createInfoData = null; 
	
	public CommunityProcessTask(Context ctx, int code, CallStyle callStyle,AsyncTaskCallback cb) {
		super(ctx, code, callStyle,cb);
		// The service is taken from the factory singleton once per task and reused by
		// doInBackground.
		mForumService = ForumServiceFactory.INSTANCE.getForumSectionService();
	}
	
	/**
	 * 设置创建或获取吧信息
	 */
	public CommunityProcessTask setCreateInfoData(HashMap<String, Object> data){
		this.createInfoData = data;
		// Returns this so the map can be set in the same expression that builds the task.
		return this;
	}

	@Override
	protected Object doInBackground(String... params) {
		Object result = null;
		
		if (!NetWorkUtils.judgeNetWorkStatus(mCtx)) {
			SquareErrorBean errBean = new SquareErrorBean();
			errBean.setErrorCode("network_not_connection");
			errBean.setMsg(mCtx.getString(R.string.forum_network_error));
			result = errBean;
		}else{
			switch (mCode) {
				case TASKCODE_GET_COMM_INFO:
					try {
						// Expects the section ID as the first argument.
						result = mForumService.getSectionInfo(params[0]);
					} catch (DaoException e) {
						result = CommunityUtils.getErrorBean(e);
					}
					break;
				case TASKCODE_CREATE_OR_GET_COMM_INFO:
					try {
						// createInfoData may still be null here; constuctCreateInfo then returns
						// an info object with no fields set.
						ForumSectionCreateInfo cr = constuctCreateInfo(createInfoData);
						result = mForumService.getSectionCreateInfo(cr);
					} catch (DaoException e) {
						result = CommunityUtils.getErrorBean(e);
					}
					break;
				default:
					break;
			}
		}
		
		return result;
	}
	
	/**
	 * Reads each field by a fixed key and accepts it only if its runtime type matches, so a
	 * missing or wrongly typed value leaves that field unset or null.
	 */
	private ForumSectionCreateInfo constuctCreateInfo(HashMap<String, Object>data){
		ForumSectionCreateInfo cr = new ForumSectionCreateInfo();
		if(data != null){
			cr.setScopeId(checkStringType(data, "scopeid"));
			cr.setScopeType(checkStringType(data, "scopetype"));
			cr.setName(checkStringType(data, "name"));
			
			// The uid is set only when the map holds a Long; an Integer value such as 5 fails the
			// instanceof check and is skipped.
			if(checkLongType(data, "uid")  != null){
				cr.setUid(checkLongType(data, "uid"));
			}
			
			//处理获取的mng_uids
			Object mngUids = data.get("mng_uids");
			List<Long> mSectionManagerUids = null;
			// mng_uids is accepted as a List, a long[] or a Long[]; any other type leaves the
			// manager list unset.
			if(mngUids != null){
				if(mngUids instanceof List){
					mSectionManagerUids = (List<Long>)mngUids;
				}else if(mngUids instanceof long[]){
					mSectionManagerUids = ListUtils.asList((long[])mngUids);
				}else if(mngUids instanceof Long[]){
					// Arrays.asList gives a fixed-size list backed by the given array.
					mSectionManagerUids = Arrays.asList((Long[])mngUids);
				}
			}
			
			if(mSectionManagerUids != null){
				cr.setMngUids(mSectionManagerUids);
			}
			
			cr.setCategory(checkStringType(data, "category"));
			cr.setImageId(checkStringType(data, "image_id"));
			cr.setAddition(checkStringType(data, "addition"));
			cr.setTagList(checkStringType(data, "tag_list"));
			cr.setIntro(checkStringType(data, "intro"));
		}
		return cr;
	}
	
	private String checkStringType(HashMap<String, Object>data,String key){
		String result = null;
		Object refObj = data.get(key);
		// instanceof is false for null, so an absent key yields null.
		if(refObj instanceof String){
			result = (String)refObj;
		}
		return result;
	}
	
	private Long checkLongType(HashMap<String, Object>data,String key){
		Long result = null;
		Object refObj = data.get(key);
		if(refObj instanceof Long){
			result = (Long)refObj;
		}
		return result;
	}
}
