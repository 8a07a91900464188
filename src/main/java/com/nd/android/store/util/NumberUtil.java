/*
 * Adds or multiplies doubles through BigDecimal built from each value's decimal string, so 0.1 +
 * 0.2 yields 0.3 rather than 0.30000000000000004. If that conversion throws NumberFormatException,
 * as it does for NaN or infinity, the method falls back to plain double arithmetic.
 */
package com.nd.android.store.util;

import java.math.BigDecimal;

/**
 * 数值计算工具类
 */
public class NumberUtil {

    /**
     * 两个浮点型数值相加
     *
     * @return 相加结果
     */
    public static double doubleCalculate(double v1, double v2) {
        try {
            BigDecimal b1 = new BigDecimal(Double.toString(v1));
            BigDecimal b2 = new BigDecimal(Double.toString(v2));
            return b1.add(b2).doubleValue();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return v1 + v2;
    }

    /**
     * 浮点型和整型相乘
     *
     * @return 浮点型和整型相乘结果
     */
    public static double doubleCalculate(double v1, int v2) {
        try {
            BigDecimal b1 = new BigDecimal(Double.toString(v1));
            // The int also goes through Double.toString, so 3 becomes "3.0", and 1.1 × 3 gives
            // 3.3.
            BigDecimal b2 = new BigDecimal(Double.toString(v2));
            return b1.multiply(b2).doubleValue();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return v2 * v1;
    }

}
