/*
 * Provides the REST endpoint for fetching a session: the configured server address joined with the
 * session path, used by RestDao's get.
 */
package com.nd.android.sdp.netdisk.sdk.common.dao;

import com.nd.android.sdp.netdisk.sdk.NetDiskConfig;
import com.nd.android.sdp.netdisk.sdk.netdisklist.bean.Session;
import com.nd.smartcan.frame.dao.RestDao;

public class GetSessionDao extends RestDao<Session> {

	@Override
	protected String getResourceUri() {
		return NetDiskConfig.INSTANCE.getServer() + RequestConst.SESSION;
	}

}
