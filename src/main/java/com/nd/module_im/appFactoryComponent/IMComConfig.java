/*
 * Static, process-wide switches for the IM component. Visibility flags, sort strings, reminder
 * flags and page URIs are stored by setters and read back by getters, with defaults given at the
 * field declarations. Availability checks instead ask the app factory, at call time, whether a
 * component with a given id is registered, or ask the virtual-org manager for a name.
 * getForceLogoutPageUri is the only getter that writes a default back into its field. The fields
 * have no synchronization, so values set on one thread are not guaranteed to be seen on another.
 */
package com.nd.module_im.appFactoryComponent;

import android.text.TextUtils;

import com.nd.android.smartcan.vorg.VORGManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.vm.PageUri;

/**
 * IM组件的一些配置选择控制
 *
 */
public final class IMComConfig {

	/**
	 * The org tree, org search, recent-contact right button and org code are shown by default
	 * until a setter turns them off.
	 */
	private static boolean sOrgTreeVisable = true;
	private static boolean sOrgSearchAvailable = true;
	private static boolean sRecentContactRightBtnVisible = true;
	private static boolean sOrgCodeVisable = true;
	/**
	 * The feedback name and uid stay null until set, and the getters return null in that case.
	 */
	private static String sBugFeedBackName;
	private static String sBugFeedBackUid;
	/**
	 * There is no initializer, so the contact tab starts hidden.
	 */
	private static boolean sShowContactTabInRecentList;
	/**
	 * Null until set. getForceLogoutPageUri replaces a null page, or one with an empty URL, with
	 * the logout page.
	 */
	private static PageUri sForceLogoutPageUri;
	/**
	 * Voice and vibrate reminders both start off.
	 */
	private static boolean sMessageVoiceRemind = false;
	private static boolean sMessageVibrateRemind = false;
	/**
	 * The three sort settings start as empty strings, not null.
	 */
	private static String sNormalNavSort = "";
	private static String sRectTitleSort = "";
	private static String sContactTitleSort = "";
	private static boolean sCloseFriend = false;
	/**
	 * Incremental org updates are on by default.
	 */
	private static boolean sIncrementEnable = true;
	/**
	 * The meeting pages are null until set. The availability checks treat a null page or an empty
	 * URL as unavailable.
	 */
	private static PageUri mImCreateMettingPage = null;
	private static PageUri mImJoinMettingPage = null;
	/**
	 * With no initializer, the file aide and message burn flags both start as false.
	 */
	private static boolean sFileAideVisible;
	private static boolean sSupportMsgBurn;

	public static void setOrgTreeVisable(boolean enable) {
		sOrgTreeVisable = enable;
	}

	public static boolean getOrgTreeVisable() {
		return sOrgTreeVisable;
	}

	public static boolean isOrgSearchAvailable() {
		return sOrgSearchAvailable;
	}

	public static void setOrgSearchAvailable(boolean orgSearchAvailable) {
		IMComConfig.sOrgSearchAvailable = orgSearchAvailable;
	}

	public static boolean getVOrgListVisible() {
		// Visible only when the virtual-org manager reports a name; both null and an empty name
		// give false.
		String vorgName = VORGManager.getInstance().getVORGName();
		return !(TextUtils.isEmpty(vorgName));
	}

	/**
	 * 判断是否存在组件
	 * @param componentId 组件ID
	 * @return true : 存在;false:不存在
	 */
	public static boolean isComponentAvailable(String componentId) {
		// A null or empty id short-circuits to false before the app factory is asked. Otherwise
		// the result is true only when the factory returns a component for that id.
		return !TextUtils.isEmpty(componentId)&&AppFactory.instance().getComponent(componentId) != null;
	}

	/**
	 * 判断是否二维码组件是否存在
	 * @return true:二维码组件存在,false:不存在
	 */
	public static boolean isQrCodeAvailable() {
		// This check and the ones below pass a fixed component id to isComponentAvailable, so each
		// one reflects what is registered at the moment it is called.
		return isComponentAvailable("com.nd.social.qr-code");
	}

