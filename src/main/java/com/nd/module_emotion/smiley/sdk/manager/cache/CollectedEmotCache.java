/*
 * Keeps, per user id and environment, an ordered list of collected emotion codes with no
 * duplicates. Each method first rejects an empty code or env and a zero uid, then builds the
 * bucket key. save puts a new code at the head, while saveAll appends codes in order. acquireList
 * creates a user's list on first write, so queries for a user never written return false or null.
 */
package com.nd.module_emotion.smiley.sdk.manager.cache;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.List;

public class CollectedEmotCache extends BaseCache<UniqueLinkList<String>> {

    public CollectedEmotCache() {
        mCache = new HashMap<>();
    }

    //----------------------------------------------------------------
    // 查询
    //----------------------------------------------------------------
    public boolean hasEmotCode(String code, long uid, String env) {
        // Returns false for invalid input or a user without a list; otherwise it compares the code
        // against each stored one with String.equals.
        if (TextUtils.isEmpty(code)
                || uid == 0L
                || TextUtils.isEmpty(env)) {
            return false;
        }
        String key = genUserEnvKey(uid, env);
        if (mCache.containsKey(key)) {
            UniqueLinkList<String> target = mCache.get(key);
            return target.contains(code);
        }
        return false;
    }

    //----------------------------------------------------------------
    // 查询
    //----------------------------------------------------------------
    public List<String> getEmotCodes(long uid, String env) {
        // Returns a fresh copy, so changing it leaves the cache untouched. Null means no list
        // exists for this user, while a cleared list gives an empty copy.
        if (uid == 0L
                || TextUtils.isEmpty(env)) {
            return null;
        }
        String key = genUserEnvKey(uid, env);
        if (mCache.containsKey(key)) {
            UniqueLinkList<String> target = mCache.get(key);
            return target.list();
        }
        return null;
    }

    //----------------------------------------------------------------
    // 保存
    //----------------------------------------------------------------
    public void saveAll(List<String> codes, long uid, String env) {
        // Codes are appended after those already stored, with duplicates and nulls skipped; for
        // example, stored [a] plus [b, a, c] gives [a, b, c].
        if (codes == null || codes.isEmpty()
                || uid == 0L
                || TextUtils.isEmpty(env)) {
            return;
        }
        String key = genUserEnvKey(uid, env);
        UniqueLinkList<String> target = acquireList(key);
        target.addAll(codes);
    }

    public void save(String code, long uid, String env) {
        if (TextUtils.isEmpty(code)
                || uid == 0L
                || TextUtils.isEmpty(env)) {
            return;
        }
        String key = genUserEnvKey(uid, env);
        UniqueLinkList<String> target = acquireList(key);
        // Puts a new code at the head, and a code already present stays where it is. For example,
        // [a, b] with save(c) gives [c, a, b], but save(b) leaves [a, b].
        target.addFirst(code);
    }

    /**
     * Creates and registers the user's list on first use, so later saves append to the same list.
     */
    private UniqueLinkList<String> acquireList(String key) {
        UniqueLinkList<String> target;
        if (!mCache.containsKey(key)) {
            // 表情只需要比较code的值是否相同
            target = new UniqueLinkList<String>() {
                @Override
                public boolean compare(String source, String target) {
                    // UniqueLinkList skips null elements before comparing, so source is never null
                    // here.
                    return isSameCode(source, target);
                }

                public boolean isSameCode(String source, String target) {
                    return source.equals(target);
                }
            };
            mCache.put(key, target);
        } else {
            target = mCache.get(key);
        }
        return target;
    }

    //----------------------------------------------------------------
    // 删除
    //----------------------------------------------------------------
    public void remove(String code, long uid, String env) {
        if (TextUtils.isEmpty(code)
                || uid == 0L
                || TextUtils.isEmpty(env)) {
            return;
        }
        String key = genUserEnvKey(uid, env);
        if (mCache.containsKey(key)) {
            UniqueLinkList<String> target = mCache.get(key);
            // Removes every stored entry equal to the code; a user without a list is left as is.
            target.remove(code);
        }
    }

    public void clear(long uid, String env) {
        if (uid == 0L || TextUtils.isEmpty(env)) {
            return;
        }
        String key = genUserEnvKey(uid, env);
        if (mCache.containsKey(key)) {
            UniqueLinkList<String> target = mCache.get(key);
            // Empties the list but keeps it mapped, so getEmotCodes then returns an empty list
            // rather than null.
            target.clear();
        }
    }
}
