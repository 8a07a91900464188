/*
 * Wraps the feedback POST as a command: execute hands the stored CsFeedBackInfo to a new
 * CsFeedBackRequestsDao and returns the decoded reply as the command result.
 */
package com.nd.ui.processor.command;

import com.nd.smartcan.frame.command.RequestCommand;
import com.nd.ui.processor.CsFeedBackInfo;
import com.nd.ui.processor.dao.CsFeedBackRequestsDao;

public class CsFbCommand extends RequestCommand<CsFeedBackInfo> {
	public CsFeedBackInfo mCsInfo;

	public CsFbCommand(CsFeedBackInfo csInfo) {
		this.mCsInfo = csInfo;
	}

	@Override
	public CsFeedBackInfo execute() throws Exception {
		CsFeedBackInfo result = new CsFeedBackRequestsDao().post(mCsInfo, null, CsFeedBackInfo.class);
		return result;
	}

}
