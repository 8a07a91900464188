/*
 * Holds the display flags for a microblog view, with factory methods that each return a new preset
 * for one screen, so a caller may change its copy without affecting others.
 */
package com.nd.android.weiboui.widget.weibo;

import java.io.Serializable;

/**
 * 微博view的相关配置类
 *
 */
public class ViewConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	public boolean isShowGlancesNum = false;// 是否展示微博阅读数
	public boolean isCanClickAvatar = false;// 用户头像是否可点击查看用户
	public boolean isNeedFooterBar = false;
	public boolean isMicroblogDetail = false;// 是否为微博详情界面里边的微博
	public boolean isNeedLoadForwardBroadcast = false;// 加载转发微博的广播
	public boolean isNeedHandlePraiseState = false;// 是否需要处理赞的状态
	public boolean isNeedShowCircle = false;//是否直接显示所属群组名
	public boolean isNeedShowRightTopFlag = false;//是否需要显示“公开、部分见、组织内可见等标识”

	//是否展示位置
	public boolean isShowLocation = true;

	/**
	 * Defaults to -1; createDetailConfig sets it, and MultiMediaMicroblogView passes it on to
	 * MicroblogMultiMediaHolder.
	 */
	public int requestCode = -1;

	public static ViewConfig createSNSListConfig() {
		// Starts from the defaults, in which every flag is false except isShowLocation and
		// requestCode is -1.
		ViewConfig viewConfig = new ViewConfig();
		viewConfig.isNeedFooterBar = true;
		viewConfig.isCanClickAvatar = true;
		viewConfig.isNeedLoadForwardBroadcast = true;
		viewConfig.isShowGlancesNum = true;
		viewConfig.isNeedHandlePraiseState = true;
		viewConfig.isNeedShowRightTopFlag = true;

		return viewConfig;
	}

	public static ViewConfig createDetailConfig() {
		// Unlike the list presets it has no footer bar or right-top flag, but it shows the circle
		// name.
		ViewConfig viewConfig = new ViewConfig();
		viewConfig.isCanClickAvatar = true;
		viewConfig.isMicroblogDetail = true;
		viewConfig.isShowGlancesNum = true;
		viewConfig.isNeedHandlePraiseState = true;
		viewConfig.isNeedShowCircle = true;

		viewConfig.requestCode = 2;

		return viewConfig;
	}

	// 话题下微博的view配置
	public static ViewConfig createTopicListConfig() {
		// Identical to the SNS list preset, with a new instance on each call.
		ViewConfig viewConfig = createSNSListConfig();
		return viewConfig;
	}

	// 组织下微博的view配置
	public static ViewConfig createVirtualOrgListConfig() {
		ViewConfig viewConfig = createSNSListConfig();
		return viewConfig;
	}

	public static ViewConfig createHomePageListConfig() {
		// The SNS list preset without the clickable avatar, plus the circle name.
		ViewConfig viewConfig = new ViewConfig();
		// 首页不需要头像点击关注
		viewConfig.isNeedFooterBar = true;
		viewConfig.isShowGlancesNum = true;
		viewConfig.isNeedHandlePraiseState = true;
		viewConfig.isNeedLoadForwardBroadcast = true;
		viewConfig.isNeedShowCircle = true;
		viewConfig.isNeedShowRightTopFlag = true;

		return viewConfig;
	}

	// 消息中心@我的view配置
	public static ViewConfig createMsgAtMeListConfig() {
		// The SNS list preset without the read count and without loading forward broadcasts.
		ViewConfig viewConfig = new ViewConfig();
		viewConfig.isNeedFooterBar = true;
		viewConfig.isCanClickAvatar = true;
		viewConfig.isNeedHandlePraiseState = true;
		viewConfig.isNeedShowRightTopFlag = true;

		return viewConfig;
	}

	public static ViewConfig createMsgPraiseMeConfig() {
		// Only the avatar click is enabled, and every other flag keeps its default.
		ViewConfig viewConfig = new ViewConfig();
		viewConfig.isCanClickAvatar = true;

		return viewConfig;
	}

	/**
	 * 热微博
	 */
	public static ViewConfig createHotWeiboConfig() {
		// Same as the SNS list preset, except that forward broadcasts are not loaded.
		ViewConfig viewConfig = new ViewConfig();
		viewConfig.isNeedFooterBar = true;
		viewConfig.isCanClickAvatar = true;
		viewConfig.isShowGlancesNum = true;
		viewConfig.isNeedHandlePraiseState = true;
		viewConfig.isNeedShowRightTopFlag = true;

		return viewConfig;
	}

}
