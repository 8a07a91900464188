/*
 * Wraps the session request as a command: execute posts the stored CsInfo through a new
 * CsSessionRequestsDao and decodes the reply as CsSession.
 */
package com.nd.ui.processor.command;

import com.nd.smartcan.frame.command.RequestCommand;
import com.nd.ui.processor.CsInfo;
import com.nd.ui.processor.CsSession;
import com.nd.ui.processor.dao.CsSessionRequestsDao;

public class CsSessionCommand extends RequestCommand<CsSession> {
	public CsInfo mCsInfo;

	public CsSessionCommand(CsInfo csInfo) {
		this.mCsInfo = csInfo;
	}

	@Override
	public CsSession execute() throws Exception {
		CsSession result = new CsSessionRequestsDao().post(mCsInfo, null, CsSession.class);
		return result;
	}

}
