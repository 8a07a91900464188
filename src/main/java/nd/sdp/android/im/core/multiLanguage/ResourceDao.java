/*
 * Fetches language resources and templates over REST. Each fetch builds a GET URL from a
 * configurable base, a fixed path and the comma-joined ids, then decodes the response into a
 * result class through ClientResource. Because the base is prefixed to every URL, setBaseUrl is
 * expected to be called before fetching. ResourceException from the client is passed to the
 * caller.
 */
package nd.sdp.android.im.core.multiLanguage;

import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;

import nd.sdp.android.im.sdk.multiLanguage.LanguageResourceResult;
import nd.sdp.android.im.sdk.multiLanguage.LanguageTemplateResult;

public class ResourceDao implements IResourceDao {
    private static final String GET_LANGUAGE = "/agents/langs/resources?ids=";
    private static final String GET_TEMPLATE = "/agents/langs/templates?ids=";
    /**
     * Mutable base prefix that setBaseUrl replaces.
     */
    private String BASE_URL = "";

    @Override
    public void setBaseUrl(String url) {
        BASE_URL = url;
    }

    @Override
    public String getResourceUri() {
        return BASE_URL + GET_LANGUAGE;
    }

    @Override
    public String getTemplateResourceUri() {
        return BASE_URL + GET_TEMPLATE;
    }

    /**
     * 通过resid列表获取多语言
     *
     * @param resIds resId列表
     * @return 多语言
     */
    @Override
    public LanguageResourceResult getLanguageResource(String[] resIds) throws ResourceException {
        // Stays null for null or empty ids, and no request is made.
        LanguageResourceResult result = null;
        if (resIds != null && resIds.length > 0) {
            StringBuilder stringBuilder = new StringBuilder(getResourceUri());
            for (String resId : resIds) {
                stringBuilder.append(resId).append(",");
            }
            // Cuts the trailing comma, e.g. ids {a, b} give base +
            // "/agents/langs/resources?ids=a,b"; the ids are appended as they are, without
            // encoding.
            String url = stringBuilder.substring(0, stringBuilder.length() - 1);
            ClientResource cr = new ClientResource(url);
            result = cr.get(LanguageResourceResult.class);
        }
        return result;
    }

    @Override
    public LanguageTemplateResult getLanguageTemplate(String[] templateIds) throws ResourceException {
        LanguageTemplateResult result = null;
        // Same URL building as getLanguageResource, but on the template path; null or empty ids
        // return null without a request.
        if (templateIds != null && templateIds.length > 0) {
            StringBuilder stringBuilder = new StringBuilder(getTemplateResourceUri());
            for (String resId : templateIds) {
                stringBuilder.append(resId).append(",");
            }
            String url = stringBuilder.substring(0, stringBuilder.length() - 1);
            ClientResource cr = new ClientResource(url);
            result = cr.get(LanguageTemplateResult.class);
        }
        return result;
    }

}