	/**
	 * 判断网盘是否存在
	 */
	public static boolean isNetDiskAvailable() {
		return isComponentAvailable("com.nd.social.netdisk");
	}

	/**
	 * 判断是否存在群论坛组件
	 * @return true:存在;false:不存在
	 */
	public static boolean isHasGroupForum() {
		return isComponentAvailable("com.nd.social.forum");
	}

	/**
	 * ERP 组件是否存在
	 */
	public static boolean isERPAvaiable() {
		return isComponentAvailable("com.nd.social.ERP");
	}

	/**
	 * todo 组件
	 * @return  true:存在 todo 组件 反之不存在
	 */
	public static boolean isTodoAvaiable() {
		return isComponentAvailable("com.nd.sdp.component.todolist");
	}

	/**
	 * 收藏组件
	 * @return true:存在 , false :不存在
	 */
	public static boolean isCollectionAvailable() {
		return isComponentAvailable("com.nd.social.collection");
	}

	/**
	 * 活动组件
	 */
	public static boolean isActAvailable() {
		return isComponentAvailable("com.nd.social.activity");
	}

    /**
     * 商城
     * @return true:有表情商城, false :没有表情商城
     */
	public static boolean hasSmileyMall() {
		// Unlike the checks above, this one calls the app factory directly and skips the empty-id
		// guard, which a fixed non-empty id does not need.
		return AppFactory.instance().getComponent("com.nd.social.emotionmall") != null;
	}

	/**
	 * 设置意见反馈组件的名称
	 */
	public static void setBugFeedBackName(String bugFeedBackName) {
		IMComConfig.sBugFeedBackName = bugFeedBackName;
	}

	/**
	 * 获取意见反馈组件的名称
	 */
	public static String getBugFeedBackName() {
		return IMComConfig.sBugFeedBackName;
	}

	/**
	 * 设置意见反馈UID
	 */
	public static void setBugFeedBackUid(String bugFeedBackUid) {
		IMComConfig.sBugFeedBackUid = bugFeedBackUid;
	}

	/**
	 * 获取意见反馈UID
	 */
	public static String getBugFeedBackUid() {
		return sBugFeedBackUid;
	}

	/**
	 * 设置RecentList是否显示联系人tab
	 */
	public static void setShowContactTabInRecentList(boolean visable) {
		sShowContactTabInRecentList = visable;
	}

	/**
	 * 获取RecentList是否显示联系人tab
	 */
	public static boolean getShowContactTabInRecentList() {
		return sShowContactTabInRecentList;
	}

	/**
	 * 设置RecentContact右上角按钮是否显示
	 */
	public static void setRecentContactRightBtnVisible(boolean visable) {
		sRecentContactRightBtnVisible = visable;
	}

	/***
	 * 获取RecentContact右上角按钮是否显示
	 */
	public static boolean getRecentContactRightBtnVisible() {
		return sRecentContactRightBtnVisible;
	}


	/***
	 * 设置被迫下线页面url
	 * @param pageUri 被迫下线页面
	 */
	public static void setForceLogoutPageUri(PageUri pageUri) {
		sForceLogoutPageUri = pageUri;
	}

	/***
	 * 被迫退出页面
	 * 如果没有设置则使用默认的注销页面
	 */
	public static PageUri getForceLogoutPageUri() {
		// The replacement is stored, so later calls return the same object until a setter changes
		// it. For example, after setForceLogoutPageUri(null) the first call builds the logout
		// PageUri and the second call returns that same instance.
		if (sForceLogoutPageUri == null || TextUtils.isEmpty((sForceLogoutPageUri.getPageUrl())))
			sForceLogoutPageUri =  new  PageUri("cmp://com.nd.sdp.uc_component/logout");
		return sForceLogoutPageUri;
	}

	public static boolean isOrgCodeVisable() {
		return sOrgCodeVisable;
	}

	public static void setOrgCodeVisable(boolean visable) {
		IMComConfig.sOrgCodeVisable = visable;
	}

	/**
	 * 设置创建会议的的迁移地址
	 */
	public static void setImCreateMettingPage(PageUri imCreateMettingPage) {
		IMComConfig.mImCreateMettingPage = imCreateMettingPage;
	}

