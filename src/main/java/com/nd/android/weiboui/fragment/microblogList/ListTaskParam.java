/*
 * Holds one list request: the scope, refresh time, paging and result handler, plus extObj, whose
 * meaning depends on the scope branch. getUid and getTopic read extObj only for their branches and
 * return 0 or "" otherwise. Both expect microblogScope to be set.
 */
package com.nd.android.weiboui.fragment.microblogList;

import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weiboui.task.AsyncGetHandler;

/**
 * 从网络获取微博列表时的参数
 * 
 * 
 */
public class ListTaskParam {

	/**
	 * 微博域
	 */
	public MicroblogScope microblogScope;
	/**
	 * 是否是下拉刷新
	 */
	public boolean isPullRefresh = false;
	/**
	 * 刷新时间
	 */
	public long refreshTime = 0;
	/**
	 * 是否需要将网络获取的微博缓存到本地
	 */
	public boolean isNeedCache = true;
	/**
	 * 最大微博id
	 */
	public long maxRequestId = Long.MAX_VALUE;

	public int pageSize = 20;
	public int page = 0;

	// 特殊处理时的额外参数，如话题或用户uid
	public Object extObj;

	public AsyncGetHandler asyncGetHandler;

	public ListTaskParam() {
	};
	
	/**
	 * Fills the same three fields as setParam; the rest keep their defaults.
	 */
	public ListTaskParam(MicroblogScope scope, long refreshTime,
			AsyncGetHandler asyncGetHandler) {
		super();
		setParam(scope, refreshTime, asyncGetHandler);
	}

	public void setParam(MicroblogScope scope, long refreshTime,
			AsyncGetHandler asyncGetHandler) {
		this.microblogScope = scope;
		this.refreshTime = refreshTime;
		this.asyncGetHandler = asyncGetHandler;
	}

	/**
	 * 获取用于用户获取个人微博的uid
	 * 
	 * @return 为0表示未找到
	 */
	public long getUid() {

		long uid = 0;
		// HomePageMicroblogListFragment sets branch 3 and a Long uid, so that uid comes back; a
		// null or non-Long extObj gives 0.
		if (microblogScope.branch == 3) {
			if (extObj != null && extObj instanceof Long) {
				uid = (Long) extObj;
			}
		}
		return uid;
	}

	/**
	 * 获取话题微博 的话题
	 * 
	 * @return ""表示未找到
	 */
	public String getTopic() {
		String topic = "";
		int branch = microblogScope.branch;

		// The topic is read only for branches 4, 5 and 10, and only when extObj is a String.
		if (branch == 4
				|| branch == 5
				|| branch == 10) {
			if (null != extObj && extObj instanceof String) {
				topic = (String) extObj;
			}
		}

		return topic;
	}

}
