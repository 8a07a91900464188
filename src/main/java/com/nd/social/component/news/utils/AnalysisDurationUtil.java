/*
 * Measures how long each news category stays in view and reports the time as an analytics event. A
 * start call stores the current time under the category id. A stop call removes that time and
 * sends the elapsed milliseconds, tagged with the category id, to AnlysisTools. The class is a
 * process-wide singleton that holds the application context. lastCateId lets callers start or stop
 * timing for the most recently set category without passing its id.
 */
package com.nd.social.component.news.utils;

import android.content.Context;
import android.text.TextUtils;

import com.nd.social.nnv.lib.jscall.AnlysisTools;

import java.util.HashMap;
import java.util.Map;

/**
 * 资讯页统计分类统计辅助类
 */
public class AnalysisDurationUtil {
	/**
	 * Start times keyed by category id. A second start for the same id overwrites the first, so
	 * the duration counts from the latest start.
	 */
	private Map<String, Long> lastStartTimeMap = new HashMap<String, Long>(1);
	private Context context;
	private String lastCateId;//上次获取到的cateId
	private static AnalysisDurationUtil instance;

	private AnalysisDurationUtil(Context context) {
		this.context = context.getApplicationContext();
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance. Once an instance
	 * exists, later calls ignore their context argument.
	 */
	public static synchronized AnalysisDurationUtil getInstance(Context context) {
		if(instance == null) {
			instance = new AnalysisDurationUtil(context);
		}
		return instance;
	}

	/**
	 * Null or empty ids are ignored. A stop with no earlier start sends nothing.
	 */
	public void commitAnalysis(String categoryId, boolean isStarted) {
		if(!TextUtils.isEmpty(categoryId)) {
			if(isStarted) {
				this.getTimeMap().put(categoryId, Long.valueOf(System.currentTimeMillis()));
			} else {
				this.triggerEvent(categoryId);
			}
		}

	}

	public void commitLastAnalysis(boolean isStarted) {
		if(!TextUtils.isEmpty(this.lastCateId)) {
			if(isStarted) {
				this.getTimeMap().put(this.lastCateId, Long.valueOf(System.currentTimeMillis()));
			} else {
				this.triggerEvent(this.lastCateId);
			}
		}

	}

	/**
	 * For example, a start at 1000 and a stop at 4500 send the value 3500. With no stored start,
	 * lastTime stays 0 and no event is sent. If the clock moved backwards, duration is zero or
	 * less and no event is sent either. The long duration is narrowed to int for the event value.
	 */
	private void triggerEvent(String categoryId) {
		long lastTime = 0L;
		if(this.getTimeMap().containsKey(categoryId)) {
			lastTime = this.getTimeMap().remove(categoryId).longValue();
		}
		long duration = System.currentTimeMillis() - lastTime;
		if(lastTime > 0L && duration > 0L) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("cateId", categoryId);
			AnlysisTools.getInstance(this.context).onEventValue("social_news_log_category", map, (new Long(duration)).intValue());
		}

	}

	private Map<String, Long> getTimeMap() {
		if(this.lastStartTimeMap == null) {
			this.lastStartTimeMap = new HashMap<String, Long>(1);
		}

		return this.lastStartTimeMap;
	}

	/**
	 * Clears pending start times and drops the singleton, so the next getInstance call builds a
	 * fresh one from its context.
	 */
	public void destroy() {
		if(this.lastStartTimeMap != null) {
			this.lastStartTimeMap.clear();
		}

		instance = null;
	}

	public String getLastCateId() {
		return this.lastCateId;
	}

	public void setLastCateId(String lastCateId) {
		this.lastCateId = lastCateId;
	}
}
