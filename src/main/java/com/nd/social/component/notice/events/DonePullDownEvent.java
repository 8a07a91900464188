/*
 * Event whose parse always returns DonePullEnum.DONE_PULL_DOWN, carrying nothing else.
 */
package com.nd.social.component.notice.events;

import com.nd.social.nnv.lib.event.IEvent;

public class DonePullDownEvent implements IEvent {
	
	@Override
	public Object parse() {
		return DonePullEnum.DONE_PULL_DOWN;
	}

}
