/*
 * Formats a money amount with exactly two decimals and a virtual price as a whole number, using
 * DecimalFormat over BigDecimal. If formatting throws, for example because BigDecimal rejects NaN
 * or infinity, "0.00" or "0" is returned instead.
 */
package com.nd.android.store.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 描述：String工具类.
 */
public class StringUtils {

    /**
     * 功能描述：金额转为字符串.
     * @param money    金额[元]
     */
    public static String formatMoney(double money) {
        DecimalFormat df = new DecimalFormat("0.00");
        String moneyStr = "0.00";
        try {
            // new BigDecimal(double) keeps the exact binary value, and DecimalFormat rounds
            // half-even by default. So 2.675, stored just below that value, formats as "2.67".
            moneyStr = df.format(new BigDecimal(money));
        } catch (Exception e) {
        }
        return moneyStr;
    }

    /**
     * 虚拟货币处理
     */
    public static String formatVirtualPrice(double money) {
        DecimalFormat df = new DecimalFormat("0");
        String moneyStr = "0";
        try {
            // With half-even rounding, 12.5 gives "12" and 13.5 gives "14".
            moneyStr = df.format(new BigDecimal(money));
        } catch (Exception e) {
        }
        return moneyStr;
    }

}
