/*
 * Data-less event; PostNoticeAcitivity reloads its page with Utils.addLanguage on receipt.
 */
package com.nd.social.component.notice.events;

import com.nd.social.nnv.lib.event.IEvent;

public class NoticeLanguageChangeEvent implements IEvent {

	@Override
	public Object parse() {
		return null;
	}

}
