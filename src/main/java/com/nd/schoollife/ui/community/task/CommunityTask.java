/*
 * Runs forum section and subscription requests in the background, choosing the request by the task
 * code given at construction (4097 to 4114). The string params carry that request's arguments, and
 * their number and order depend on the code. doInBackground checks connectivity first, then
 * switches on the code to call the section or subscribe service, turning a DaoException into an
 * error bean. The optional CommunityTaskCallback is told before execution, on each progress update
 * and after completion. It is cleared after the completion call, so it is called at most once per
 * task.
 */
package com.nd.schoollife.ui.community.task;

import android.content.Context;

import com.nd.android.forum.dao.section.bean.ForumSectionParam;
import com.nd.android.forum.service.ForumServiceFactory;
import com.nd.android.forum.service.IForumSectionService;
import com.nd.android.forum.service.IForumSubscribeService;
import com.nd.schoollife.bussiness.bean.ForumImageInfo;
import com.nd.schoollife.common.bean.SquareErrorBean;
import com.nd.schoollife.common.utils.NetWorkUtils;
import com.nd.schoollife.ui.ForumUploadCom;
import com.nd.schoollife.ui.common.base.BaseHttpAsyncTask;
import com.nd.schoollife.ui.common.base.interfaces.AsyncTaskCallback;
import com.nd.schoollife.ui.common.base.interfaces.IProcessView4Task;
import com.nd.schoollife.ui.common.task.CallStyle;
import com.nd.schoollife.ui.common.util.CommunityUtils;
import com.nd.smartcan.frame.exception.DaoException;

import lib.dependency.nd.com.forumui.R;

public class CommunityTask extends BaseHttpAsyncTask {

	/**获取社区信息*/
	public static final int GET_COMMUNITY_INFO = 4097;
	/**获取社区下一个签名标签*/
	public static final int NEXT_COMMUNITY_SIGN = 4098;
	/**改变社区标签*/
	public static final int COMMIT_COMMUNITY_NEW_SIGNS = 4099;
	/**修改社区简介*/
	public static final int COMMIT_COMMUNITY_NEW_INTRO = 4100;
	/**获取社区分类*/
	public static final int GET_COMMUNITY_CATEGORY = 4101;
	/**提交新吧资料*/
	public static final int COMMIT_COMMUNITY_NEW_COMMUNITY = 4102;
	/**改变社区头像*/
	public static final int COMMIT_COMMUNITY_NEW_AVATAR = 4103;
	/**申请退出社区*/
	public static final int QUIT_COMMUNITY = 4104;
	/**申请加入社区*/
	public static final int JOIN_COMMUNITY = 4105;	
	/**解散社区*/
	public static final int DISMISS_COMMUNITY = 4106;
	/**搜索吧*/
	public static final int SEARCH_COMMUNITY = 4107;
	/**首页搜索框热门搜索关键字*/
	public static final int GET_SEARCH_COMMUNITY_HOT_KEY = 4108;
	/**根据标签获取社区列表*/
	public static final int GET_COMMUNITY_BY_TAG = 4109;
	/**获取热门社区*/
	public static final int GET_HOT_COMMUNITY = 4110;
	/**获取推荐社区*/
	public static final int GET_RECOMMEND_COMMUNITY = 4111;
	/**关注吧*/
	public static final int FOCUS_FORUM = 4112;
	/**取消关注吧*/
	public static final int UNFOCUS_FORUM = 4113;
	
	/*根据分类ID查询吧列表*/
	public static final int GET_COMMUNITY_BY_CATEGORY = 4114;
	
	/**
	 * Section service taken from the factory in every constructor.
	 */
	private IForumSectionService mForumSectionService;
	
	private IForumSubscribeService mSubService;
	
	/**
	 * Optional listener; the first and fourth constructors leave it null, so their hooks do
	 * nothing beyond the base class.
	 */
	private CommunityTaskCallback mCommunityTaskCallback;
	
