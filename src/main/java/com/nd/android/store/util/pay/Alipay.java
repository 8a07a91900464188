/*
 * Starts an Alipay payment on a new background thread through com.nd.paysdk.Pay.doPay and brings
 * the outcome back to a Handler. The Handler turns the reported PayState into one call on the
 * listener inherited from Pay. Both the SDK callback and the exception path post a Message whose
 * obj is a PayState and whose Bundle holds the result text under KEY_MSG.
 */
package com.nd.android.store.util.pay;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.nd.paysdk.PayCallBack;
import com.nd.paysdk.model.ChargeInfo;
import com.nd.paysdk.model.PayState;
import com.nd.smartcan.core.restful.LogHandler;

public class Alipay extends Pay {
    private static final String TAG = Alipay.class.getSimpleName();
    private static final String KEY_MSG = "msg";

    /**
     * Created with Handler's no-argument constructor, so messages are handled on the looper of the
     * thread that constructed this Alipay. Listener callbacks therefore run there, not on the
     * payment thread.
     */
    private Handler mPayHandler;

    public Alipay() {
        mPayHandler = new MessageHandler();
    }

    @Override
    public boolean pay(final Context context, String charge) {
        // A null or empty charge starts no thread and returns false, which callers read as
        // "payment not started".
        if (TextUtils.isEmpty(charge)) {
            return false;
        }

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                try {
                    // doPay runs on the worker thread. onComplete packs the PayState and the SDK
                    // message into a Message so that handleMessage can read both on the handler's
                    // thread.
                    com.nd.paysdk.Pay.doPay(context, charge, new PayCallBack() {

                        @Override
                        public void onComplete(ChargeInfo chargeInfo, PayState payState, int mobileResultCode, String message) {

                            Message msg = new Message();
                            msg.obj = payState;

                            Bundle data = new Bundle();
                            data.putString(KEY_MSG, message);
                            msg.setData(data);
                            mPayHandler.sendMessage(msg);
                        }

                    });
                }
                catch (Exception e) {
                    // Any exception is reported as PayState.Fail with an empty message, so the
                    // listener still receives onPayFail.
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.obj = PayState.Fail;
                    Bundle data = new Bundle();
                    data.putString(KEY_MSG, "");
                    msg.setData(data);
                    mPayHandler.sendMessage(msg);
                }

            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
        // true only means the thread was started; the real outcome arrives later through
        // mPayHandler.
        return true;
    }

    private class MessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Messages without a PayState in obj are ignored. A state outside the four cases falls
            // to default and notifies no one.
            if (null != msg && msg.obj != null && (msg.obj instanceof PayState)) {
                PayState payState = (PayState)msg.obj;

                switch (payState) {
                case Success:
                    LogHandler.d(TAG, "前台支付返回值:支付成功");
                    if (mListener != null) {
                        mListener.onPaySuccess();
                    }
                    break;
                case Cancel:
                    LogHandler.d(TAG, "前台支付返回值:支付取消");
                    if (mListener != null) {
                        mListener.onPayCancel();
                    }
                    break;
                case Paying:
                    LogHandler.d(TAG, "前台支付返回值:支付结果确认中");
                    if (mListener != null) {
                        mListener.onPayWaiting();
                    }
                    break;
                case Fail:
                    // Only Fail reads the Bundle text. It is the SDK's message, or an empty string
                    // when the failure came from the exception path.
                    String msgStr = "";
                    Bundle data = msg.getData();
                    if (data != null) {
                        msgStr = data.getString(KEY_MSG);
                    }
                    LogHandler.d(TAG, "前台支付失败: " + msgStr);
                    if (mListener != null) {
                        mListener.onPayFail(msgStr);
                    }
                    break;
                default:
                    break;
                }

            }
        }
    };

}
