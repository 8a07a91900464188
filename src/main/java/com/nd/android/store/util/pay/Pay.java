/*
 * Base class for payment channels. A subclass implements pay to start a payment from a server
 * charge string and reports the outcome through the PayListener stored by setPayListener.
 */
package com.nd.android.store.util.pay;

import android.content.Context;

public abstract class Pay {

    /**
     * Null until setPayListener is called; Alipay checks it for null before each callback.
     */
    protected PayListener mListener;

    protected interface PayListener {

        /**
         * 支付成功
         */
        void onPaySuccess();

        /**
         * 支付正在确认中
         */
        void onPayWaiting();

        /**
         * 支付被取消
         */
        void onPayCancel();

        /**
         * 支付失败
         * 
         * @param message
         */
        void onPayFail(String message);
    }

    public void setPayListener(PayListener listener) {
        mListener = listener;
    }

    /**
     * 支付
     * 
     * @param context
     *            android.content.Context
     * @param charge
     *            服务端返回的charge
     * @return 是否已发起支付
     */
    public abstract boolean pay(Context context, String charge);
}
