/*
 * Marker event requesting a pull-down refresh. It carries no data and parse returns null.
 */
package com.nd.social.component.news.events;

import com.nd.social.nnv.lib.event.IEvent;

public class PullDownRefreshEvent implements IEvent{

	@Override
	public Object parse() {
		return null;
	}
}
