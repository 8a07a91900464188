/*
 * Drives checkout against the store SDK: it creates an order or pays an existing one, and for
 * real-money orders hands the returned charge to an Alipay instance. When Alipay reports success
 * or pending, it polls the order status for up to 30 seconds until the server confirms payment.
 * Virtual-currency requests skip the third-party step and judge the outcome from the order status
 * the server returns. A loading dialog covers each request and a wait dialog covers polling.
 * Results reach the caller through PayUtil.PayListener, which adds order-creation callbacks to
 * Pay.PayListener. onDestroy ends the timer, closes both dialogs and drops the Activity and Alipay
 * references.
 */
package com.nd.android.store.util.pay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.CountDownTimer;

import com.nd.android.store.R;
import com.nd.android.store.command.CmdCallback;
import com.nd.android.store.command.CmdRequest;
import com.nd.android.store.util.AppUtils;
import com.nd.android.store.util.NetworkUtil;
import com.nd.android.store.util.ToastUtil;
import com.nd.android.storesdk.ServiceConstants;
import com.nd.android.storesdk.ServiceFactory;
import com.nd.android.storesdk.bean.order.OrderPostResult;
import com.nd.android.storesdk.dao.bean.OrderPostBean;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.List;

public class PayUtil {

    private static final String TAG = PayUtil.class.getSimpleName();

    private Activity mActivity;
    private Pay mPay;
    /**
     * Shown while an order or payment request is in flight. dismissLoadingDlg nulls it only if it
     * was still showing.
     */
    private ProgressDialog mLoadingDlg;
    /**
     * Shown by showWaitDlg during status polling. Cancelling it finishes the Activity.
     */
    private ProgressDialog mWaitDlg;
    // 已支付，等待后台支付成功响应结果计时器
    private CountDownTimer resultTimer;
    /**
     * Polling length in seconds. createResultTimer multiplies it by 1000, so 30L gives a 30 000 ms
     * CountDownTimer with 1 000 ms ticks.
     */
    private static final long mUntilFinished = 30L;

    /**
     * Set from each OrderPostResult, and read by the status poll, so a poll queries the order most
     * recently handed to Alipay or returned for a virtual-currency payment.
     */
    private String mOrderId;

    /**
     * The caller's listener. It is separate from the listener initPay gives Alipay, which forwards
     * cancel and fail here at once but turns success and waiting into polling.
     */
    private PayListener mListener;

    public interface PayListener extends Pay.PayListener {

        /**
         * 创建订单成功
         */
        void onCreateOrderSuccess();

        /**
         * 创建订单失败
         */
        void onCreateOrderFailed();
    }

    public PayUtil(Activity activity) {
        mActivity = activity;
        initPay();
    }

    private void dismissLoadingDlg() {
        if (mLoadingDlg != null && mLoadingDlg.isShowing()) {
            mLoadingDlg.dismiss();
            mLoadingDlg = null;
        }
    }

    private void showLoadingDlg() {
        dismissLoadingDlg();
        // Indeterminate and not cancelable, so the user cannot close it while a request runs.
        mLoadingDlg = ProgressDialog.show(mActivity, "", "", true, false);
    }

    private void initPay() {
        mPay = new Alipay();
        // Alipay's success and waiting are not passed on directly. Both start polling, and the
        // caller hears onPaySuccess only once the server reports the order as confirmed. Cancel
        // and fail show a toast and are forwarded immediately.
        mPay.setPayListener(new Pay.PayListener() {

            @Override
            public void onPaySuccess() {
                dismissLoadingDlg();
                startTimer();
            }

            @Override
            public void onPayWaiting() {
                dismissLoadingDlg();
                startTimer();
            }

            @Override
            public void onPayCancel() {
                ToastUtil.show(R.string.store_pay_cancel);
                dismissLoadingDlg();
                if (mListener != null) {
                    mListener.onPayCancel();
                }
            }

            @Override
            public void onPayFail(String msg) {
                ToastUtil.show(R.string.store_pay_failed);
                dismissLoadingDlg();
                if (mListener != null) {
                    mListener.onPayFail(msg);
                }
            }
        });
    }

    private void startTimer() {
        // Each call builds a new wait dialog and a new timer and overwrites resultTimer.
        showWaitDlg();
        resultTimer = createResultTimer();
        resultTimer.start();
    }

