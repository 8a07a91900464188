/*
 * Page names that CoinCertificateComponent routes on, and the query-parameter keys it reads for
 * the available page.
 */
package com.nd.ele.android.coin.certificate.main.common;

public class CmpConstants {

    public static class Page {
        public static final String SAMPLE_CMP = "sample_cmp";
        public static final String SAMPLE_OTHER = "sample_other";
        // 可使用的证件列表
        public static final String AVAILABLE = "available";
        // 我的证件列表
        public static final String MY = "my";
    }

    /**
     * These keys are read URL-decoded, and all three must be non-empty before the available page
     * launches.
     */
    public static class Param {
        public static final String OBJECT_ID = "object_id";
        public static final String OBJECT_TYPE = "object_type";
        public static final String OBJECT_NAME = "object_name";
    }
}
