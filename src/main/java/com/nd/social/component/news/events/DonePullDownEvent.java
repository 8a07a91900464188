/*
 * Event signalling that a pull-down refresh finished. parse always returns DONE_PULL_DOWN.
 */
package com.nd.social.component.news.events;

import com.nd.social.nnv.lib.event.IEvent;

/**
 * 向下拉刷新结束事件的实体
 *
 */
public class DonePullDownEvent implements IEvent{

	@Override
	public Object parse() {
		return DonePullEnum.DONE_PULL_DOWN;
	}
}
