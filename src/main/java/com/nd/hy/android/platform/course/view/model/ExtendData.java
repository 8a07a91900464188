/*
 * A HashMap of serializable values that also records a per-key persistence flag, so
 * getPersistentData can copy out only the flagged entries.
 */
package com.nd.hy.android.platform.course.view.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 扩展数据，方便扩展以及灵活序列化
 */
public class ExtendData extends HashMap<String,Serializable> {

    // 是否是持久化存储的数据
    HashMap<String,Boolean> mPersistentMap = new HashMap<>();

    public  <T extends Serializable> T get(String key, Class<? extends Serializable> clazz){
        return (T) get(key);
    }

    public Serializable put(String key, Serializable value, boolean persistent) {
        mPersistentMap.put(key,persistent);
        return super.put(key, value);
    }

    /**
     * Keys stored with the plain two-argument put have no flag and count as not persistent.
     */
    public boolean isPersistent(String key){
        return (mPersistentMap != null && key != null && mPersistentMap.containsKey(key))
                ? mPersistentMap.get(key) : false;
    }

    public ExtendData getPersistentData(){
        ExtendData data = new ExtendData();
        if (mPersistentMap == null || mPersistentMap.isEmpty()) {
            return data;
        }
        Iterator<String> keyIt = mPersistentMap.keySet().iterator();
        while (keyIt.hasNext()) {
            String key = keyIt.next();
            if (isPersistent(key)) {
                // The copy is filled with the plain put, so its own entries carry no persistence
                // flags.
                data.put(key, this.get(key));
            }
        }
        return data;
    }

}