	public CommunityTask(Context ctx, int code, CallStyle callStyle,AsyncTaskCallback cb){
		super(ctx, code, callStyle,cb);
		mForumSectionService = ForumServiceFactory.INSTANCE.getForumSectionService();
		mSubService = ForumServiceFactory.INSTANCE.getForumSubscribeService();
	}
	
	public CommunityTask(Context ctx, int code, CallStyle callStyle,AsyncTaskCallback cb,CommunityTaskCallback communityTaskCallback){
		super(ctx, code, callStyle,cb);
		mCommunityTaskCallback = communityTaskCallback;
		mForumSectionService = ForumServiceFactory.INSTANCE.getForumSectionService();
		mSubService = ForumServiceFactory.INSTANCE.getForumSubscribeService();
	}
	
	public CommunityTask(Context ctx, int code, CallStyle callStyle,CommunityTaskCallback communityTaskCallback){
		// No AsyncTaskCallback is passed to the base class, so the caller sees the result through
		// communityTaskCallback in onPostExecute.
		super(ctx, code, callStyle,null);
		mForumSectionService = ForumServiceFactory.INSTANCE.getForumSectionService();
		mSubService = ForumServiceFactory.INSTANCE.getForumSubscribeService();
		mCommunityTaskCallback = communityTaskCallback;
	}
	
	/**
	 * This variant also hands a process view to the base class but sets no community callback.
	 */
	public CommunityTask(Context mContext, IProcessView4Task ipv, int code, CallStyle callStyle, AsyncTaskCallback cb) {
		super(mContext, ipv, code, callStyle, cb);
		
		mForumSectionService = ForumServiceFactory.INSTANCE.getForumSectionService();
		mSubService = ForumServiceFactory.INSTANCE.getForumSubscribeService();
	}
	
