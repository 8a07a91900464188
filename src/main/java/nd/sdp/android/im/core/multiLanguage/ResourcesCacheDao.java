/*
 * Two-tier lookup of localized strings and templates for one current language, with in-memory maps
 * in front of MultiLanguageDbOperator. Construction and reset preload every template of the
 * language, while resource strings are loaded lazily per id. getLanguageResources fills a result
 * map from the cache, then queries the database for the ids it missed and caches non-empty hits.
 * Saving writes to the cache and the database, and reset switches the language and clears both
 * maps.
 */
package nd.sdp.android.im.core.multiLanguage;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.sdk.multiLanguage.LanguageResourceInfo;
import nd.sdp.android.im.sdk.multiLanguage.LanguageTemplate;

public class ResourcesCacheDao implements IResourceCacheDao {
    /**
     * Maps resId to text in the current language; template maps templateId to template text.
     */
    protected Map<String, String> mCachedRes = new HashMap<>();
    protected ConcurrentHashMap<String, String> mCachedTemplate = new ConcurrentHashMap<>();
    private String mCurrentLanguage;

    public ResourcesCacheDao(String language) {
        this.mCurrentLanguage = language;
        init(language);
    }

    protected void init(String language) {
        List<LanguageTemplate> templateList = MultiLanguageDbOperator.getAllLanguageTemplate(language);
        for (LanguageTemplate template : templateList) {
            mCachedTemplate.put(template.getTemplateId(), template.getTemplate());
        }
    }

    @Override
    public Map<String, String> getLanguageResources(String[] resIds) {
        Map<String, String> resultMap = new HashMap<>();
        if (null == resIds || resIds.length == 0) {
            return resultMap;
        }


        // Each non-empty requested id gets a map entry, null when not cached; the database then
        // fills the ones it finds, and ids it lacks stay null.
        String[] notMatchIds = getFromCache(resIds, resultMap);
        getFromDb(resultMap, notMatchIds);

        return resultMap;
    }

    protected String[] getFromCache(String[] resIds, Map<String, String> resultMap) {
        String[] notMatchIds_ = new String[0];
        if (resIds == null || resultMap == null || resIds.length == 0) {
            return notMatchIds_;
        }

        List<String> notMatchIds = new ArrayList<>();
        for (String resId : resIds) {
            if (!TextUtils.isEmpty(resId)) {
                String src = mCachedRes.get(resId);
                if (TextUtils.isEmpty(src)) {
                    resultMap.put(String.valueOf(resId), null);
                    notMatchIds.add(resId);
                } else {
                    resultMap.put(String.valueOf(resId), src);
                }
                // The array is rebuilt from the list on every non-empty id, so after the loop it
                // holds all misses; empty ids are skipped and never enter the map. Example: {a, b}
                // with only a cached gives map {a: text, b: null} and returns {b}.
                notMatchIds_ = new String[notMatchIds.size()];
                notMatchIds.toArray(notMatchIds_);
            }
        }
        return notMatchIds_;
    }

    protected void getFromDb(Map<String, String> resultMap, String[] notMatchIds) {
        if (resultMap == null || notMatchIds == null || notMatchIds.length <= 0) {
            return;
        }
        List<LanguageResourceInfo> infoList = MultiLanguageDbOperator.getLanguageResourceInfo(mCurrentLanguage, notMatchIds);
        for (LanguageResourceInfo info : infoList) {
            // An empty src is reported as null and not cached, so that id is queried from the
            // database again next time.
            if (TextUtils.isEmpty(info.getSrc())) {
                resultMap.put(info.getResId(), null);
            } else {
                resultMap.put(info.getResId(), info.getSrc());
                mCachedRes.put(info.getResId(), info.getSrc());
            }
        }
    }

    @Override
    public int saveLanguageResources(List<LanguageResourceInfo> infoList) {
        if (infoList == null || infoList.size() == 0) {
            return 0;
        }

        ArrayList<LanguageResourceInfo> temp = new ArrayList<>();
        for (LanguageResourceInfo info : infoList) {
            // Drops entries with an empty id and duplicates by equals before anything is cached or
            // saved.
            if (!TextUtils.isEmpty(info.getId()) && !temp.contains(info)) {
                temp.add(info);
            }
        }

        if (temp.size() == 0) {
            return 0;
        }

        for (LanguageResourceInfo info : temp) {
            // Only entries in the current language go into the cache, but every deduplicated entry
            // is saved to the database.
            if (mCurrentLanguage.equals(info.getLanguage())) {
                mCachedRes.put(info.getResId(), info.getSrc());
            }
        }
        return MultiLanguageDbOperator.saveOrUpdate(temp);
    }

    /**
     * 获取当前的语言
     */
    @Override
    public String getCurrentLanguage() {
        return mCurrentLanguage;
    }

    /**
     * 切换语言并重新加载缓存
     */
    @Override
    public void reset(String language) {
        // An empty language or the current one is a no-op, so the caches are kept.
        if (!TextUtils.isEmpty(language) && !language.equals(mCurrentLanguage)) {
            this.mCurrentLanguage = language;
            mCachedRes.clear();
            mCachedTemplate.clear();
            init(language);
        }
    }

    @Override
    public String getLanguageTemplate(String templateId) {
        if (TextUtils.isEmpty(templateId)) {
            return null;
        }
        String result = mCachedTemplate.get(templateId);
        // A missing or empty cached template falls back to the database, and a hit is cached for
        // later calls.
        if (TextUtils.isEmpty(result)) {
            LanguageTemplate template = MultiLanguageDbOperator.getLanguageTemplate(templateId, mCurrentLanguage);
            if (template != null) {
                mCachedTemplate.put(template.getTemplateId(), template.getTemplate());
                result = template.getTemplate();
            }
        }
        return result;
    }

    @Override
    public boolean saveLanguageTemplate(List<LanguageTemplate> templateList) {
        if (templateList == null || templateList.isEmpty()) {
            return false;
        }
        for (LanguageTemplate template : templateList) {
            // Ids already cached keep their cached text, while the database receives the whole
            // list through saveOrUpdateTemplate.
            if (!mCachedTemplate.containsKey(template.getTemplateId())) {
                mCachedTemplate.put(template.getTemplateId(), template.getTemplate());
            }
        }
        return MultiLanguageDbOperator.saveOrUpdateTemplate(templateList);
    }
}
