/*
 * Base for request commands whose subclasses supply executeRequest; the stored context is used
 * only when converting failures.
 */
package com.nd.android.socialshare.command;

import android.content.Context;

import com.nd.android.socialshare.exception.CmdException;
import com.nd.smartcan.frame.command.RequestCommand;

public abstract class CmdRequest<T> extends RequestCommand<T> {
	private Context mContext;

	public CmdRequest(Context context) {
		this.mContext = context;
	}

	public abstract T executeRequest() throws Exception;

	@Override
	public final T execute() throws Exception {
		try {
			return executeRequest();
		} catch (Exception e) {
			throw CmdException.parse(mContext, e);
		}
	}

}
