/*
 * Registers the forum as an app-factory component: it turns its configuration into public static
 * switches, wires the forum and interaction libraries to server URLs and the current uid, and maps
 * page names and named events onto activities and handler methods. The lifecycle methods come
 * first. onInit copies properties into the static PROPERTY_ fields, and until it runs those fields
 * hold their declared defaults. afterInit builds the library config and binds event names to
 * method names of this class by string. Page requests then go through goPage, which starts an
 * activity, or getPage, which returns a wrapper. Event handlers answer with MapScriptable results
 * or send broadcasts, and the static helpers fire avatar and praise events.
 */
package com.nd.forum;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.common.android.utils.SdCardUtils;
import com.nd.android.cmtirt.ICmtIrtConfigInterface;
import com.nd.android.forum.IForumConfig;
import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.contentService.ContentService;
import com.nd.schoollife.ForumExtendConfig;
import com.nd.schoollife.GlobalSetting;
import com.nd.schoollife.bussiness.bean.FourmUnreadInfo;
import com.nd.schoollife.bussiness.bean.PostInfoBean;
import com.nd.schoollife.bussiness.bean.PostInfoBeanList;
import com.nd.schoollife.bussiness.service.ForumPostServiceExt;
import com.nd.schoollife.bussiness.service.MessageCenterService;
import com.nd.schoollife.common.utils.ui.LogUtil;
import com.nd.schoollife.ui.community.activity.CommunityHomeActivity;
import com.nd.schoollife.ui.community.activity.CommunityInfoActivity;
import com.nd.schoollife.ui.community.activity.CommunitySquareActivity;
import com.nd.schoollife.ui.community.activity.CreateCommunityActivity;
import com.nd.schoollife.ui.community.activity.ForumMyActivity;
import com.nd.schoollife.ui.post.activity.CommentDetailActivity;
import com.nd.schoollife.ui.post.activity.PostDetailActivity;
import com.nd.schoollife.ui.post.activity.PostSendActivity;
import com.nd.schoollife.ui.square.activity.MessageActivity;
import com.nd.schoollife.ui.square.bean.MessageNumInfo;
import com.nd.schoollife.ui.square.view.widget.SubscribeView;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.datalayer.manager.SdkManager;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.ActivityStack2;

/**
 * Forum服务层入口类</br>
 * 
 */
public class ForumComponent extends ComponentBase {

	/**
	 * Page names that goPage and getPage compare against; getPage has no branch for
	 * PAGE_MY_SECTION_AND_POST_PAGE, so only goPage can open that page.
	 */
	private static final String PAGE_HOT_SECTION_LIST = "forumHotSectionList";
	private static final String PAGE_SECTION_DETAIL = "forumSectionDetail";
	private static final String PAGE_SECTION_HOME_PAGE = "forumSectionHomePage";
	private static final String PAGE_CREATE_SECTION = "forumCreateSection";
	private static final String PAGE_POST_SEND_PAGE = "forumPostSendPage";
	private static final String PAGE_MESSAGEBOX_PAGE = "forumMessageBoxPage";
	private static final String PAGE_POST_DETAIL_PAGE = "forumPostDetailPage";
	private static final String PAGE_MY_SECTION_AND_POST_PAGE = "forumMySectionAndPostPage";
	private static final String PAGE_THREAD_DETAIL_PAGE = "forumThreadDetailPage";
	/**
	 * Keeps the default false until onInit reads "approvalJoinSection".
	 */
	public static boolean PROPERTY_APPROVAL_JOIN_SECTION = false;
	/**
	 * Null until onInit reads "textJoinSection".
	 */
	public static String PROPERTY_TEXT_JOIN_SECTION = null;
	// 主页头像点击事件 
	public static final String PROPERTY_HOME_PAGE = "onClickAvatar";
	/**
	 * Payload key for the avatar event; the long overload of goAvatarPage writes the same text
	 * "uid" as a literal, so both must change together.
	 */
	public static final String HOME_PAGE_UID_PARA = "uid";
	//小组首页传递从前台传递过来的数据
	public static final String GET_OR_CREATE_SECTION = "getOrCreateSection";
	//是否隐藏订阅按钮
	public static boolean PROPERTY_SUBSCRIBE_BUTTON_HIDE = false;
	//是否隐藏小组人数和主题数
	public static boolean PROPERTY_FORUM_INFO_HIDE = false;
	/**
	 * Loaded in onInit from the "forumHotTagHidden" property.
	 */
	public static boolean PROPERTY_HOT_VALUE_HIDE = false;
	//forumSortTagHidden  是否隐藏排序标签，默认false显示
	public static boolean PROPERTY_HOT_SORT_HIDE = false;
    /**
     * Loaded in onInit from "ForumAtListIsIMStyle".
     */
    public static boolean PROPERTY_AT_IM_STYLE = false;
	//创建贴子的间隔时间:毫秒
	public static long PROPERTY_CREATE_POST_SPACING_INTERVAL = 15 * 1000;
    //小组事件  退出小组事件通知
    public static final String EVENT_ON_QUIT_SECTION = "onQuitSection";