	@Override
	protected Object doInBackground(String... params) {
		Object result = null;
		
		SquareErrorBean errBean;
		if(!NetWorkUtils.judgeNetWorkStatus(mCtx)){
			errBean = new SquareErrorBean();
			errBean.setErrorCode("network_not_connection");
			errBean.setMsg(mCtx.getString(R.string.forum_network_error));
			result = errBean;
		}else{
			switch (mCode) {
				case NEXT_COMMUNITY_SIGN:
					try {
						// Expects skip and size; with any other count, or a non-numeric value,
						// result stays null.
						if(params.length == 2){
							int skip  = Integer.parseInt(params[0]);
							int size = Integer.parseInt(params[1]);
							result = mForumSectionService.getTagList(skip, size, true);
						}
					} catch (DaoException e) {
						result = CommunityUtils.getErrorBean(e);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					break;
				case COMMIT_COMMUNITY_NEW_AVATAR:
					ForumUploadCom up = new ForumUploadCom();
					ForumImageInfo fmi = null;
					try {
						// params[0] is the section ID and params[1] is passed to uploadImage. The
						// section's image is edited only when the upload returns valid info;
						// otherwise the result is an error bean with the require-argument message
						// and no error code.
						fmi = up.uploadImage(params[1]);
						if(fmi != null && fmi.isValid()){
							String sectionId = params[0];
							ForumSectionParam sectionParam = new ForumSectionParam();
							sectionParam.setImageId(fmi.getId());
							result = mForumSectionService.editSection(sectionId, sectionParam);
						}else{
							errBean = new SquareErrorBean();
							errBean.setMsg(mCtx.getString(R.string.FORUM_REQUIRE_ARGUMENT));
							result = errBean;
						}	
					} catch (DaoException e) {
						result = CommunityUtils.getErrorBean(e);
					}
					break;
				case COMMIT_COMMUNITY_NEW_COMMUNITY:
					// Expects six arguments in order: image, name, category, tag list, intro and a
					// check flag parsed as an int. A null upload result still creates the section,
					// just without an image ID. If params[5] is "x", parsing throws, nothing is
					// created and result stays null.
					if(params.length == 6){
						try {
							ForumUploadCom upCom = new ForumUploadCom();
							ForumImageInfo forumImageInfo = upCom.uploadImage(params[0]);
							ForumSectionParam sectionParam = new ForumSectionParam();
							if(null != forumImageInfo){
								sectionParam.setImageId(forumImageInfo.getId());
							}
							sectionParam.setName(params[1]);
							sectionParam.setCategory(params[2]);
							sectionParam.setTagList(params[3]);
							sectionParam.setIntro(params[4]);
							sectionParam.setCheck(Integer.parseInt(params[5]));
							result = mForumSectionService.createSection(sectionParam);
						} catch (DaoException e) {
							result = CommunityUtils.getErrorBean(e);
						}catch(NumberFormatException e){
							e.printStackTrace();
						}
					}
					break;
				case GET_COMMUNITY_CATEGORY:
					try {
						// Always asks for the categories from offset 0 with a count of 20, going
						// through the factory instead of the field.
						result = ForumServiceFactory.INSTANCE.getForumSectionService().getCategoryList(0, 20,false);
					} catch (DaoException e) {
						result = CommunityUtils.getErrorBean(e);
					}
					break;
				case COMMIT_COMMUNITY_NEW_SIGNS:
					// Expects the section ID and the new tag list; the edit sends a param object
					// with only the tag list set.
					if(params.length == 2){
						ForumSectionParam sectionParam = new ForumSectionParam();
						sectionParam.setTagList(params[1]);
						try {
							result = mForumSectionService.editSection(params[0], sectionParam);
						} catch (DaoException e) {
							result = CommunityUtils.getErrorBean(e);
						}
					}
					break;
				case COMMIT_COMMUNITY_NEW_INTRO://修改吧简介
					// Same pattern as the tag edit, but with only the intro set.
					if(params.length == 2){
						ForumSectionParam sectionParam = new ForumSectionParam();
						sectionParam.setIntro(params[1]);
						try {
							result = mForumSectionService.editSection(params[0], sectionParam);
						} catch (DaoException e) {
							result = CommunityUtils.getErrorBean(e);
						}
					}
					break;
				case DISMISS_COMMUNITY://解散吧
					if(params.length == 1){
						try {
							Integer.parseInt(params[0]);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
				case GET_COMMUNITY_INFO://获取吧详情
					if(params.length == 1){
						try {
							result = mForumSectionService.getSectionInfo(params[0]);
						} catch (DaoException e) {
							result = CommunityUtils.getErrorBean(e);
						}
					}
					break;
				case JOIN_COMMUNITY://加入吧
					if(params.length == 1){
						try {
							Integer.parseInt(params[0]);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
				case QUIT_COMMUNITY://退出吧
					if(params.length == 1){
						try {
							Integer.parseInt(params[0]);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					break;
				case SEARCH_COMMUNITY://搜索吧
					// Expects keyword, page and size. The search runs in finally even if parsing
					// fails, using whatever was parsed. For example, page "a" leaves both page and
					// size at 0, because size is parsed after page.
					if(params.length == 3){
						String keyWord = params[0];
						int size = 0,page = 0;
						try{
							page = Integer.parseInt(params[1]);
							size = Integer.parseInt(params[2]);
						}catch(Exception e){
							e.printStackTrace();
						}finally{
							try {
								result = mForumSectionService.searchSectionList(null, keyWord, page, size, true);
							} catch (DaoException e) {
								result = CommunityUtils.getErrorBean(e);
							}
						}
					}
					break;
				case GET_SEARCH_COMMUNITY_HOT_KEY://首页搜索框热门搜索关键字
					// Expects offset and size; a parse failure still loads the tag list, with 0
					// for any value not yet parsed.
					if(params.length == 2){
						int size = 0,offset = 0;
						try{
							offset = Integer.parseInt(params[0]);
							size = Integer.parseInt(params[1]);
						}catch(Exception e){
							e.printStackTrace();
						}finally{
							try {							
								result = mForumSectionService.getTagList(offset, size, true);
							} catch (DaoException e) {
								result = CommunityUtils.getErrorBean(e);
							}
						}
					}
					break;
				case GET_COMMUNITY_BY_TAG://根据标签查找吧
					// Expects tag, offset and size. It calls the same search as SEARCH_COMMUNITY,
					// but with the tag filled and the keyword null.
					if(params.length == 3){
						int size = 0,offset = 0;
						String tag = "";
						try{
							tag = params[0];
							offset = Integer.parseInt(params[1]);
							size = Integer.parseInt(params[2]);
						}catch(Exception e){
							e.printStackTrace();
						}finally{
							try {
								result = mForumSectionService.searchSectionList(tag, null, offset, size, true);
							} catch (DaoException e) {
								result = CommunityUtils.getErrorBean(e);
							}
						}
					}
					break;
				case GET_HOT_COMMUNITY://获取吧列表
					// Here the defaults are -1, so a parse failure sends -1 for the values not
					// parsed.
					if(params.length == 2){
						int offset = -1,size = -1;
						try{
							offset = Integer.parseInt(params[0]);
							size = Integer.parseInt(params[1]);
						}catch(Exception e){
							e.printStackTrace();
						}finally{
							try {
								result = mForumSectionService.getHotSectionList(offset, size, true);
							} catch (DaoException e) {
								result = CommunityUtils.getErrorBean(e);
							}
						}
					}
					break;
				case GET_RECOMMEND_COMMUNITY://top吧
					if(params.length == 2){
						int offset = -1,size = -1;
						try{
							offset = Integer.parseInt(params[0]);
							size = Integer.parseInt(params[1]);
							
							
						}catch(Exception e){
							e.printStackTrace();
						}
					}
					break;
				case FOCUS_FORUM://关注吧
					try {
						// params[0] is the section ID to follow; the unfollow case below takes the
						// same argument.
						result = mSubService.followSection(params[0]);
					} catch (DaoException e) {
						result = CommunityUtils.getErrorBean(e);
					}
					break;
				case UNFOCUS_FORUM://取消关注吧
					try {
						result = mSubService.unFollowSection(params[0]);
					} catch (DaoException e) {
						result = CommunityUtils.getErrorBean(e);
					}
					break;
				case GET_COMMUNITY_BY_CATEGORY://根据分类ID查找吧
					try {
						// params[0] is the category ID, and params[1] and params[2] are parsed as
						// the two ints the call takes. A non-numeric value leaves result null.
						result = mForumSectionService.getSectionListByCategoryId(params[0], Integer.parseInt(params[1]), Integer.parseInt(params[2]),true);
					} catch (DaoException e) {
						result = CommunityUtils.getErrorBean(e);
					}catch(NumberFormatException e){
						e.printStackTrace();
					}
					break;
				default:
					break;
			}
		}
		return result;
	}
	
	@Override
	protected void onProgressUpdate(Object... values) {
		super.onProgressUpdate(values);
		
		// Exceptions thrown by the callback are caught and printed so they do not leave this
		// method.
		if(null != values) {
			try {
				if(mCommunityTaskCallback != null) {
					mCommunityTaskCallback.onProcessingExecute(values);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		// Called after the base class's pre-execute work; a throwing callback is caught so the
		// task still runs.
		try {
			if(mCommunityTaskCallback != null) {
				mCommunityTaskCallback.onProcessPreExecute();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		
		try {
			if(mCommunityTaskCallback != null) {
				mCommunityTaskCallback.onProcessingPostExecute(result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			// Cleared in finally, so even a callback that throws is dropped after one completion.
			mCommunityTaskCallback = null;
		}
	}
	
	/**
	 * Hooks for the caller: before the request, on progress values, and after the request with
	 * doInBackground's result.
	 */
	public interface CommunityTaskCallback{
		/**获取网络数据之前执行界面操作*/
		public void onProcessPreExecute();
		
		/**处理相关view的业务逻辑*/
		public void onProcessingExecute(Object... params);
		
		/**获取网络数据之后执行界面处理操作,result是返回的网络数据*/
		public void onProcessingPostExecute(Object result);
	}
}
