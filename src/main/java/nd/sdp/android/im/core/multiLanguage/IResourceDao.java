/*
 * Declares the network side of language data: a settable base url, the uris of the resource and
 * template endpoints, and fetches of strings and templates by id.
 */
package nd.sdp.android.im.core.multiLanguage;

import com.nd.smartcan.core.restful.ResourceException;

import nd.sdp.android.im.sdk.multiLanguage.LanguageResourceResult;
import nd.sdp.android.im.sdk.multiLanguage.LanguageTemplateResult;

/**
 * 多语言资源与模板的网络获取
 */
public interface IResourceDao {
    void setBaseUrl(String url);

    String getResourceUri();

    String getTemplateResourceUri();

    LanguageResourceResult getLanguageResource(String[] resIds) throws ResourceException;

    LanguageTemplateResult getLanguageTemplate(String[] templateIds) throws ResourceException;
}
