/*
 * A string-keyed map of serializable extras that also records, per key, whether the value was
 * marked persistent. put with a flag stores the flag in a side map and then the value.
 * getPersistentData later copies out only the entries whose flag is true. Values stored through
 * the plain HashMap put carry no flag and count as not persistent.
 */
package com.nd.hy.android.platform.course.core.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

public class ExtendData extends HashMap<String, Serializable> {

    HashMap<String, Boolean> mPersistentMap = new HashMap<>();

    /**
     * The stored value as the type the caller reads it as (the course plugins read it so).
     */
    public <T extends Serializable> T get(String key) {
        return (T) super.get(key);
    }

    public <T extends Serializable> T get(String key, Class<? extends Serializable> clazz) {
        return (T) super.get(key);
    }

    public Serializable put(String key, Serializable value, boolean isPersistent) {
        mPersistentMap.put(key, isPersistent);
        return super.put(key, value);
    }

    /**
     * Keys never put with a flag, and a null key, answer false.
     */
    public boolean isPersistent(String key) {
        return (mPersistentMap != null && key != null && mPersistentMap.containsKey(key)) ?
               mPersistentMap.get(key) :
               false;
    }

    public ExtendData getPersistentData() {
        ExtendData data = new ExtendData();
        if (mPersistentMap != null && !mPersistentMap.isEmpty()) {
            Iterator<String> keyIt = mPersistentMap.keySet().iterator();
            String key;
            while (keyIt.hasNext()) {
                key = keyIt.next();
                // Keys flagged false are skipped. For a key flagged true, the current value is
                // copied, which is null if the entry was removed from the map after being flagged.
                if (Boolean.TRUE.equals(mPersistentMap.get(key))) {
                    data.put(key, this.get(key));
                }
            }

        }
        return data;
    }

}
