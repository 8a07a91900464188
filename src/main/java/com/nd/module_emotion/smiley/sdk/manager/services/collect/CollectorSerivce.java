/*
 * Keeps a user's collected emotion codes, keyed by employee id and environment, in a database
 * through CollectEmotionDao and mirrors them in an in-memory CollectedEmotCache. The code lookup
 * and the cached list read only the cache. Writes go to the database first and then update the
 * cache. getAllCollectedEmotCodes reads only the database, and resumeAllCollectedEmotCodes reloads
 * the cache from it.
 */
package com.nd.module_emotion.smiley.sdk.manager.services.collect;

import android.content.Context;

import com.nd.module_emotion.smiley.sdk.manager.cache.CollectedEmotCache;
import com.nd.module_emotion.smiley.sdk.manager.db.dao.CollectEmotionDao;

import java.util.List;

public class CollectorSerivce {

    /**
     * Each service instance has its own cache, so separate instances do not see each other's
     * cached codes.
     */
    private CollectedEmotCache mCache = new CollectedEmotCache();

    /**
     * 是否为收藏（仅查缓存）
     */
    public boolean hasCollectedEmotCode(Context context, String eCode, long empId, String env) {
        // 返回值
        boolean flag = false;
        // The context is unused, and a code stored in the database but not yet loaded into the
        // cache reports false.
        flag = mCache.hasEmotCode(eCode, empId, env);
        return flag;
    }

    public List<String> getCollectedEmotCodes(Context context, long empId, String env) {

        List<String> emotCodes = mCache.getEmotCodes(empId, env);
        return emotCodes;
    }

    /**
     * 存储收藏（全量）
     *
     * @param empId   E号
     */
    public void flush(Context context, List<String> eCodes, long empId, String env) {
        boolean bFlag = CollectEmotionDao.flushCollectedEmotCodes(context, eCodes, empId, env);
        // The cache is replaced only when the database write succeeds, so a failed flush leaves
        // the old cache as it was. Clearing before saveAll stops codes missing from the new list
        // from lingering.
        if (bFlag) {
            mCache.clear(empId, env);
            mCache.saveAll(eCodes, empId, env);
        }
    }

    /**
     * 保存一个
     */
    public void saveCollectedEmotCode(Context context, String eCode, long empId, String env) {
        boolean bFlag = CollectEmotionDao.insertOrUpdateCollectedEmotCode(context, eCode, empId, env);
        // Only a successful insert or update is mirrored in the cache.
        if (bFlag) {
            mCache.save(eCode, empId, env);
        }
    }

    /**
     * 删除一个
     */
    public void removeCollectedEmotCode(Context context, String eCode, long empId, String env) {
        // The cache entry is removed whatever the database delete returns.
        CollectEmotionDao.deleteCollectedEmotCode(context, eCode, empId, env);
        // 清除缓存
        mCache.remove(eCode, empId, env);
    }

    /**
     * 批量删除
     */
    public void removeCollectedEmotCodes(Context context, List<String> selectedEmotCodes, long empId, String env) {
        // Null or empty input does nothing; otherwise each code is deleted one at a time, each
        // with its own database call.
        if (selectedEmotCodes == null || selectedEmotCodes.isEmpty()) {
            return;
        }
        for (String eCode : selectedEmotCodes) {
            removeCollectedEmotCode(context, eCode, empId,env);
        }
    }

    public List<String> getAllCollectedEmotCodes(Context context, long empId, String env) {
        // Reads straight from the database and leaves the cache as it is.
        List<String> emotCodes = CollectEmotionDao.queryCollectedEmotCode(context, empId, env);
        return emotCodes;
    }

    /**
     * 恢复表情收藏
     *
     * @param empId   E号
     */
    public List<String> resumeAllCollectedEmotCodes(Context context, long empId, String env) {
        List<String> eCodes = CollectEmotionDao.queryCollectedEmotCode(context, empId, env);
        // A null result leaves the cache unchanged, while an empty list clears it.
        if (eCodes != null) {
            mCache.clear(empId, env);
            mCache.saveAll(eCodes, empId, env);
        }

        return eCodes;
    }
}