    //前台是否有访问创建小组的权限    默认有
    public static boolean PROPERTY_ACCESS_CREATE = true;

    /**
     * Loaded in onInit from "forum_social_share_weburl".
     */
    public static String PROPERTY_SHARE_WEBURL = null;

	/**
	 * Runs the emotion, image loader and content service setup, each with an application-level
	 * context or handler.
	 */
	@Override
	public void afterInitByAsyn() {
		super.afterInitByAsyn();
		EmotionManager.getInstance().initData(getContext());
		// 初始化图片加载器
		ForumExtendConfig.initImageLoader(getContext());
		ContentService.instance.initDentry(
				AppFactory.instance().getUiHandler(),
				SdkManager.sharedManager().getApp().getApplicationContext());
	}

	/**
	 * The config keys do not match the field names (for example "forumSortTagHidden" feeds
	 * PROPERTY_HOT_SORT_HIDE), so renaming a key means updating the string here.
	 */
	@Override
	public void onInit() {
		PROPERTY_APPROVAL_JOIN_SECTION = getPropertyBool(
				"approvalJoinSection", false);
		PROPERTY_TEXT_JOIN_SECTION = getProperty("textJoinSection");
		PROPERTY_SUBSCRIBE_BUTTON_HIDE = getPropertyBool("subscribeButtonHide",false);
		PROPERTY_FORUM_INFO_HIDE = getPropertyBool("forumInfoHide",false);
		// The property is in seconds and is turned into milliseconds: a value of 20 gives 20000,
		// and a missing one gives 15000. The product is computed as int before widening to long,
		// so it stays exact only up to 2147483 seconds.
		PROPERTY_CREATE_POST_SPACING_INTERVAL = getPropertyInt("createPostSpacingInterval", 15) * 1000;
		PROPERTY_HOT_VALUE_HIDE = getPropertyBool("forumHotTagHidden", false);

		PROPERTY_HOT_SORT_HIDE = getPropertyBool("forumSortTagHidden", false);
        PROPERTY_AT_IM_STYLE = getPropertyBool("ForumAtListIsIMStyle", false);
        // Unlike the other switches, this one defaults to true, so creating a section stays
        // allowed unless "forumCreateSection" is set to false.
        PROPERTY_ACCESS_CREATE = getPropertyBool("forumCreateSection",true);
	
	PROPERTY_SHARE_WEBURL = getProperty("forum_social_share_weburl");
	}

