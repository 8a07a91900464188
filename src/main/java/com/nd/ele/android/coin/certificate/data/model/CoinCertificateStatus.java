package com.nd.ele.android.coin.certificate.data.model;

/**
 * 学币证明状态
 */
public class CoinCertificateStatus {

    /**
     * 可以领取状态
     */
    public static class AvailableStatus {
        /**
         * 可以领取
         */
        public static final int AVAILABLE=0;
        /**
         * 不可以领取
         */
        public static final int NOT_AVAILABLE=1;
    }

    /**
     * 使用状态
     */
    public static class UseStatus {
        /**
         * 已使用
         */
        public static final int USE=1;
        /**
         * 未使用
         */
        public static final int NOT_USE=0;
    }

}
