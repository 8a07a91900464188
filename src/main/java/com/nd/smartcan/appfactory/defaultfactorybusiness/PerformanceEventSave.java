/*
 * Stores performance events from the data-collection layer in the local event database through an
 * ORM DAO. Each call to save drains the pending deque and copies each EventInfo into an EventBean
 * stamped with this instance's tag. It then inserts the whole batch in one call. A not-save marker
 * event turns the instance off until onDestroy clears the flag.
 */
package com.nd.smartcan.appfactory.defaultfactorybusiness;

import android.content.Context;
import android.util.Log;

import com.nd.android.smartcan.datacollection.EventSave;
import com.nd.android.smartcan.datacollection.help.EventInfo;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.dao.EventBeanOrmDao;
import com.nd.smartcan.content.model.EventBean;

import java.util.Deque;
import java.util.LinkedList;

/**
 * 性能数据持久化类
 */
public class PerformanceEventSave implements EventSave, IPerformSave {

    /**
     * ORM服务
     */
    private EventBeanOrmDao mOrmDao = new EventBeanOrmDao();
    /**
     * 不进行数据采集标志，遇到此标志后停止缓存
     */
    private final static String NOT_SAVE_TAG ="not_save_tag";
    /**
     * Once true, save returns at once and leaves the caller's deque untouched, and only onDestroy
     * sets it back to false.
     */
    private boolean noSave = false;
    /**
     * 当前tag标签
     */
    private String currentTag;

    /**
     * 构造函数
     * @param context    上下文对象
     */
    public PerformanceEventSave(Context context){
        // The tag is fixed at construction from the wall clock, so a time of 1700 gives
        // "appfactory_per@@1700", and it goes into the ua of every bean this instance saves.
        long time = System.currentTimeMillis();
        currentTag = "appfactory_per@@" + time;
    }

    public void onDestroy(){
        noSave = false;
    }


    @Override
    public void save(Deque<EventInfo> mPendingPostBuff){
        int size = 0;
        if(mPendingPostBuff != null){
            size = mPendingPostBuff.size();
        }
        Log.d("PerformanceEventSave","---------------------PerformanceEventSave---------------------------"+noSave+"--size=="+size);
        // The size is logged before this check, so a disabled instance still logs each call.
        if(noSave){
            return;
        }
        if(mPendingPostBuff == null || mPendingPostBuff.isEmpty()){
            return;
        }
            LinkedList<EventBean> eventBeans = new LinkedList<EventBean>();
            // The deque is drained with poll, so the events handed in are consumed here, and null
            // entries are skipped rather than stored.
            while (!mPendingPostBuff.isEmpty()) {
                EventInfo info = mPendingPostBuff.poll();
                if(info == null){
                    continue;
                }
                // On the marker the loop stops. Events already copied from this batch are still
                // inserted below, the marker itself is dropped, and any events after it stay in
                // the deque.
                if(NOT_SAVE_TAG.equals(info.getEventName())){
                    noSave = true;
                    Log.d("PerformanceEventSave","--------------发现不在采集性能日志标志-------------");
                    break;
                }
                EventBean bean = new EventBean();
                bean.setEventName(info.getEventName());
                bean.setTraceName(info.getTraceName());
                bean.setType(info.getType());
                bean.setExtendInfo(info.getExtendInfo());
                bean.setCurrentTimeMillis(info.getCurrentTimeMillis());
                bean.setUa(currentTag);
                eventBeans.add(bean);
            }
            // An insert failure is logged as a warning and swallowed, so the drained events are
            // not put back into the deque.
            try {
                if(!eventBeans.isEmpty()){
                    mOrmDao.insert(eventBeans, true);
                }
            } catch (Exception e) {
                Logger.w("PerformanceEventSave", "消息插入数据库异常" + e.getMessage());
            }


    }

    /**
     * Returns the tag built in the constructor, which matches the ua field of the rows this
     * instance wrote.
     */
    @Override
    public String getCurrentTag() {
        return currentTag;
    }
}
