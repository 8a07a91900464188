/*
 * Holds the process-wide emotion mall base URL in a single enum instance, and every request path
 * in the module is appended to it. setBaseUrl picks one of the fixed server addresses from the
 * environment type, and setConfigBean can then replace it with a configured value, so whichever
 * runs last decides the URL. getBaseUrl hands the URL out and resolves any ${...} settings first.
 */
package com.nd.module_emotionmall.sdk;

import android.text.TextUtils;

import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.core.restful.ClientResource;

public enum  EmotionMallConfig {
    INSTANCE;

    public static final String SERVER_DEV = "https://im-emotion.dev.example/v0.3";
    public static final String SERVER_TEST = "https://im-emotion.debug.example/v0.3";
    public static final String SERVER_PRESSUER_TEST = "https://im-emotion.qa.example/v0.3";
    public static final String SERVER_PRE_FORMAL = "https://im-emotion.beta.example/v0.3";
    public static final String SERVER_FORMAL = "https://im-emotion.social.example/v0.3";
    public static final String SERVER_AWS = "https://im-emotion.aws.example/v0.3";

    private static final String EMOTIONMALL_ENVKEY = "EMOTIONMALL_ENVKEY";

    /**
     * Null until setBaseUrl or setConfigBean stores a value, and getBaseUrl returns null in that
     * case.
     */
    private String mBaseUrl;

    public void setBaseUrl(ProtocolConstant.ENV_TYPE envType) {
        switch (envType) {
            case DEV:
                mBaseUrl = SERVER_DEV;
                break;

            case TEST:
                mBaseUrl = SERVER_TEST;
                break;

            case PRESSUER_TEST:
                mBaseUrl = SERVER_PRESSUER_TEST;
                break;

            case PRE_FORMAL:
                mBaseUrl = SERVER_PRE_FORMAL;
                break;

            case AWS:
                mBaseUrl = SERVER_AWS;
                break;

            case FORMAL:
                mBaseUrl = SERVER_FORMAL;
                break;

            // Any environment without its own server leaves an empty base, so request URLs become
            // bare paths such as /packages?platform=ANDROID.
            default:
                mBaseUrl = "";
        }
    }

    /**
     * The base URL with the ${name} settings the service setting may hold (${EmotionMallBaseUrl})
     * filled as every request fills them, so image addresses built on it load too.
     */
    public String getBaseUrl() {
        return mBaseUrl == null || !mBaseUrl.contains("${") ? mBaseUrl : new ClientResource(mBaseUrl).getURI();
    }

    public void setConfigBean(IConfigBean bean){
        // An absent or empty property keeps the current base, so a URL chosen by setBaseUrl
        // survives.
        String url = bean.getProperty(EMOTIONMALL_ENVKEY,null);
        if(!TextUtils.isEmpty(url)){
            mBaseUrl = url;
        }
    }
}
