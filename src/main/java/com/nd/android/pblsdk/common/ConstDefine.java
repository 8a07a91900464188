/*
 * Shared string constants: query parameter names, selectable data fields, and the placeholder keys
 * that the dao and config manager bind into request URLs.
 */
package com.nd.android.pblsdk.common;

public class ConstDefine {

    public static class ParamKeyConst {

        /** uid. parameter */
        public final static String UID = "uid";

        /** fields. parameter */
        public final static String FIELDS = "field";

    }

    public static class ParamFieldsKeyConst {

        /**
         * fields. parameter value
         * 需要获取的数据字段的标识
         */
        public final static String EMONEY = "emoney";

        public final static String EXP = "exp";

        public final static String GOLD = "gold";

        public final static String VIP = "vip";

    }

    public static class UrlResourceConst {

        public final static String URL_RESOURCE_KEY = "pblbaseURL";

        /**
         * Evaluates to "${pblbaseURL}", the same text as RequireUrl.BASE_URL.
         */
        public final static String URL_RESOURCE_CONTENT = "${" + URL_RESOURCE_KEY + "}";

        public final static String URL_RESOURCE_KEY_APPNAME = "appName";

    }
}
