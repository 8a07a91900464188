/*
 * Fetches the details of one activity by creating a new ActDetailDao for the stored id on each
 * retrieveData call. The listener, the parameters and the network-first flag are passed through
 * unchanged, and T is only forwarded to the DAO.
 */
package com.nd.sdf.activity.command;

import com.nd.sdf.activity.dao.ActDetailDao;
import com.nd.smartcan.frame.command.RetrieveDataCommand;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;

import java.util.Map;

/**
 * 活动详情
 */
public class ActDetailCommand<T> extends RetrieveDataCommand<IDataRetrieveListener> {
	
	private String actId;
	
	public ActDetailCommand(String actId){
		this.actId = actId;
	}

	@Override
	public void retrieveData(IDataRetrieveListener listener,Map<String, Object> params, boolean blnNetWorkPreFirst) {
		new ActDetailDao<T>(actId).get(listener, params, blnNetWorkPreFirst);
	}

}