    /**
     * 创建会议下一个界面的入口
     * @return PageUri
     */
	public static PageUri getImCreateMettingPage() {
		return IMComConfig.mImCreateMettingPage;
	}

	/**
	 * 创建会议迁移地址是否可用
	 * @return true：可用; false：不可用
	 */
	public static boolean isImCreateMettingPageAvailable() {
		// Both conditions are needed: a page that is set but has an empty URL still counts as
		// unavailable.
		return (IMComConfig.mImCreateMettingPage != null) && !TextUtils.isEmpty(IMComConfig.mImCreateMettingPage.getPageUrl());
	}

	/**
	 * 设置加入会议下一个界面的入口
	 * @param imJoinMettingActivity 加入会议下一个界面的入口
	 */
	public static void setImJoinMettingPage(PageUri imJoinMettingActivity) {
		IMComConfig.mImJoinMettingPage = imJoinMettingActivity;
	}

	public static PageUri getImJoinMettingPage() {
		return IMComConfig.mImJoinMettingPage;
	}

	/**
	 * 加入会议迁移地址是否可用
	 * @return true: 可用, false：不可用
	 */
	public static boolean isImJoinMettingPageAvailable() {
		// Same rule as the create-meeting page: the page must be non-null and its URL non-empty.
		return (IMComConfig.mImJoinMettingPage != null) && !TextUtils.isEmpty(IMComConfig.mImJoinMettingPage.getPageUrl());
	}

	/**
	 * 是否来消息声音提醒
	 * @param remind 是否提醒
	 */
	public static void setMessageVoiceRemind(boolean remind) {
		sMessageVoiceRemind = remind;
    }

	/**
	 * 收消息震动提醒
	 * @param remind 是否震动
	 */
	public static void setMessageVibrateRemind(boolean remind){
		sMessageVibrateRemind = remind;
    }

	/**
	 * 获取是否语音提醒
	 * @return 消息声音提醒 true：有 , false ：无
	 */
	public static boolean getMessageVoiceRemind() {
		return sMessageVoiceRemind;
	}

	/**
	 * 获取是否 震动提醒
	 * @return 消息震动提醒 true ：有， false ：无
	 */
	public static boolean getMessageVibrateRemind() {
		return sMessageVibrateRemind;
	}

	/**
	 * 获取普通消息的排序类型
     */
	public static String getNormalNavSort() {
		return sNormalNavSort;
    }

    /**
     * The value is stored as given, so a null passed here is what getNormalNavSort returns
     * afterwards.
     */
    public static void setNormalNavSort(String mNormalNavSort) {
		sNormalNavSort = mNormalNavSort;
    }

	public static boolean isCloseFriend() {
		return sCloseFriend;
	}

	public static void setCloseFriend(boolean closeFriend) {
		IMComConfig.sCloseFriend = closeFriend;
	}

	/**
	 * 设置是否有基于时间的组织架构的增量更新
	 */
	public static void setOrgIncrementEnable(boolean enable) {
		sIncrementEnable = enable;
	}

	/**
	 * 获取是否有基于时间的组织架构的增量更新
	 */
	public static boolean getOrgIncrementEnable() {
		return sIncrementEnable;
	}

	/**
	 * 获取顺序
     */
    public static String getRectTitleSort() {
		return sRectTitleSort;
    }


	public static void setRectTitleSort(String mRectTitleSort) {
		sRectTitleSort = mRectTitleSort;
	}

	/**
	 * 获取通讯录标题排序
	 */
	public static String getContactTitleSort() {
		return sContactTitleSort;
	}

	public static void setContactTitleSort(String mContactTitleSort) {
		sContactTitleSort = mContactTitleSort;
	}

	public static boolean isFileAideVisible() {
		return sFileAideVisible;
	}

	public static void setFileAideVisible(boolean fileAideVisible) {
		sFileAideVisible = fileAideVisible;
	}


	public static void setSupportMsgBurn(boolean supportMsgBurn) {
		IMComConfig.sSupportMsgBurn = supportMsgBurn;
	}

	public static boolean isSupportMsgBurn() {
		return sSupportMsgBurn;
	}

}
