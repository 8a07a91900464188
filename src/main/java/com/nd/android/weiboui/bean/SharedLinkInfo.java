/*
 * Holds the details of a shared web link and converts them to and from a JSONObject under one
 * fixed set of keys. toJSONObject writes the link fields together with text the caller passes in,
 * and getValueByJson reads the same keys back into the fields. The static helpers parse a
 * microblog's addition string as JSON and look for a nested "share" object. isShareLink tests
 * whether that object is present, and getInputContent returns its input text.
 */
package com.nd.android.weiboui.bean;

import android.text.TextUtils;

import com.nd.android.weibo.bean.base.MicroblogBaseType;
import com.nd.android.weiboui.utils.weibo.UiBusinessHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class SharedLinkInfo extends MicroblogBaseType {

    public static final String PARAM_WEB_URL = "url";
    public static final String PARAM_CONTENT = "content";
    public static final String PARAM_FROM = "from";
    public static final String PARAM_ICON = "icon";
    public static final String PARAM_CMP_URL = "cmp_url";

    public static final String PARAM_SHARE = "share";
    public static final String PARAM_INPUT_CONTENT = "input_content";

    public String webUrl;
    public String sharedContent;
    public String originSharedContent;
    public String shareFrom;

    public String imageDentryId;

    public String inputContent;
    public String componentUrl;

    public SharedLinkInfo() {
    }

    /**
     * json is assigned before the first put, so the method never returns null; if a JSONException
     * is thrown, the caller gets the object filled up to that key.
     */
    public JSONObject toJSONObject(final String inputContent) {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put(PARAM_WEB_URL, this.webUrl);
            json.put(PARAM_CONTENT, this.sharedContent);
            json.put(PARAM_FROM, this.shareFrom);
            json.put(PARAM_ICON, this.imageDentryId);
            json.put(PARAM_CMP_URL, this.componentUrl);
            json.put(PARAM_INPUT_CONTENT, inputContent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * optString turns a missing key into an empty string, so every field read here is non-null
     * afterwards. originSharedContent is not touched, and a null json leaves all fields unchanged.
     */
    public void getValueByJson(final JSONObject json) {
        if (null != json) {
            this.sharedContent = json.optString(PARAM_CONTENT);
            this.webUrl = json.optString(PARAM_WEB_URL);
            this.shareFrom = json.optString(PARAM_FROM);
            this.imageDentryId = json.optString(PARAM_ICON);
            this.inputContent = json.optString(PARAM_INPUT_CONTENT);
            this.componentUrl = json.optString(PARAM_CMP_URL);
        }
    }

    /**
     * Returns "" when the addition has no "share" object or is not valid JSON. For example, an
     * addition of {"share":{"input_content":"hi"}} yields "hi".
     */
    public static String getInputContent(final MicroblogInfoExt microblogInfoExt) {
        String inputContent = "";
        try {
            JSONObject addition = new JSONObject(microblogInfoExt.getAddition());
            JSONObject share = addition.optJSONObject(PARAM_SHARE);
            inputContent = (null == share) ? inputContent : share.optString(PARAM_INPUT_CONTENT);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return inputContent;
    }

    /**
     * The result is true only when the microblog passes checkIsNormalState, has a non-empty
     * addition, and that addition parses to JSON with a "share" object; the object's contents are
     * not checked.
     */
    public static boolean isShareLink(final MicroblogInfoExt microblogInfoExt) {
        boolean isShareLink = false;
        if (UiBusinessHelper.checkIsNormalState(microblogInfoExt) && !TextUtils.isEmpty(microblogInfoExt
                .getAddition())) {
            try {
                JSONObject addition = new JSONObject(microblogInfoExt.getAddition());
                JSONObject shareJson = addition.optJSONObject(PARAM_SHARE);
                if (null != shareJson) {
                    isShareLink = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return isShareLink;
    }
}