	@Override
	public void afterInit() {
		super.afterInit();
		
		// Only logged; the environment does not change any setting here.
		ProtocolConstant.ENV_TYPE ENV = getEnvironment();
		LogUtil.d("ForumComponent", "ENV:" + ENV);
		/**
		 * forum 构造函数初始化
		 */
		ForumExtendConfig.initConfig(SdkManager.sharedManager().getApp().getApplicationContext(),
				new IForumConfig() {
					@Override
					public long getCurrentUid() {
						return GlobalSetting.getUid();
					}

					@Override
					public String getForumUrl() {
						// The URL is looked up on every call, not stored, so it reflects the
						// config at the time the library asks for it.
						return ForumComponent.this.getServerUrl("forum_url");
					}
				}, new ICmtIrtConfigInterface() {
					@Override
					public long getCurrentUid() {
						return GlobalSetting.getUid();
					}

					@Override
					public String getCmtIrtUrl() {
						// Uses the same lookup as the forum URL, but with the "interaction_url"
						// key.
						return ForumComponent.this.getServerUrl("interaction_url");
					}
				});

		// Each registration links an event name to a method of this class by its name as a string.
		// Renaming or changing the signature of a handler such as getForumSameCityPostFragment
		// silently breaks that link.
		AppFactory.instance().registerEvent(getContext(), "f_get_forum_same_city_post_fragment",
				getId(), "getForumSameCityPostFragment", true);
		
		AppFactory.instance().registerEvent(getContext(), "f_get_forum_all_post_fragment", getId(),
				"getForumAllPostFragment", true);
		
		AppFactory.instance().registerEvent(getContext(), "f_get_forum_hot_post_fragment", getId(),
				"getForumHotPostFragment", true);
		
		AppFactory.instance().registerEvent(getContext(), "f_get_forum_unread_message_num", getId(),
				"getForumUnreadMessageNum", true);
		
		AppFactory.instance().registerEvent(getContext(),"f_refresh_forum_same_city_fragment", getId(), "refreshSameCityFragment",
				true);
		
		AppFactory.instance().registerEvent(getContext(),"f_pull_down_refresh_same_city_fragment", getId(), "pullDownRefreshSameCityFragment",
		true);
		
		AppFactory.instance().registerEvent(getContext(),"f_pull_down_refresh_hot_post_fragment", getId(), "pullDownRefreshHotPostFragment",
		true);

		AppFactory.instance().registerEvent(getContext(),"f_pull_down_refresh_all_fragment", getId(), "pullDownRefreshAllFragment",
		true);

		// Bound to getMaxData, which takes a Context plus the data, like getCacheInfo and
		// enterSpecialSectionHome.
		AppFactory.instance().registerEvent(getContext(), "forum_get_max_data",getId(), "getMaxData",true);

        // 添加应用与设置事件
        AppFactory.instance().registerEvent(getContext(), "event_appsetting_get_cache_info", getId(), "getCacheInfo");
        // 专区主页面
        AppFactory.instance().registerEvent(getContext(), "event_forum_special_sectionhome", getId(), "enterSpecialSectionHome", true);
	}

	/**
	 * 获取服务器路径
	 * @param serverKey
	 * @return
	 */
	private String getServerUrl(String serverKey) {

		// Returns null for an empty key, a missing config manager or a missing service bean.
		// Otherwise it reads this component's own bean, found by getId().
		String result = null;
		if (!TextUtils.isEmpty(serverKey)) {
			IConfigManager configManager = AppFactory.instance().getConfigManager();
			if (configManager != null) {
				IConfigBean configBean = configManager.getServiceBean(getId());
				if (configBean != null) {
					// The default of null is also what a bean without this key yields.
					result = configBean.getProperty(serverKey, null);
				}
			}
		}

		return result;
	}

	/**
	 * Does nothing; the component releases nothing here.
	 */
	@Override
	public void onDestroy() {
		
	}

