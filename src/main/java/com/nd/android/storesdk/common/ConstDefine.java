/*
 * Groups string constants shared by the SDK's request code.
 */
package com.nd.android.storesdk.common;

public class ConstDefine {

    // 论坛client_type
    public static final String FORUM_CLIENT_TYPE = "Android";

    public static class ParamKeyConst {
        // 附加信息（扩展字段）
        public static final String ADDITION = "addition";
    }

    /**
     * URL替换资源
     * <p>
     * URL占位符内容定义接口，组装URL地址时将会替换此占位符
     */
    public static class UrlResourceConst {

        public static final String URL_RESOURCE_KEY = "baseURL";

        /**
         * Evaluates to "${baseURL}". RequireUrl puts this placeholder in front of every endpoint
         * path.
         */
        public static final String URL_RESOURCE_CONTENT = "${"
                + URL_RESOURCE_KEY + "}";

    }
}
