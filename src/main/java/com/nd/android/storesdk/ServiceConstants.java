package com.nd.android.storesdk;

/**
 * SDK的常量定义、枚举定义及生成
 */
public class ServiceConstants {
    /**
     * 转化订单状态
     *
     * @param orderStatus 订单状态类型
     *                    0:待付款
     *                    1:待发货
     *                    2:待收货
     *                    3:完成收货
     *                    4:退货中
     *                    5:关闭
     */
    public static ORDER_STATUS getOrderStatus(int orderStatus) {
        // Unknown codes map to CLOSE, the same as 5, so the original code cannot be recovered
        // afterwards.
        switch (orderStatus) {
            case 0:
                return ORDER_STATUS.WAIT_PAY;
            case 1:
                return ORDER_STATUS.WAIT_SEND;
            case 2:
                return ORDER_STATUS.WAIT_RECEIVE;
            case 3:
                return ORDER_STATUS.FINISH_RECEIVE;
            case 4:
                return ORDER_STATUS.RETURN;
            case 5:
                return ORDER_STATUS.CLOSE;
            default:
                return ORDER_STATUS.CLOSE;
        }
    }

    /**
     * 转化支付类型
     *
     * @param payType 支付类型
     *                1:真实商品
     *                2:虚拟商品
     */
    public static PAY_TYPE getPayType(int payType) {
        // Any code other than 2 is treated as REAL.
        switch (payType) {
            case 1:
                return PAY_TYPE.REAL;
            case 2:
                return PAY_TYPE.VIRTUAL;
            default:
                return PAY_TYPE.REAL;
        }
    }

    /**
     * 转化货币类型
     *
     * @param currencyType 货币类型
     *                     cny   标识人民币
     *                     gold  标识爱问币
     */
    public static CURRENCY_TYPE getCurrencyType(String currencyType) {
        // A null currencyType throws NullPointerException in a string switch; unknown strings fall
        // back to RMB.
        switch (currencyType) {
            case "cny":
                return CURRENCY_TYPE.RMB;
            case "gold":
                return CURRENCY_TYPE.GOLD;
            // "tokenmoney" has no entry in the doc comment above, but maps to TOKENMONEY.
            case "tokenmoney":
                return CURRENCY_TYPE.TOKENMONEY;
            default:
                return CURRENCY_TYPE.RMB;
        }
    }

    /**
     * 转化返利货币类型
     *
     * @param rebateType 货币类型
     *                   exp   标识经验
     *                   gold  标识爱问币
     */
    public static REBATE_TYPE getRebateType(String rebateType) {
        // Unlike the other converters, an unknown string returns null, so callers must check it;
        // null input throws NullPointerException.
        switch (rebateType) {
            case "exp":
                return REBATE_TYPE.EXP;
            case "gold":
                return REBATE_TYPE.GOLD;
            default:
                return null;
        }
    }

    /**
     * 转化商品类型
     *
     * @param goodsType 商品类型
     *                  0:真实商品
     *                  1:虚拟商品
     */
    public static GOODS_TYPE getGoodsType(int goodsType) {
        // Here 0 is REAL and 1 is VIRTUAL, the reverse of getPayType, where 1 is REAL and 2 is
        // VIRTUAL.
        switch (goodsType) {
            case 0:
                return GOODS_TYPE.REAL;
            case 1:
                return GOODS_TYPE.VIRTUAL;
            default:
                return GOODS_TYPE.REAL;
        }
    }

    /**
     * 获取订单状态对应的int值
     */
    public static int getOrderStatusValue(ORDER_STATUS orderStatus) {
        // The inverse of getOrderStatus; CLOSE falls to the default and gives 5, and a null status
        // throws NullPointerException.
        switch (orderStatus) {
            case WAIT_PAY:
                return 0;
            case WAIT_SEND:
                return 1;
            case WAIT_RECEIVE:
                return 2;
            case FINISH_RECEIVE:
                return 3;
            case RETURN:
                return 4;
            default:
                return 5;
        }
    }

    /**
     * 返利货币类型
     */
    public enum REBATE_TYPE {
        /**
         * <pre>
         * 值：exp
         * 说明：经验
         * </pre>
         */
        EXP,
        /**
         * <pre>
         * 值：gold
         * 说明：爱问币
         * </pre>
         */
        GOLD


    }

    /**
     * 支付类型
     */
    public enum PAY_TYPE {
        /**
         * <pre>
         * 值：VIRTUAL
         * 说明：虚拟货币
         * </pre>
         */
        VIRTUAL,
        /**
         * <pre>
         * 值：REAL
         * 说明：真实货币
         * </pre>
         */
        REAL

    }

    /**
     * 货币类型
     */
    public enum CURRENCY_TYPE {
        /**
         * <pre>
         * 值：RMB
         * 说明：人民币
         * </pre>
         */
        RMB,
        /**
         * <pre>
         * 值：GOLD
         * 说明：爱问币
         * </pre>
         */
        GOLD,

        TOKENMONEY

    }

    /**
     * 商品类型
     */
    public enum GOODS_TYPE {
        /**
         * <pre>
         * 值：VIRTUAL
         * 说明：虚拟商品
         * </pre>
         */
        VIRTUAL,
        /**
         * <pre>
         * 值：REAL
         * 说明：真实商品
         * </pre>
         */
        REAL

    }

    /**
     * 订单状态
     */
    public enum ORDER_STATUS {
        /**
         * <pre>
         * 值：0
         * 说明：待付款
         * </pre>
         */
        WAIT_PAY,
        /**
         * <pre>
         * 值：1
         * 说明：待发货
         * </pre>
         */
        WAIT_SEND,
        /**
         * <pre>
         * 值：2
         * 说明：待收货
         * </pre>
         */
        WAIT_RECEIVE,
        /**
         * <pre>
         * 值：3
         * 说明：完成收货
         * </pre>
         */
        FINISH_RECEIVE,
        /**
         * <pre>
         * 值：4
         * 说明：退货中
         * </pre>
         */
        RETURN,
        /**
         * <pre>
         * 值：5
         * 说明：关闭
         * </pre>
         */
        CLOSE

    }
}
