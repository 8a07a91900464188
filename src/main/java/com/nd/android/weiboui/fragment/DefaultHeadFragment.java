/*
 * Builds the header of a user's microblog home page: background, avatar, name with business
 * nickname, following/fan counts, a follow button and an optional flower widget. onAttach reads
 * the uid, and checkUid decides whether the page is the logged-in user's own (isMy). Each
 * onRefresh runs UserInfoTask, which loads the user, publishes it to applyUserHeader on the UI
 * thread, then fetches counters that applyUserCounters shows. The follow button runs FollowTask
 * against the same mUid and updates mMicroblogUserPage. The avatar-change receiver and the
 * nickname observers are registered while the view exists and removed in onDestroyView.
 */
package com.nd.android.weiboui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.weibo.bean.relation.MicroblogIdol;
import com.nd.android.weibo.bean.user.MicroblogUserCounterInfo;
import com.nd.android.weibo.service.MicroblogServiceFactory;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.activity.MicroblogHomePageActivity;
import com.nd.android.weiboui.business.MicroblogManager;
import com.nd.android.weiboui.business.serviceExt.UserExt;
import com.nd.android.weiboui.task.WbAsyncTask;
import com.nd.android.weiboui.utils.common.NetWorkUtils;
import com.nd.android.weiboui.utils.common.ToastUtils;
import com.nd.android.weiboui.utils.weibo.ErrMsgHelper;
import com.nd.android.weiboui.utils.weibo.HeadImageLoader;
import com.nd.android.weiboui.utils.weibo.OptimizeUtil;
import com.nd.android.weiboui.utils.weibo.WeiboActivityUtils;
import com.nd.android.weiboui.utils.weibo.WeiboLogTool;
import com.nd.contentService.ContentServiceAvatarManager;
import com.nd.sdp.android.ucx.BusinessNickNameHelper;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataObserver;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.datalayer.manager.SdkManager;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.weibo.GlobalSetting;
import com.nd.weibo.WeiboComponent;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

public class DefaultHeadFragment extends Fragment implements View.OnClickListener{
	
	private static final String TAG = "DefaultHeadFragment";
	
	/**
	 * 取登录用户 关注列表 请求码 {@value}
	 */
	public static final int REQUEST_TO_FOLLOWING = 0x300;
	/**
	 * 取登录用户 粉丝列表 请求码 {@value}
	 */
	public static final int REQUEST_TO_FOLLOWER = 0x301;
	