	@Override
	public void goPage(Context ctx, PageUri pageUri) {
		// Assumes pageUri is not null; getPageName is called before any check.
		String pageName = pageUri.getPageName();
		LogUtil.d("ForumComponent", "goPage pageName:" + pageName);

		// Each recognised name starts one activity with ctx. An unknown name is only logged.
		if (PAGE_HOT_SECTION_LIST.equals(pageName)) {
			Intent intent = new Intent(ctx, CommunitySquareActivity.class);
			// 参数支持入口小组广场页面
            int topPage = 0;
            int secondPage = 0;
			Map<String, String> param = pageUri.getParam();
			if (param != null) {
				// The back-button flag is passed on as the caller's string, and only when the
				// caller supplied it.
				if (param.containsKey("forum_home_back_btn")) {
					intent.putExtra("forum_home_back_btn",
							param.get("forum_home_back_btn"));
				}

				// Maps the page number to the tab pair: 1 gives (0,0), 2 gives (0,1), 3 gives
				// (1,0). Any other number leaves (0,0), and text that is not a number throws
				// inside the try and also leaves (0,0).
				if (param.containsKey("page")) {
					int mTabPage;
					try {
						mTabPage = Integer.parseInt(param.get("page"));
						switch (mTabPage) {
							case 1:// 我创建的
                                topPage = 0;
                                secondPage = 0;
                                break;
							case 2:// 我订阅的
                                topPage = 0;
                                secondPage = 1;
                                break;
							case 3:// 小组广场
                                topPage = 1;
                                break;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
            intent.putExtra("top_page", topPage);
            intent.putExtra("second_page", secondPage);
			ctx.startActivity(intent);
		} else if (PAGE_SECTION_DETAIL.equals(pageName)) {
			Intent intent = new Intent(ctx, CommunityInfoActivity.class);
			// The section id travels as a String under the LONG_ key, or as null when the URI has
			// no parameters.
			intent.putExtra("LONG_TEAM_OR_COMMUNITY_ID", pageUri.getParam() == null ? null : pageUri.getParam()
					.get("sectionId"));
			ctx.startActivity(intent);
		} else if (PAGE_SECTION_HOME_PAGE.equals(pageName)) {
			Intent intent = new Intent(ctx, CommunityHomeActivity.class);
			intent.putExtra("LONG_TEAM_OR_COMMUNITY_ID", pageUri.getParam() == null ? null : pageUri.getParam()
					.get("sectionId"));
			ctx.startActivity(intent);
		} else if (PAGE_CREATE_SECTION.equals(pageName)) {
			Intent intent = new Intent(ctx, CreateCommunityActivity.class);
			ctx.startActivity(intent);
		} else if (PAGE_POST_SEND_PAGE.equals(pageName)) {
			Intent intent = new Intent(ctx, PostSendActivity.class);
			intent.putExtra("LONG_TEAM_OR_COMMUNITY_ID", pageUri.getParam() == null ? null : pageUri.getParam()
					.get("sectionId"));
			ctx.startActivity(intent);
		} else if (PAGE_MESSAGEBOX_PAGE.equals(pageName)) {
			Intent intent = new Intent(ctx, MessageActivity.class);
			ctx.startActivity(intent);
		} else if (PAGE_POST_DETAIL_PAGE.equals(pageName)) {
			// Without parameters, no activity is started for this page; only a log line is
			// written.
			Map<String, String> params = pageUri.getParam();
			if (params != null) {
				Intent intent = new Intent(ctx, PostDetailActivity.class);
				intent.putExtra("INT_POST_ID",
						params.get("postId"));
				ctx.startActivity(intent);
			} else {
				LogUtil.d("ForumComponent", "forumPostDetailPage param is null");
			}
		} else if (PAGE_MY_SECTION_AND_POST_PAGE.equals(pageName)) {
			Intent intent = new Intent(ctx, ForumMyActivity.class);
			// Stays 0 when parsing fails. A missing param map throws NullPointerException and a
			// missing or non-numeric "tabId" throws NumberFormatException, and the catch handles
			// both.
			int tabId = 0;
			try {
				tabId = Integer.parseInt(pageUri.getParam().get("tabId"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			intent.putExtra("PARAM_TAB_ID", tabId);
			ctx.startActivity(intent);
		} else if (PAGE_THREAD_DETAIL_PAGE.equals(pageName)) {
			// Sends the URI's "threadId" value to the comment detail screen as "comment_id".
			Map<String, String> params = pageUri.getParam();
			if (params != null) {
				Intent intent = new Intent(ctx, CommentDetailActivity.class);
				intent.putExtra("comment_id",
						params.get("threadId"));
				ctx.startActivity(intent);
			} else {
				LogUtil.d("ForumComponent", "forumThreadDetailPage param is null");
			}
		} else {
			LogUtil.d("ForumComponent", "goPage pageName:" + pageName + "--not found");
		}
	}

	@Override
	public PageWrapper getPage(Context ctx, PageUri pageUri) {
		// Stays null for unknown page names, including forumMySectionAndPostPage, so callers must
		// handle a null wrapper.
		PageWrapper pageWrapper = null;
		String pageName = pageUri.getPageName();
		LogUtil.d("ForumComponent", "getPage pageName:" + pageName);

		if (PAGE_HOT_SECTION_LIST.equals(pageName)) {
			pageWrapper = new PageWrapper(CommunitySquareActivity.class.getName());

            // Always "0" here, whereas goPage forwards the caller's value when one is given.
            pageWrapper.setParam("forum_home_back_btn","0");

            int topPage = 0;
            int secondPage = 0;
            Map<String, String> param = pageUri.getParam();
            // Uses the same page-to-tab mapping as goPage: 1 gives (0,0), 2 gives (0,1), 3 gives
            // (1,0).
            if (param != null && param.containsKey("page")) {
                int mTabPage;
                try {
                    mTabPage = Integer.parseInt(param.get("page"));

                    switch (mTabPage) {
                        case 1:// 我创建的
                            topPage = 0;
                            secondPage = 0;
                            break;
                        case 2:// 我订阅的
                            topPage = 0;
                            secondPage = 1;
                            break;
                        case 3:// 小组广场
                            topPage = 1;
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The tab indices are stored as text because wrapper parameters are strings;
            // "top_page" becomes "1" for page 3.
            pageWrapper.setParam("top_page", String.valueOf(topPage));
            pageWrapper.setParam("second_page",String.valueOf(secondPage));

		} else if (PAGE_SECTION_DETAIL.equals(pageName)) {
			pageWrapper = new PageWrapper(CommunityInfoActivity.class.getName());
			Map<String, String> params = pageUri.getParam();
			if (params != null) {

				pageWrapper.setParam("LONG_TEAM_OR_COMMUNITY_ID",
						params.get("sectionId"));

			}
		} else if (PAGE_SECTION_HOME_PAGE.equals(pageName)) {
			pageWrapper = new PageWrapper(CommunityHomeActivity.class.getName());
			Map<String, String> params = pageUri.getParam();
			if (params != null) {
				pageWrapper.setParam("LONG_TEAM_OR_COMMUNITY_ID",
						params.get("sectionId"));
			}
		} else if (PAGE_CREATE_SECTION.equals(pageName)) {
			pageWrapper = new PageWrapper(CreateCommunityActivity.class.getName());
		} else if (PAGE_POST_SEND_PAGE.equals(pageName)) {
			pageWrapper = new PageWrapper(PostSendActivity.class.getName());
			Map<String, String> params = pageUri.getParam();
			if (params != null) {
				pageWrapper.setParam("LONG_TEAM_OR_COMMUNITY_ID",
						params.get("sectionId"));
			}
		} else if (PAGE_MESSAGEBOX_PAGE.equals(pageName)) {
			pageWrapper = new PageWrapper(MessageActivity.class.getName());
		} else if (PAGE_POST_DETAIL_PAGE.equals(pageName)) {
			// Unlike goPage, a wrapper is returned even without parameters; it simply carries no
			// post id.
			pageWrapper = new PageWrapper(PostDetailActivity.class.getName());
			Map<String, String> params = pageUri.getParam();
			if (params != null) {
				pageWrapper.setParam("INT_POST_ID",
						params.get("postId"));
			} else {
				LogUtil.d("ForumComponent", "forumPostDetailPage param is null");
			}
		}else if (PAGE_THREAD_DETAIL_PAGE.equals(pageName)) {
			pageWrapper = new PageWrapper(CommentDetailActivity.class.getName());
			Map<String, String> params = pageUri.getParam();
			if (params != null) {
				pageWrapper.setParam("comment_id",
						params.get("threadId"));
			} else {
				LogUtil.d("ForumComponent", "forumThreadDetailPage param is null");
			}
		} else {
			LogUtil.d("ForumComponent", "getPage pageName:" + pageName + "--not found");
		}

		return pageWrapper;
	}
	
	/**
	 * The body is empty, so the callback listener is never invoked.
	 */
	@Override
	public void goPageForResult(PageUri pageUri,
			ICallBackListener callBackListener) {
		
	}

	/**
	 ///////////////////////BEGIN
	 * 获取同城Fragment事件接口
	 * forumId 论坛id 
	 * cityCode 城市区号
	 */
	public MapScriptable getForumSameCityPostFragment(MapScriptable contextData) {
		LogUtil.d("ForumComponent", "invoke getForumSameCityPost method");
		MapScriptable result = new MapScriptable();
		// Returns an empty map when contextData is null or when building the view throws.
		if (contextData != null) {
			try {
				// String.valueOf turns a missing key into the text "null", not a null reference,
				// so SubscribeView receives "null" as the city code or forum id.
				String cityCode = String.valueOf(contextData.get("city_code"));
				String forumId = String.valueOf(contextData.get("forum_id"));

				boolean isNeedTopAndRecommend = false;
				try {
					// A missing key unboxes null and throws NullPointerException, and a
					// non-Boolean value throws ClassCastException. Both are caught, so the flag
					// stays false.
					isNeedTopAndRecommend = (Boolean) contextData.get("is_need_top_recommend");// 	是否需要置顶帖和推荐帖
				} catch (Exception e) {
					e.printStackTrace();
				}

				// The view is returned under "same_city_fragment" for the caller to read.
				result.put("same_city_fragment", SubscribeView.newInstance(cityCode,forumId, isNeedTopAndRecommend));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * 获取论坛主页 全帖 fragment 接口
	 * forumId 论坛id 
	 * @return
	 */
	public MapScriptable getForumAllPostFragment(MapScriptable contextData) {
		LogUtil.d("ForumComponent", "invoke getForumAllPostFragment method");
		MapScriptable result = new MapScriptable();
		
		if (contextData != null) {
			try {
				// As in the same-city handler, a missing "forum_id" becomes the text "null".
				String formId = String.valueOf(contextData.get("forum_id"));
				
				boolean isNeedTopAndRecommend = false;
				try {
					isNeedTopAndRecommend = (Boolean) contextData.get("is_need_top_recommend");// 	是否需要置顶帖和推荐帖
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				// Uses the two-argument overload, with no city code; the result key is
				// "all_post_fragment".
				result.put("all_post_fragment", SubscribeView.newInstance(formId,isNeedTopAndRecommend));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * 获取论坛热门列表接口
	 * @param contextData
	 * @return
	 */
	public MapScriptable getForumHotPostFragment(MapScriptable contextData) {
		LogUtil.d("ForumComponent", "invoke getForumHotPostFragment method");
		MapScriptable result = new MapScriptable();
		// Only the null check uses contextData; its contents are ignored.
		if (contextData != null) {
			try {
				// The argument 1 is the same number that pullDownRefreshHotPostFragment sends as
				// list_type.
				result.put("hot_post_fragment", SubscribeView.newInstance(1));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * 获取消息盒子中未读消息数目 接口
	 * @param contextData
	 * @return
	 */
	public MapScriptable getForumUnreadMessageNum(MapScriptable contextData) {
		LogUtil.d("ForumComponent", "invoke getForumUnreadMessageNum method");
		// The unread info goes to MessageNumInfo before the null check, so a null result is passed
		// there as well.
		FourmUnreadInfo unreadInfo = MessageCenterService.INSTANCE
				.getUnreadInfo();

		// 更新小组首页的未读数
		MessageNumInfo.INSTANCE.setMessageCount(unreadInfo);
		MapScriptable mapScriptable = new MapScriptable();
		if (unreadInfo != null) {
			// Reports the total count, or 0 when no unread info is available.
			mapScriptable.put("unread_info", unreadInfo.getAllCount());
		} else {
			mapScriptable.put("unread_info", 0);
		}
		return mapScriptable;
	}

	/**
	 * 刷新同城fragment事件
	 */
	public MapScriptable refreshSameCityFragment(MapScriptable contextData) {
		LogUtil.d("ForumComponent", "invoke getForumUnreadMessageNum method");
		if (contextData != null) {
			// Sends forum_id and city_code as strings; a missing key becomes "null". Nothing is
			// sent for null contextData, and the input is returned unchanged.
			Intent intent = new Intent("BROADCAST_REFRESH_SAME_CITY_POST_LIST");
			// 论坛id
			intent.putExtra("forum_id", String.valueOf(contextData.get("forum_id")));
			// 城市区号
			intent.putExtra("city_code", String.valueOf(contextData.get("city_code")));

			SdkManager.sharedManager().getApp().getApplicationContext().sendBroadcast(intent);
		}
		return contextData;
	}
	
	/**
	 * 下拉刷新同城fragment事件
	 * @param contextData
	 * @return
	 */
	public MapScriptable pullDownRefreshSameCityFragment(MapScriptable contextData) {
		LogUtil.d("ForumComponent", "invoke pullDownRefreshSameCityFragment method");
		
		// All three pull-down handlers send the same action and differ only in list_type: 5 here,
		// 1 for hot posts and 6 for all posts.
		Intent intent = new Intent("BROADCAST_PULL_DOWN_TO_REFRESH_SUBSCRIBVIEW");
		int type = 5;
		intent.putExtra("list_type", type);

		SdkManager.sharedManager().getApp().getApplicationContext().sendBroadcast(intent);
		
		return contextData;
	}
	
	/**
	 * 下拉刷新热门fragment事件
	 * @param contextData
	 * @return
	 */
	public MapScriptable pullDownRefreshHotPostFragment(MapScriptable contextData) {
		LogUtil.d("ForumComponent", "invoke pullDownRefreshHotPostFragment method");
		
		Intent intent = new Intent("BROADCAST_PULL_DOWN_TO_REFRESH_SUBSCRIBVIEW");
		int type = 1;
		intent.putExtra("list_type", type);

		SdkManager.sharedManager().getApp().getApplicationContext().sendBroadcast(intent);
		
		return contextData;
	}
	
	/**
	 * Sends the shared pull-down action with list_type 6 and returns the input untouched.
	 */
	public MapScriptable pullDownRefreshAllFragment(MapScriptable contextData) {
		LogUtil.d("ForumComponent", "invoke pullDownRefreshAllFragment method");
		
		Intent intent = new Intent("BROADCAST_PULL_DOWN_TO_REFRESH_SUBSCRIBVIEW");
		int type = 6;
		intent.putExtra("list_type", type);

		SdkManager.sharedManager().getApp().getApplicationContext().sendBroadcast(intent);
		
		return contextData;
	}
	
	///////////////////////END
	public MapScriptable getMaxData(Context context, MapScriptable contextData) {
		// Reads the cached hot list for the current uid. max_data is the pid of the first entry's
		// main post, as text. For example, a first main post with pid 9876 gives "9876".
		PostInfoBeanList pList= new ForumPostServiceExt().getCacheHotPostList(GlobalSetting.getUid());
		// "0" is the answer when there is no cached list, the list is empty, or the first entry
		// has no main post.
		String max_data = "0";
		MapScriptable  result = new MapScriptable<String,String>() ;
		if(null != pList){
			List<PostInfoBean> list = pList.getList();
			if(null != list && list.size() >0){
				if(null != list.get(0).getMainPost()){
					max_data  =   ""+ list.get(0).getMainPost().getPid() ;
				}
			}
		} 
		result.put("max_data",max_data );
		return  result ;
	}
	
	/**
	 * 将前台传递的所有参数转交给小组首页
	 * @param contextData
	 * @return
	 */
    public MapScriptable enterSpecialSectionHome(Context context, MapScriptable contextData) {
    	// All entries are copied into a HashMap, because Bundle.putSerializable needs a
    	// Serializable object. Every value must therefore be serializable too, or writing the
    	// extras fails. Null contextData starts nothing.
    	if(contextData != null){
    		Intent intent = new Intent(context, CommunityHomeActivity.class);
			HashMap<String,Object> requestMap = new HashMap<String, Object>();
			Iterator<Map.Entry<String, Object>> list = contextData.entrySet().iterator();
			while (list.hasNext()) {
				Map.Entry<String, Object> data = list.next();
				requestMap.put(data.getKey(), data.getValue());
			}
			Bundle bundle = new Bundle();
			// The whole map is passed under GET_OR_CREATE_SECTION as a single extra.
			bundle.putSerializable(GET_OR_CREATE_SECTION, requestMap);
			intent.putExtras(bundle);
			context.startActivity(intent);
    	}
        return contextData;
	}
    
    
    /**
     * Builds one array of three cache entries, tagged with type 2 for the image cache, 1 for the
     * ORM database file and 3 for the internal and SD cache directories. A JSONException leaves
     * the result map empty.
     */
    public MapScriptable getCacheInfo(Context context, MapScriptable contextData) {
        MapScriptable result = new MapScriptable();
        try {
        	JSONArray datas = new JSONArray();
			File imageCacheDir = StorageUtils.getIndividualCacheDirectory(context, "schoollife");
        	// An empty path is reported when the image cache directory is missing or does not
        	// exist.
        	String imageCachePath = "";
        	if (imageCacheDir !=null && imageCacheDir.exists()) {
        		imageCachePath = imageCacheDir.getAbsolutePath();
    		} 
        	JSONObject imageObj = buildCacheJson(2, imageCachePath);
        	datas.put(imageObj);
        	
        	// getDatabasePath only builds the path, so it is reported even if the database file
        	// has not been created yet.
        	String dbPath = context.getApplicationContext().getDatabasePath("smartcanOrmAutoCreate.db").getAbsolutePath();
        	JSONObject dbObj = buildCacheJson(1, dbPath);
        	datas.put(dbObj);
        	
        	// Type 3 is the only entry with two paths: the internal store cache first, then the SD
        	// card cache.
        	JSONObject intSdObj = buildCacheJson(3, SdCardUtils.getInternalStoreCacheDir(context), SdCardUtils.getSDCardCacheDir(context));
        	datas.put(intSdObj);

        	result.put("cache_info", datas);
		} catch (JSONException e) {
			e.printStackTrace();
		}
        return result;
	}
    
    /**
     * Produces objects shaped like {"type":3,"paths":[a,b]}, with paths kept in argument order.
     * With no paths, the result has an empty array.
     */
    private JSONObject buildCacheJson(int type, String... paths) throws JSONException {
    	JSONObject cache = new JSONObject();
    	cache.put("type", type);
    	JSONArray pathArr = new JSONArray();
    	if (paths != null && paths.length > 0) {
    		for (String string : paths) {
    			pathArr.put(string);
			}
    	}
    	cache.put("paths", pathArr);
    	return cache;
    }

    /**
     * 跳转用户信息页
     *
     * @param ctx
     * @param user
     */
    public static void goAvatarPage(final Context ctx, final User user) {
        // A null user is ignored. Otherwise the uid goes out in the onClickAvatar event, and any
        // exception from triggering it is printed.
        if (user != null) {
            try {
                MapScriptable<String, Long> contextData = new MapScriptable<String, Long>();
                contextData.put(HOME_PAGE_UID_PARA, user.getUid());

                AppFactory.instance().triggerEvent(ctx, PROPERTY_HOME_PAGE,
                        contextData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same event and payload as the User overload, but it starts from a raw uid and needs no null
     * check.
     */
    public static void goAvatarPage(Context ctx, long uid) {

        try {
            MapScriptable<String, Long> contextData = new MapScriptable<String, Long>();
            contextData.put("uid", uid);

            AppFactory.instance().triggerEvent(ctx, PROPERTY_HOME_PAGE,
                    contextData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



	@Override
	public void loginInEvent(MapScriptable contextData) {

		super.loginInEvent(contextData);

		// The user info request runs on a new thread, and its result is discarded. A null current
		// user raises an exception that is caught and printed.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try{
					// 获取当前用户信息
					UCManager.getInstance().getCurrentUser().getUserInfo();
				}catch (Exception e){
					e.printStackTrace();
				}

			}
		}).start();

	}

	@Override
	public void logOutEvent(MapScriptable contextData) {
		super.logOutEvent(contextData);
		LogUtil.d("ForumComponent", "logOutEvent");
		// Runs after the base logout handling has finished.
		ActivityStack2.finishAll();
	}

    ////////////////////////////////社会化组件
    public static void triggerPraisePostEvent(String postId, long puid){
        // The payload holds the current uid, the post id and the puid. The global application
        // context is used, so callers need no context of their own.
        MapScriptable<String, Object> contextData = new MapScriptable<String, Object>();
        contextData.put("uid", GlobalSetting.getUid());
        contextData.put("id", postId);
        contextData.put("puid", puid);
        AppFactory.instance().triggerEvent(GlobalSetting.applicationContext, "forum_praise_post",
                contextData);
    }

    /**
     * Same payload as triggerPraisePostEvent, sent under "forum_cancelPraise_post", so the two
     * must keep matching keys.
     */
    public static void triggerCancelPraisePostEvent(String postId, long puid){
        MapScriptable<String, Object> contextData = new MapScriptable<String, Object>();
        contextData.put("uid", GlobalSetting.getUid());
        contextData.put("id", postId);
        contextData.put("puid", puid);
        AppFactory.instance().triggerEvent(GlobalSetting.applicationContext, "forum_cancelPraise_post",
                contextData);
    }
}
