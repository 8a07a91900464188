/*
 * Keeps a process-wide list of send-result listeners and broadcasts each result to them. Callers
 * register with addListener and leave with removeListener. noticeResult forwards type, uid and msg
 * to each listener in list order. destroy empties the list and drops the singleton, so the next
 * getInstance builds a fresh one.
 */
package com.nd.android.flower.service;

import com.nd.android.flower.listener.OnFlowerSendStatusListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理道具发送结果的监听者。
 * 
 */
public class FlowerSendStatusManager  {
    
    /**
     * Edited under its own lock; noticeResult copies it under that lock before iterating.
     */
    private List<OnFlowerSendStatusListener> listeners = new ArrayList<OnFlowerSendStatusListener>();
    private static FlowerSendStatusManager instance;
    
    /**
     * 返回FlowerSendStatusManager实例
     */
    public synchronized static FlowerSendStatusManager getInstance(){
        if(instance == null) {
            instance = new FlowerSendStatusManager();
        }
        return instance;
    }
    
    private FlowerSendStatusManager() {
        
    }
    
    public void addListener(OnFlowerSendStatusListener listener) {
        if(listener != null) {
            synchronized (listeners) {
                // Removing first keeps a listener from appearing twice; re-adding one moves it to
                // the end of the notification order.
                listeners.remove(listener);
                listeners.add(listener);
            }
        }
    }
    
    public void removeListener(OnFlowerSendStatusListener listener) {
        if(listener != null) {
            synchronized (listeners) {
                listeners.remove(listener);
            }
        }
    }

    
    public void noticeResult(int type, long uid, String msg) {
        // With no listeners nothing is copied or called.
        if(listeners != null && listeners.size() > 0) {
            // Listeners are notified from a copy, so one may add or remove listeners inside onResult.
            List<OnFlowerSendStatusListener> copy;
            synchronized (listeners) {
                copy = new ArrayList<OnFlowerSendStatusListener>(listeners);
            }
            for(OnFlowerSendStatusListener listener : copy) {
                // Runs on the caller's thread, and an exception from one listener stops those
                // after it from being called.
                listener.onResult(type, uid, msg);
            }            
        }
    }
    
    public void destroy() {
        if(listeners != null) {
            // Holders of a reference from before destroy see the cleared list too, since the same
            // list object is emptied.
            listeners.clear();
        }
        instance = null;
    }

}