	private Activity mActivity;
	private long mUid;
	private ImageView mIvAvatar;
	private ImageView mIvBackground;
	private TextView mTvName;
	private TextView mTvFollowing;
	private TextView mTvFollower;
	private TextView mTvFollow;
	private RelativeLayout mRlContainer;
	/*花瓣布局*/
	private RelativeLayout mFlowContainer;
	private View mRlContent;
	private View mllRelation;
	private MicroblogUserCounterInfo mMicroblogUserPage;
	/**
	 * Set when a follow request starts and cleared at the end of showFollowResult, so taps during
	 * a running request are ignored.
	 */
	private boolean isQuickClick = false;
	/**
	 * True when the uid equals the logged-in uid or is 0. It decides whether the avatar receiver
	 * is registered and whether the follow button is shown.
	 */
	private boolean isMy = false;
	/*是否需要刷新花瓣数据*/
	private boolean mIsNeedRefreshFlower=true;
	/**
	 * Set from the user's org extra info "weibo_header_hide" in applyUserHeader; only the value 1
	 * hides the content.
	 */
	private boolean mHideContent = false;
	/** The business nickname observer of the last header update, taken off the providers at the next one and with the view. */
	private IKvDataObserver mBusinessNickNameObserver;
	public static final String CHANGE_AVATAR_BROADCAST = "com.nd.android.weiboui.changeAvatar";

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mActivity = activity;
		Bundle arg = getArguments();
		if(arg!=null){
			// A missing "uid" argument defaults to 0, which checkUid turns into the logged-in
			// user's own page.
			mUid = arg.getLong("uid",0);
			checkUid();
		}
	}
	
	private void checkUid(){
		// Example: an argument uid of 0 becomes GlobalSetting.getUid() with isMy true, while any
		// other uid keeps its value with isMy false.
		if (mUid == GlobalSetting.getUid() || mUid == 0) {
			isMy = true;
			mUid = GlobalSetting.getUid();
		} else {
			isMy = false;
		}
	}
	
	/**
	 * Static, so it is computed once and shared by all instances. It is 2/5 of the screen width,
	 * so a 1080 px wide screen gives 432 px.
	 */
	private static int sBackgroundImgHeight = -1;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.weibo_list_header_homepage, container, false);
		mRlContainer = (RelativeLayout) mView.findViewById(R.id.rlContainer);
		mFlowContainer = (RelativeLayout) mView.findViewById(R.id.rlFlowerContainer); 
		mIvBackground = (ImageView) mView.findViewById(R.id.ivBackground);
		mRlContent = mView.findViewById(R.id.rlContent);
		mllRelation = mView.findViewById(R.id.llRelation);
		mIvAvatar = (ImageView) mView.findViewById(R.id.ivAvatar);
		mTvName = (TextView) mView.findViewById(R.id.tvName);
		mTvFollow = (TextView) mView.findViewById(R.id.btFollow);
		mTvFollowing = (TextView) mView.findViewById(R.id.tvFollowing);
		mTvFollower = (TextView) mView.findViewById(R.id.tvFollower);
		mIsNeedRefreshFlower = false;


		mTvFollowing.setOnClickListener(this);
		mTvFollower.setOnClickListener(this);
		mTvFollow.setOnClickListener(this);
		mIvAvatar.setOnClickListener(this);
		// Registration uses the same isMy test as unregistration in onDestroyView. isMy must not
		// change between these two calls.
		if(isMy) {
			LocalBroadcastManager.getInstance(mActivity).registerReceiver(mChangeAvatarReceiver, new IntentFilter(CHANGE_AVATAR_BROADCAST));
		}
		
		return mView;
	}

	private void initComponentValue() {
		// With hidden content, the counts, flower widget and avatar are not filled, and a
		// home-page activity is told so it can react.
		if (mHideContent) {
			mRlContent.setVisibility(View.GONE);
			mllRelation.setVisibility(View.GONE);
			if(mActivity instanceof MicroblogHomePageActivity) {
				((MicroblogHomePageActivity) mActivity).onHideContent();
			}
		} else {
			mRlContent.setVisibility(View.VISIBLE);
			mllRelation.setVisibility(View.VISIBLE);
			// Counts start at 0 and are replaced when applyUserCounters receives data.
			setRelationInfo(0,0);
			if(!WeiboComponent.PROPERTY_HOMEPAGE_FLOWER_BUTTON_HIDE && !GlobalSetting.isGuestMode()
					&& mFlowContainer.getChildCount() == 0) {
				addFlowerView();
			}
			ContentServiceAvatarManager.displayAvatar(mUid, mIvAvatar, CsManager.CS_FILE_SIZE.SIZE_120);//设置用户微博头像
		}
	}
	
	/**
	 * 取得花瓣并添加布局
	 */
	private void addFlowerView() {
		MapScriptable map = new MapScriptable<>();
		map.put("uid", mUid);
		// Synchronous event. Only the first result's "widget" entry is used, and only if it is a
		// View.
		MapScriptable[] results = AppFactory.instance().triggerEventSync(mActivity, "f_get_flower_circle_view", map);
		if (results != null && results.length > 0) {
			Object object = results[0].get("widget");
			if (object instanceof View) {
				mFlowContainer.addView((View)object);
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if(isMy) {
			LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mChangeAvatarReceiver);
		}
		// Removes the observer from every provider, so callbacks no longer write into the
		// destroyed view's name field.
		List<IKvDataProvider> list = BusinessNickNameHelper.getBusinessNickNameProvider();
		if (list != null && mBusinessNickNameObserver != null) {
			for (IKvDataProvider kvDataProviderBase : list) {
				kvDataProviderBase.removeObserver(mBusinessNickNameObserver);
			}
		}
	}

	public void onRefresh(long uid) {
		// A uid given later is used only when none came from the arguments, so the fragment keeps
		// the first user it was opened for.
		if (mUid == 0) {
			mUid = uid;
			checkUid();
		}
		// A new user-info task runs on every refresh, reloading both the header data and the
		// counters.
		WbAsyncTask.executeOnExecutor(new UserInfoTask(), new Void[0]);
		if(!mHideContent && !GlobalSetting.isGuestMode()) {
			if(mIsNeedRefreshFlower) {
				MapScriptable map = new MapScriptable<>();
				map.put("uid", mUid);
				AppFactory.instance().triggerEvent(mActivity, "f_refresh_flower_receive_count", map);
			} else if(!WeiboComponent.PROPERTY_HOMEPAGE_FLOWER_BUTTON_HIDE){
				if (mFlowContainer.getChildCount() == 0) {
					addFlowerView();
				}
				mIsNeedRefreshFlower = true;
			}
		}
	}
	
	/**
	 * 显示带业务昵称的昵称
	 * @param name
	 */
	private void showTvWithNickName(String name) {
		int textMarginLeft = getActivity().getResources().getDimensionPixelSize(R.dimen.weibo_vip_margin);
		// The nickname image height is 80% of the name text size, rounded. For example, a 40 px
		// text size gives 32.
		int textHeight = Math.round(mTvName.getTextSize() * 0.8f);
		//创建带有格式化图片和昵称的SpannableString对象并返回
		SpannableString businessNickNameSpannableString = BusinessNickNameHelper.getBusinessNickNameSpannableString(getActivity(),name,textMarginLeft,textHeight);
		//设置mTvName上面要显示的昵称
		mTvName.setText(businessNickNameSpannableString);
	};
	
	/**
	 * 功能描述:设置关注信息与粉丝信息
	 */
	private void setRelationInfo(int idoNum,int fansNum) {
		mTvFollowing.setText(String.format(this.getString(R.string.weibo_follow_num), idoNum));
		mTvFollower.setText(String.format(this.getString(R.string.weibo_fans_num), fansNum));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tvFollowing) {
			// 查看关注
			WeiboActivityUtils.toRelationShipActivity(mActivity, 0, mUid, REQUEST_TO_FOLLOWING);
		} else if (v.getId() == R.id.tvFollower) {
			// 查看粉丝
			WeiboActivityUtils.toRelationShipActivity(mActivity, 1, mUid, REQUEST_TO_FOLLOWER);
		} else if (v.getId() == R.id.btFollow) {
			// 点击关注
			if (!isQuickClick) {
				isQuickClick = true;
				int type = FollowTask.TYPE_FOLLOW;
				// Unfollow is chosen only when loaded counters say the user is already followed.
				// Before the counters arrive, a tap always follows.
				if (mMicroblogUserPage != null && mMicroblogUserPage.isFollowed()) {
					type = FollowTask.TYPE_UNFOLLOW;
				}
				WbAsyncTask.executeOnExecutor(new FollowTask(type), new Void[0]);
			}
		} else if (v.getId() == R.id.ivAvatar) {
			// 查看个人详细资料
			MapScriptable table = new MapScriptable();
			table.put("uid", mUid);
			AppFactory.instance().triggerEvent(mActivity, "onClickPersonAvatar", table);
		} 
	}
	
	private class FollowTask extends WbAsyncTask {
		
		public static final int TYPE_UNFOLLOW = 0;
		public static final int TYPE_FOLLOW = 1;
		
		private int followType;
		
		public FollowTask(int type) {
			super(getActivity());
			followType = type;
		}

		@Override
		protected Object doInBackground(Object[] params) {
			// The background step returns a Boolean success flag that onPostExecute passes on to
			// showFollowResult.
			return followOrUnfollow((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			showFollowResult((Boolean) result);
		}

		protected Boolean followOrUnfollow(Void... params) {
			boolean isSuccess = false;
			if (followType == TYPE_UNFOLLOW) {
				try {
					long virtualOrgId = GlobalSetting.getVirtualOrgId();
					long virtualVOrgId = GlobalSetting.getVirtualVOrgId();
					MicroblogIdol result =  MicroblogManager.INSTANCE.getMicroblogFriendshipService().unFollowUser(mUid,virtualOrgId,virtualVOrgId);
					isSuccess = result != null;
				}
				catch (DaoException e) {
					// A "not followed" error on unfollow counts as success, since the user is
					// already in the requested state. The same applies to "already followed" on
					// follow.
					if(ErrMsgHelper.getDaoExceptionErrCode(e).equals("MBLOG_USER_NOT_FOLLOWED")){
						isSuccess = true;
					}else{
						// Other errors are kept so showFollowResult can show their message.
						mDaoException = e;
					}
				}
			} else if (followType == TYPE_FOLLOW) {// 关注
				try {
					long virtualOrgId = GlobalSetting.getVirtualOrgId();
					long virtualVOrgId = GlobalSetting.getVirtualVOrgId();
					MicroblogIdol result =  MicroblogManager.INSTANCE.getMicroblogFriendshipService().followUser(mUid, virtualOrgId, virtualVOrgId);
					isSuccess = result != null;
				} catch (DaoException e) {
					if(ErrMsgHelper.getDaoExceptionErrCode(e).equals("MBLOG_USER_FOLLOWED")){
						isSuccess = true;
					}else{
						mDaoException = e;
					}
				}
			}

			return isSuccess;
		}

		protected void showFollowResult(Boolean result) {
			// Skips all UI updates if the fragment is no longer attached.
			if (getActivity() == null) {
				return;
			}
			if (result) {
				mMsg = new StringBuilder();
				if (followType == TYPE_UNFOLLOW) {
					mMicroblogUserPage.setFollowed(false);
					// The fan count is decremented only while positive, so it never shows below 0.
					if(mMicroblogUserPage.getFansNum()>0){
						mMicroblogUserPage.setFansNum(mMicroblogUserPage.getFansNum()-1);
						mTvFollower.setText(String.format(getString(R.string.weibo_fans_num),
								mMicroblogUserPage.getFansNum()));
					}
					mTvFollow.setText(mActivity.getString(R.string.weibo_following_ta));
					mMsg.append(getString(R.string.weibo_unfollow_success));
				} else if (followType == TYPE_FOLLOW) {
					mTvFollow.setText(mActivity.getString(R.string.weibo_unfollow));
					if (mMicroblogUserPage != null) {
						mMicroblogUserPage.setFollowed(true);
						mMicroblogUserPage.setFansNum(mMicroblogUserPage.getFansNum() + 1);
						mTvFollower.setText(String.format(getString(R.string.weibo_fans_num),
								mMicroblogUserPage.getFansNum()));
					}
					mMsg.append(getString(R.string.weibo_follow_success));
				}
				ToastUtils.display(mActivity, mMsg.toString());
			} else {
				// On failure, a missing network connection is reported in place of the stored
				// server error.
				if (!NetWorkUtils.judgeNetWorkStatus(mActivity)) {
					ToastUtils.display(mActivity, R.string.weibo_net_warn_no_network);
				} else {
					ToastUtils.display(mActivity, ErrMsgHelper.getDaoExceptionErrMsg(mActivity, mDaoException));
				}
			}
			isQuickClick = false;
			OptimizeUtil.log(followType == TYPE_UNFOLLOW ? "取消关注" : "关注", mBeginTime);
		}
	}
	
	private class UserInfoTask extends WbAsyncTask {

		public UserInfoTask() {
			super(mActivity);
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return loadUserInfo((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			applyUserCounters((MicroblogUserCounterInfo) result);
		}

		@Override
		protected void onProgressUpdate(Object[] values) {
			applyUserHeader((User[]) values);
		}
		
		protected MicroblogUserCounterInfo loadUserInfo(Void... params) {
			// First lookup uses true. If it returns null, the retry uses false, and the log marks
			// that retry as the cache lookup.
			User user = UserExt.getUserFromUc(mUid, true);
			if (user == null) {
				WeiboLogTool.e(TAG, "get cache user uid = " + mUid);
				user = UserExt.getUserFromUc(mUid, false);
			}
			MicroblogUserCounterInfo microblogUserPage = null;
			// Sends the user to applyUserHeader on the UI thread before the counters request, so
			// the name, background and avatar appear without waiting for it.
			publishProgress(new User[]{user});
			// In guest mode no counters are fetched and null is returned. applyUserCounters then
			// shows the follow button for other users without an error toast.
			if (!GlobalSetting.isGuestMode()) {
				try {
					long virtualOrgId = GlobalSetting.getVirtualOrgId();
					long virtualVOrgId = GlobalSetting.getVirtualVOrgId();
					microblogUserPage = MicroblogServiceFactory.INSTANCE.getMicroblogUserService().getUserPageInfo(mUid, virtualOrgId, virtualVOrgId);
				} catch (DaoException e) {
					e.printStackTrace();
					mDaoException = e;
				}
			}
			return microblogUserPage;
		}

		protected void applyUserHeader(User... values) {
			super.onProgressUpdate(values);
			// Progress can arrive after the activity has gone, so the view is not touched then.
			if (getActivity() == null || getActivity().isFinishing()) {
				return;
			}
			String userName = "";
	        if (values != null) {
	        	User user = values[0];
	        	if(user !=null){
	        		Map<String, Object> orgExInfo = user.getOrgExInfo();
	        		if (orgExInfo != null) {
	    				if(orgExInfo.containsKey("weibo_header_hide")) {
	    					Object isHide = orgExInfo.get("weibo_header_hide");
	    					int isContentHide = 0;
	    					try {
	    						// A value that does not parse as an integer leaves isContentHide
	    						// at 0, so the content stays visible.
	    						isContentHide = Integer.parseInt((String) isHide);
	    					} catch (NumberFormatException e) {
	    						e.printStackTrace();
	    					}
	    					// The flag changes only when the key is present. Otherwise the value
	    					// from an earlier refresh is kept.
	    					mHideContent = (isContentHide == 1);
	    				}
	    				String headerImgUrl = (String) orgExInfo.get("weibo_header_img");
	    				if (!TextUtils.isEmpty(headerImgUrl)) {
	    					if (sBackgroundImgHeight == -1) {
								sBackgroundImgHeight = getActivity().getResources().getDisplayMetrics().widthPixels * 2 / 5;
	    					}
	    					ViewGroup.LayoutParams params = mRlContainer.getLayoutParams();
							// With a header image, the container height is forced to the cached
							// 2/5-width value before the image loads.
							if(params.height != sBackgroundImgHeight){
								params.height = sBackgroundImgHeight;
							}

	    					ImageLoader.getInstance().displayImage(CsManager.getDownCsUrlByRangeDen(headerImgUrl), 
	    							mIvBackground, GlobalSetting.getHomepageCacheOpt());
	    				} else {
	    					mIvBackground.setImageResource(R.drawable.weibo_profile_bg);
	    				}
	        		}
	        		userName = UserExt.getNickName(user);
	        	}else{
	        		// With no user data, the numeric uid is shown as the name.
	        		userName = ""+mUid;
	        	}
	        } else {
	        	userName = ""+mUid;
	        }
	        final String finaluserName = userName;//userName最终值

			// The business nickname is looked up by uid as text and appended right after the user
			// name, with no separator.
			String nickName = BusinessNickNameHelper.getBusinessNickName(""+mUid);
			final String fullName = userName + nickName;

			if (TextUtils.isEmpty(nickName)){
				mTvName.setText(userName);
			}else{
				showTvWithNickName(fullName);
			}
			// 增加观察者,监听某uid的业务昵称数据变化
			List<IKvDataProvider> list = BusinessNickNameHelper.getBusinessNickNameProvider();
			if (list != null) {
				// The previous observer is kept so it can be removed from each provider. Otherwise
				// every refresh would leave another live callback.
				IKvDataObserver lastObserver = mBusinessNickNameObserver;
				mBusinessNickNameObserver = new IKvDataObserver() {
					@Override
					public void onChange(KvDataProviderBase kvDataProviderBase, String key, String value) {
						WeiboLogTool.i(TAG, "回调uid的值为:" + key + "业务昵称的值为:" + value);
						String fullName = "";
						// A null nickname value leaves the shown name unchanged.
						if (value != null) {
							fullName = finaluserName + value;
							showTvWithNickName(fullName);
						}
					}
				};
				for (IKvDataProvider kvDataProviderBase : list) {
					// The last header update's observer is replaced, keyed by uid; its callback
					// redraws the name with the business nickname appended.
					if (lastObserver != null) {
						kvDataProviderBase.removeObserver(lastObserver);
					}
					kvDataProviderBase.addObserver("" + mUid, mBusinessNickNameObserver);
				}
			}

			//初始化Header上关注/粉丝/头像等
			initComponentValue();
		}

		protected void applyUserCounters(
			MicroblogUserCounterInfo microblogUserPage) {
			super.onPostExecute(microblogUserPage);
			if (getActivity() == null || getActivity().isFinishing()) {
				return;
			}
			// Counters are stored for FollowTask, which uses them to pick follow or unfollow and
			// to adjust the fan count.
			if(microblogUserPage != null){
	        	mMicroblogUserPage = microblogUserPage;
	        	
	        	setRelationInfo(mMicroblogUserPage.getIdosNum(),mMicroblogUserPage.getFansNum());
	        	if(!isMy){
	        		int visible = View.VISIBLE;
	        		mTvFollow.setVisibility(visible);
	        		if(!microblogUserPage.isFollowed()){
	        			mTvFollow.setText(R.string.weibo_following_ta);
	        		}else{
	        			mTvFollow.setText(R.string.weibo_cancel_follow);
	        		}
	        	}
		    }else{
		    	if(!isMy){
		    		mTvFollow.setVisibility(View.VISIBLE);
		    		mTvFollow.setText(R.string.weibo_following_ta);
		    	}
		    	// A null result outside guest mode means the request failed, and the stored
		    	// DaoException supplies the toast text.
		    	if(!GlobalSetting.isGuestMode()){
			    	ToastUtils.display(mActivity, ErrMsgHelper.getDaoExceptionErrMsg(mActivity, mDaoException));
		    	}
		    }
		    OptimizeUtil.log("个人主页信息", mBeginTime);
		}
	}
	
	private BroadcastReceiver mChangeAvatarReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The 80 and 120 sizes are cleared before the 120 avatar is redisplayed, so the view
			// reloads the new image. The larger sizes are cleared at the end.
			HeadImageLoader.clearAvatarCache(mUid, CsManager.CS_FILE_SIZE.SIZE_80, CsManager.CS_FILE_SIZE.SIZE_120);
			if (mIvAvatar != null) {
				ContentServiceAvatarManager.displayAvatar(mUid, mIvAvatar, CsManager.CS_FILE_SIZE.SIZE_120);
			}
			if(mActivity instanceof MicroblogHomePageActivity) {
				((MicroblogHomePageActivity) mActivity).onChangeAvatarSuccess();
			}
			ToastUtils.display(SdkManager.sharedManager().getApp(), R.string.weibo_change_avatar_success);
			HeadImageLoader.clearAvatarCache(mUid, CsManager.CS_FILE_SIZE.SIZE_160, CsManager.CS_FILE_SIZE.SIZE_240, 
					CsManager.CS_FILE_SIZE.SIZE_320, CsManager.CS_FILE_SIZE.SIZE_640);
		}
	};
}
