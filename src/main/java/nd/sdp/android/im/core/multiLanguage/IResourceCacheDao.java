/*
 * Declares the local store of language strings and templates: reads by id, writes of fetched
 * lists, the current language, and reset, which takes a language.
 */
package nd.sdp.android.im.core.multiLanguage;

import java.util.List;
import java.util.Map;

import nd.sdp.android.im.sdk.multiLanguage.LanguageResourceInfo;
import nd.sdp.android.im.sdk.multiLanguage.LanguageTemplate;

/**
 * 多语言资源与模板的本地缓存
 */
public interface IResourceCacheDao {
    Map<String, String> getLanguageResources(String[] resIds);

    int saveLanguageResources(List<LanguageResourceInfo> infoList);

    String getCurrentLanguage();

    void reset(String language);

    String getLanguageTemplate(String templateId);

    boolean saveLanguageTemplate(List<LanguageTemplate> templateList);
}
