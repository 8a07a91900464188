/*
 * Drains a queue of collected events into the local database as one batch. Each non-null EventInfo
 * is copied field by field into an EventBean, and the batch goes to a DAO that is created on the
 * first save and then reused. The insert is skipped when more than 10000 records are already
 * stored.
 */
package com.nd.smartcan.content;

import com.nd.android.smartcan.datacollection.EventSave;
import com.nd.android.smartcan.datacollection.help.EventInfo;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.dao.EventBeanOrmDao;
import com.nd.smartcan.content.model.EventBean;
import com.nd.smartcan.content.utils.Utils;

import java.util.Deque;
import java.util.LinkedList;

/**
 * 默认的事件登记到ContentService的实现
 *
 */
public class EventSaveImpl implements EventSave {

	/**
	 * Stays null until the first save call.
	 */
	private EventBeanOrmDao mOrmDao = null;

	@Override
	public void save(Deque<EventInfo> mPendingPostBuff) {
		if (mOrmDao==null) {
			mOrmDao = new EventBeanOrmDao();
		}
	    if (!mPendingPostBuff.isEmpty()) {
	        // 入库
	        LinkedList<EventBean> beans = new LinkedList<EventBean>();
            // poll removes each element, so the caller's deque is empty afterwards even when the
            // insert below is skipped or fails.
            while (!mPendingPostBuff.isEmpty()) {
                // 做Bean的转换
                EventInfo info = mPendingPostBuff.poll();
                if (info==null) {
					continue;
				}else{
					EventBean wantInsert = new EventBean();
					wantInsert.setEventName(info.getEventName());
					wantInsert.setTraceName(info.getTraceName());
					wantInsert.setType(info.getType());
					wantInsert.setExtendInfo(info.getExtendInfo());
					wantInsert.setCurrentTimeMillis(info.getCurrentTimeMillis());
					beans.add(wantInsert);
				}
            }
            try {
            	// A stored count of 10000 still inserts. A count of 10001 drops the whole drained
            	// batch and only logs it.
            	if (Utils.getCsLogTraceDataCount()<=10000) {
            		mOrmDao.insert(beans, true);
            	}else{
            		Logger.d("DataCollectionHandler", "异常日志超过10000条，不做入库处理");
            	}
			} catch (Exception e) {
				// Failures from the count or the insert are logged here, so save never passes them
				// to the caller.
				Logger.w("DataCollectionHandler", "消息插入数据库异常"+e.getMessage());
			}
	    }
	}

}
