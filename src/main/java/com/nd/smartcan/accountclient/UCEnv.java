/*
 * Lists the service environments in a fixed order; forValue maps an index to them by ordinal.
 */
package com.nd.smartcan.accountclient;

/**
 * UC服务环境，forValue按环境序号取值（0正式，4预生产，5 AWS）
 */
public enum UCEnv {
    Product, Development, Test, QA, PreProduct, AWS, PartyHome;

    /**
     * @param value 环境序号
     * @return 对应的环境，序号无效时为Product
     */
    public static UCEnv forValue(int value) {
        UCEnv[] values = values();
        // Example: 4 gives PreProduct, while -1 or 7 gives Product, so reordering the constants
        // changes every mapping.
        return value >= 0 && value < values.length ? values[value] : Product;
    }
}
