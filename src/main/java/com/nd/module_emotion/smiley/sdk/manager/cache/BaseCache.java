/*
 * Base for caches that bucket values per user and environment, sharing one key format.
 */
package com.nd.module_emotion.smiley.sdk.manager.cache;

import android.text.TextUtils;

import java.util.Map;

public abstract class BaseCache<M> {

    protected Map<String, M> mCache;

    /**
     * Joins a positive uid and a non-empty env, so 42 and "test" give "42+::+test"; any other
     * input gives null.
     */
    protected static String genUserEnvKey(long uid, String env) {
        String key = null;
        if (uid > 0 && !TextUtils.isEmpty(env)) {
            StringBuilder builder = new StringBuilder();
            builder.append(uid);
            builder.append("+::+");
            builder.append(env);
            key = builder.toString();
        }
        return key;
    }

}