    /**
     * 已支付，等待刷新订单状态
     */
    private void showWaitDlg() {
        String strLoading = mActivity.getString(R.string.store_charge_search_pay_success);
        // The last argument makes the dialog cancelable with Back, while outside touches are
        // disabled. Cancelling finishes the Activity; the timer keeps running.
        mWaitDlg = ProgressDialog.show(mActivity, "", strLoading, true, true);
        mWaitDlg.setCanceledOnTouchOutside(false);
        mWaitDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                mActivity.finish();
            }
        });
    }

    private CountDownTimer createResultTimer() {
        CountDownTimer timer = new CountDownTimer(mUntilFinished * 1000, 1000) {

            // Ensures the caller hears the result of polling only once: a confirmed success, or
            // the timeout's onPayWaiting. It also covers the case where several polls return 1, or
            // where onDestroy calls onFinish after a success.
            private boolean done = false;

            @Override
            public void onTick(long millisUntilFinished) {
                long seconds = millisUntilFinished / 1000;
                // seconds is the remaining time floored to whole seconds. Polls fire in the first
                // ticks (about 29 and 28), then whenever seconds % 5 == 2, i.e. at 27, 22, 17, 12,
                // 7 and 2.
                if (seconds >= (mUntilFinished - 2) || seconds % 5 == 2) {
                    postCommand(new CmdRequest<Integer>(mActivity) {

                        @Override
                        public Integer executeRequest() throws Exception {
                            return queryOrderStatus();
                        }

                        public Integer queryOrderStatus() throws Exception {
                            return ServiceFactory.INSTANCE.getOrdersService().searchOrderStatus(mOrderId);
                        }
                    }, new CmdCallback<Integer>() {

                        @Override
                        public void onSuccess(Integer result) {
                            handleStatus(result);
                        }

                        public void handleStatus(final Integer result) {
                            // 结果不为空并且为1时订单状态已确认，此时停止轮询
                            if (result != null && result.equals(1)) {
                                // done is set before onDestroy because onDestroy calls this
                                // timer's onFinish, which then skips the timeout path. onDestroy
                                // also clears the dialogs, Alipay and the Activity before the
                                // caller receives onPaySuccess.
                                if (!done) {
                                    done = true;
                                    onDestroy();
                                    if (mListener != null) {
                                        mListener.onPaySuccess();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFail(Exception e) {
                        }
                    });

                }
            }

            @Override
            public void onFinish() {
                // After 30 seconds without a status of 1, the wait dialog closes and the caller
                // gets onPayWaiting rather than a failure. The toast is shown only when a listener
                // is set.
                if (!done) {
                    done = true;
                    if (mWaitDlg != null && mWaitDlg.isShowing()) {
                        mWaitDlg.dismiss();
                        mWaitDlg = null;
                    }
                    if (mListener != null) {
                        ToastUtil.show(R.string.store_charge_search_pay_success);
                        mListener.onPayWaiting();
                    }
                }
            }

        };
        return timer;
    }

    private <T> void postCommand(CmdRequest<T> command, CmdCallback<T> callback) {
        // Every request goes through AppUtils.postCommand with the current Activity.
        AppUtils.postCommand(mActivity, command, callback);
    }

    public String getOrderId() {
        return mOrderId;
    }

    public void onDestroy() {
        // cancel stops further ticks. The direct onFinish call then runs the timeout path if done
        // is still false, so destroying mid-poll still closes the wait dialog and sends
        // onPayWaiting.
        if (resultTimer != null) {
            resultTimer.cancel();
            resultTimer.onFinish();
            resultTimer = null;
        }
        if (mWaitDlg != null && mWaitDlg.isShowing()) {
            mWaitDlg.dismiss();
            mWaitDlg = null;
        }
        mPay = null;
        dismissLoadingDlg();
        mActivity = null;
    }

    /**
     * 创建订单并支付宝支付
     * 
     * @param list
     * @param addressId
     */
    public void createOrderAndPayWithAlipay(final List<OrderPostBean> list, final String addressId, final double price, final double shipFee,
            final double totalPrice, final String remark, final boolean fromeCart) {
        showLoadingDlg();
        postCommand(new CmdRequest<OrderPostResult>(mActivity) {

            @Override
            public OrderPostResult executeRequest() throws Exception {
                return requestOrder();
            }

            public OrderPostResult requestOrder() throws Exception {
                // Sends the "alipay" channel together with the prices, the device's local IP from
                // NetworkUtil and the cart flag.
                return ServiceFactory.INSTANCE.getOrdersService().createOrderPost(list, addressId, "alipay",
                        price, shipFee, totalPrice, NetworkUtil.getLocalIpAddress(mActivity), remark, fromeCart, "0");
            }
        }, new CmdCallback<OrderPostResult>() {

            @Override
            public void onSuccess(final OrderPostResult result) {
                handleOrder(result);
            }

            public void handleOrder(final OrderPostResult result) {
                if (mListener != null) {
                    // onCreateOrderSuccess is called even when the result is null;
                    // payRequestSuccess then shows a failure toast and calls onPayFail.
                    mListener.onCreateOrderSuccess();
                }
                // A non-null result goes to Alipay with its charge, and payRequestSuccess closes
                // the loading dialog. A null result ends in onPayFail.
                payRequestSuccess(result);
            }

            @Override
            public void onFail(final Exception e) {
                if (mListener != null) {
                    // On request failure the caller gets onCreateOrderFailed and a toast, but no
                    // onPayFail.
                    mListener.onCreateOrderFailed();
                }
                payRequestFailed(e);
            }
        });
    }

    /**
     * 创建订单并手机支付
     * 
     * @param list
     * @param addressId
     */
    public void createOrderAndPayWithMobile(final List<OrderPostBean> list, final String addressId, final double price, final double shipFee,
            final double totalPrice, final String remark, final boolean fromeCart) {
        showLoadingDlg();
        postCommand(new CmdRequest<OrderPostResult>(mActivity) {

            @Override
            public OrderPostResult executeRequest() throws Exception {
                return requestOrder();
            }

            public OrderPostResult requestOrder() throws Exception {
                // Same flow as the Alipay method with channel "fzf". The returned charge is still
                // passed to the Alipay instance in payRequestSuccess.
                return ServiceFactory.INSTANCE.getOrdersService().createOrderPost(list, addressId, "fzf", price, shipFee,
                        totalPrice, NetworkUtil.getLocalIpAddress(mActivity), remark, fromeCart, "0");
            }
        }, new CmdCallback<OrderPostResult>() {

            @Override
            public void onSuccess(final OrderPostResult result) {
                handleOrder(result);
            }

            public void handleOrder(final OrderPostResult result) {
                if (mListener != null) {
                    mListener.onCreateOrderSuccess();
                }
                payRequestSuccess(result);
            }

            @Override
            public void onFail(final Exception e) {
                if (mListener != null) {
                    mListener.onCreateOrderFailed();
                }
                payRequestFailed(e);
            }
        });

    }

    public void createVirtualOrderAndPay(final List<OrderPostBean> list, final String addressId, final String remark) {
        // Virtual-currency orders involve no third-party payment and no polling. The order status
        // in the server's reply decides the outcome directly.
        showLoadingDlg();
        postCommand(new CmdRequest<OrderPostResult>(mActivity) {

            @Override
            public OrderPostResult executeRequest() throws Exception {
                return requestOrder();
            }

            public OrderPostResult requestOrder() throws Exception {
                return ServiceFactory.INSTANCE.getOrdersService().createVirtualCurrencyOrderPost(list, addressId,
                        NetworkUtil.getLocalIpAddress(mActivity), remark, "0");
            }
        }, new CmdCallback<OrderPostResult>() {

            @Override
            public void onSuccess(OrderPostResult result) {
                handleOrder(result);
            }

            public void handleOrder(final OrderPostResult result) {
                dismissLoadingDlg();
                if (result == null) {
                    Logger.i(TAG, "pay error, OrderPostResult is null");
                    ToastUtil.show(R.string.store_pay_failed);
                    if (mListener != null) {
                        mListener.onPayFail(mActivity.getString(R.string.store_pay_failed));
                    }
                    return;
                }
                if (mListener != null) {
                    mListener.onCreateOrderSuccess();
                    // The order id is stored only when a listener is set.
                    mOrderId = result.getOrderId();
                    // WAIT_PAY means the order is still unpaid and is reported as
                    // onPayFail("unPaied"); every other status counts as success.
                    switch (ServiceConstants.getOrderStatus(result.getStatus())) {
                    case WAIT_PAY:
                        mListener.onPayFail("unPaied");
                        break;
                    default:
                        mListener.onPaySuccess();
                        break;
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                // Unlike the real-money create methods, this failure path also calls onPayFail
                // with the exception message, after the toast and onCreateOrderFailed.
                payRequestFailed(e);
                if (mListener != null) {
                    mListener.onCreateOrderFailed();
                    mListener.onPayFail(e.getMessage());
                }
            }
        });
    }

    private void payRequestSuccess(OrderPostResult result) {
        // Shared by the real-money paths. A null result gives a failure toast and onPayFail.
        if (result == null) {
            Logger.i(TAG, "pay error, OrderPostResult is null");
            ToastUtil.show(R.string.store_pay_failed);
            dismissLoadingDlg();
            if (mListener != null) {
                mListener.onPayFail(mActivity.getString(R.string.store_pay_failed));
            }
        }
        else {
            Logger.i(TAG, "前往第三方支付：实币支付");
            Logger.i(TAG, "charge: " + result.getCharge());
            // Recorded before pay so that the polling started by Alipay's success callback queries
            // this order.
            mOrderId = result.getOrderId();
            boolean bPaySuccess = mPay.pay(mActivity, result.getCharge());
            // false only happens for an empty charge. It shows a toast but does not notify the
            // listener, and the loading dialog closes either way.
            if (!bPaySuccess) {
                ToastUtil.show(R.string.store_pay_failed);
            }
            dismissLoadingDlg();
        }
    }

    private void payRequestFailed(Exception e) {
        // Logs the generic failure text and closes the loading dialog. Listener notification is
        // left to each caller.
        String strErr = mActivity.getString(R.string.store_pay_failed);
        Logger.e(TAG, strErr);
        dismissLoadingDlg();
        ToastUtil.show(e, R.string.store_pay_failed);
    }

    /**
     * 已有订单ID 发起支付请求
     * 
     * @param orderId
     * @param channel
     */
    public void payOrder(final String orderId, final String channel) {
        // Pays an existing order on the given channel. It never calls onCreateOrderSuccess, and on
        // request failure it calls onPayFail before the toast.
        showLoadingDlg();
        postCommand(new CmdRequest<OrderPostResult>(mActivity) {

            @Override
            public OrderPostResult executeRequest() throws Exception {
                return requestOrder();
            }

            public OrderPostResult requestOrder() throws Exception {
                return ServiceFactory.INSTANCE.getPayService().payOrderPost(orderId, channel,
                        NetworkUtil.getLocalIpAddress(mActivity));
            }
        }, new CmdCallback<OrderPostResult>() {

            @Override
            public void onSuccess(final OrderPostResult result) {
                handleOrder(result);
            }

            public void handleOrder(final OrderPostResult result) {
                payRequestSuccess(result);
            }

            @Override
            public void onFail(final Exception e) {
                if (mListener != null) {
                    mListener.onPayFail(e.getMessage());
                }
                payRequestFailed(e);
            }
        });
    }

    public void payOrderVirtualCurrency(final String orderId) {
        // Mirrors createVirtualOrderAndPay for an existing order, including the
        // onCreateOrderSuccess call and the WAIT_PAY check.
        showLoadingDlg();
        postCommand(new CmdRequest<OrderPostResult>(mActivity) {

            @Override
            public OrderPostResult executeRequest() throws Exception {
                return requestOrder();
            }

            public OrderPostResult requestOrder() throws Exception {
                return ServiceFactory.INSTANCE.getPayService().payOrderPostVirtualCurrency(orderId,
                        NetworkUtil.getLocalIpAddress(mActivity));
            }
        }, new CmdCallback<OrderPostResult>() {

            @Override
            public void onSuccess(OrderPostResult result) {
                handleOrder(result);
            }

            public void handleOrder(final OrderPostResult result) {
                dismissLoadingDlg();
                if (result == null) {
                    Logger.i(TAG, "pay error, OrderPostResult is null");
                    ToastUtil.show(R.string.store_pay_failed);
                    if (mListener != null) {
                        mListener.onPayFail(mActivity.getString(R.string.store_pay_failed));
                    }
                    return;
                }
                if (mListener != null) {
                    mListener.onCreateOrderSuccess();
                    mOrderId = result.getOrderId();
                    switch (ServiceConstants.getOrderStatus(result.getStatus())) {
                    case WAIT_PAY:
                        mListener.onPayFail("unPaied");
                        break;
                    default:
                        mListener.onPaySuccess();
                        break;
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                // Calls onCreateOrderFailed and onPayFail before the toast, unlike
                // createVirtualOrderAndPay, which shows the toast first.
                if (mListener != null) {
                    mListener.onCreateOrderFailed();
                    mListener.onPayFail(e.getMessage());
                }
                payRequestFailed(e);
            }
        });
    }

    public void setPayListener(PayListener listener) {
        // Callbacks already in flight read mListener when they run, so they reach whichever
        // listener is set at that moment.
        mListener = listener;
    }
}
