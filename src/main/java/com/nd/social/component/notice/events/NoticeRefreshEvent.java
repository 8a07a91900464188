/*
 * Data-less event; parse returns null and only its type matters.
 */
package com.nd.social.component.notice.events;

import com.nd.social.nnv.lib.event.IEvent;

public class NoticeRefreshEvent implements IEvent {

	@Override
	public Object parse() {
		return null;
	}

}
