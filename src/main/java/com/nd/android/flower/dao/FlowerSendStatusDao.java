/*
 * Persists the last flower-gift time per sender and receiver pair in the flower_send_status table.
 * Rows are read back for FlowerSendStatus.isSend.
 */
package com.nd.android.flower.dao;

import com.nd.android.flower.bean.FlowerSendStatus;
import com.nd.smartcan.frame.dao.OrmDao;

import java.util.List;

public class FlowerSendStatusDao extends OrmDao<FlowerSendStatus, Integer> {

	public FlowerSendStatusDao() {
		super();
	}
	
	/**
	 * Replaces rather than adds: the existing row for the pair is deleted, then a fresh one is
	 * inserted with the given time.
	 */
	public void saveData(long fromUid, long toUid, long time){
		FlowerSendStatus data = new FlowerSendStatus();
		data.setFromUid(fromUid);
		data.setToUid(toUid);
		data.setToTime(time);
		 
		String sql = "delete from " + FlowerSendStatus.TABLE_NAME  
				+ " where from_uid=" + fromUid
				+" and to_uid="+toUid;
		executeRaw(sql);
		
		insert(data);
	}
	
	/**
	 * Returns the first row for the pair, or null if the pair has never been saved.
	 */
	public FlowerSendStatus getData(long fromUid, long toUid){
		List<FlowerSendStatus> list = query("select * from " + FlowerSendStatus.TABLE_NAME  
				+ " where from_uid=" + fromUid+" and to_uid="+toUid);
		if(list != null&&list.size()>0){
			return list.get(0);
		}
		return null;
	}

}
