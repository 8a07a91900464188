/*
 * Caches emotion packages in memory on two levels: the key from genUserEnvKey selects a per-user
 * map, and within that map packages are stored by pkgId. Lookups, saves and removals do nothing
 * when the uid is not positive or env is empty, because the key is then null.
 */
package com.nd.module_emotion.smiley.sdk.manager.cache;

import android.text.TextUtils;

import com.nd.module_emotion.smiley.sdk.manager.bean.EmotionPackage;

import java.util.HashMap;
import java.util.Map;

public class EmotionPackageCache extends BaseCache<Map<String, EmotionPackage>> {

    public EmotionPackageCache() {
        mCache = new HashMap<>();
    }

    //----------------------------------------------------------------
    // 查询
    //----------------------------------------------------------------
    public EmotionPackage find(String epackage, long uid, String env) {
        String key = genUserEnvKey(uid, env);
        if (TextUtils.isEmpty(epackage) || TextUtils.isEmpty(key)) {
            return null;
        }
        if (mCache.containsKey(key)) {
            Map<String, EmotionPackage> target = mCache.get(key);
            // save never stores a null package, so null here always means the package is absent.
            return target.containsKey(epackage) ? target.get(epackage) : null;
        }
        return null;
    }

    //----------------------------------------------------------------
    // 保存
    //----------------------------------------------------------------
    public void save(EmotionPackage emotion, long uid, String env) {
        String key = genUserEnvKey(uid, env);
        // A package without an id is not stored.
        if (TextUtils.isEmpty(key) || emotion == null || TextUtils.isEmpty(emotion.getPkgId())) {
            return;
        }
        Map<String, EmotionPackage> target;
        if (!mCache.containsKey(key)) {
            target = new HashMap<>();
            mCache.put(key, target);
        } else {
            target = mCache.get(key);
        }
        // A second save with the same pkgId replaces the earlier object.
        target.put(emotion.getPkgId(), emotion);
    }

    //----------------------------------------------------------------
    // 删除
    //----------------------------------------------------------------
    public void remove(EmotionPackage emotion, long uid, String env) {
        if (emotion == null) {
            return;
        }
        // Delegates to the id-based remove, so a package whose id is empty leaves the cache
        // unchanged.
        remove(emotion.getPkgId(), uid, env);
    }

    public void remove(String epackage, long uid, String env) {
        String key = genUserEnvKey(uid, env);
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(epackage)) {
            return;
        }
        if (mCache.containsKey(key)) {
            Map<String, EmotionPackage> target = mCache.get(key);
            if (target.containsKey(epackage)) {
                target.remove(epackage);
            }
        }
    }

}
