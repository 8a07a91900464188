/*
 * Shared constants: the short-link resource key and its ${shortUrl} placeholder form used as a
 * resource URI, the addition parameter key, and the client type string.
 */
package com.nd.social.commonsdk.common;

public class ConstDefine {
    /**
     * URL 资源识别字段的常量
     */
    public static class UrlResourceConst {
        /**
         * 绑定到RestBase上短链地址的key值
         */
        public static final String SHORT_URL_RESOURCE_KEY = "shortUrl";

        /**
         * 短链接口获取到地址相对于baseUrl的节点名称。
         */
        public static final String SHORT_URL_RESOURCE_CONTENT = "${shortUrl}";
    }

    /**
     * 参数的key值
     */
    public static class ParamKeyConst {
        /**
         * 需要短链产生的对应的key值
         */
        public static final String ADDITION = "addition";
    }

    /**
     * 前端客户端传入的clientType
     */
    public static final String FORUM_CLIENT_TYPE = "Android";
}
