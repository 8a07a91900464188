/*
 * Parses a JSON charge payload on a background thread and starts payment through Alipay, WeChat
 * Pay or a web dialog, chosen by the charge's channel. Results go to PayCallBack.onComplete; the
 * Alipay path reports its own outcome, while wxPay only sends the request and calls no callback.
 * Instead, wxPay keeps the charge in the static mChargeInfo, readable through getChargeInfo, and
 * stores the WeChat app id in Constants. The Alipay and web paths cast the context to Activity, so
 * callers of doPay must pass an Activity.
 */
package com.nd.paysdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nd.paysdk.model.Channel;
import com.nd.paysdk.model.ChargeData;
import com.nd.paysdk.model.ChargeInfo;
import com.nd.paysdk.model.PayResult;
import com.nd.paysdk.model.PayState;
import com.nd.paysdk.model.WxPayInfo;
import com.nd.paysdk.mvp.view.WebDialog;
import com.nd.paysdk.r.R;
import com.nd.paysdk.utils.Constants;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.lang.reflect.Type;

public class Pay {

    private static final String TAG = Pay.class.getSimpleName();

    /**
     * Written only by wxPay, so it is null until a WeChat payment starts and afterwards holds the
     * most recent one.
     */
    private static ChargeInfo mChargeInfo;
    /**
     * Overwritten on every doPay call, so overlapping payments share whichever callback was set
     * last.
     */
    public static PayCallBack mPayCallBack;

    /**
     * 解析charge数据并按渠道发起支付
     *
     * @param chargeData charge数据（JSON）
     */
    public static void doPay(final Context context, final String chargeData, final PayCallBack payCallBack) {
        Log.d(TAG, chargeData);
        R.init(context);
        mPayCallBack = payCallBack;
        // Runs off the caller's thread because PayTask.pay blocks until the Alipay flow ends;
        // every onComplete here is therefore called from this background thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                Gson gson = new Gson();
                Type type = new TypeToken<ChargeData>() {
                }.getType();
                // Gson returns null for null or empty input, which leads to the -1 branch below;
                // malformed JSON throws on this thread instead.
                final ChargeData result = gson.fromJson(chargeData, type);
                if (result != null) {
                    // A nonzero server error code is reported as Fail with no ChargeInfo and the
                    // server's message.
                    if (result.getErrorCode() != 0) {
                        payCallBack.onComplete(null, PayState.Fail, result.getErrorCode(), result.getMsg());
                    } else {
                        if (result.getmChargeInfo() == null) {
                            // The error code is 0 here, so a missing charge info is reported as
                            // Fail with code 0.
                            payCallBack.onComplete(null, PayState.Fail, result.getErrorCode(), result.getMsg());
                        } else {
                            String channel = result.getmChargeInfo().getChannel();
                            // Requires a non-null channel; only "alipay" and "wx" get native
                            // handling, and every other value takes the URL branch.
                            if (channel.equals(Channel.ALIPAY)) {
                                Pay.alipay(context, result, payCallBack);
                            } else if (channel.equals(Channel.WX)) {
                                Pay.wxPay(context, result, payCallBack);
                            } else {
                                // 其他渠道：支付参数为网址时在网页对话框中打开
                                String payParams = result.getmChargeInfo().getPayParams();
                                if (!TextUtils.isEmpty(payParams)) {
                                    String payParamLower = payParams.toLowerCase();
                                    if (payParamLower.indexOf("http://") == 0 || payParamLower.indexOf("https://") == 0) {
                                        final String finalPayParams = payParams;
                                        ((Activity) context).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                WebDialog dialog = WebDialog.newIntance(context, result, payCallBack);
                                                dialog.show();
                                                // The dialog is shown first and the URL is loaded
                                                // into it afterwards.
                                                dialog.loadUrl(finalPayParams);
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }
                } else {
                    payCallBack.onComplete(null, PayState.Fail, -1, "获取数据异常！");
                }
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * alipay pay
     */
    static void alipay(Context context, ChargeData chargeData, PayCallBack payCallBack) {
        String payParams = chargeData.getmChargeInfo().getPayParams();
        // Empty params mean nothing can be sent to Alipay, so Fail is reported with the charge
        // attached.
        if (TextUtils.isEmpty(payParams)) {
            payCallBack.onComplete(chargeData.getmChargeInfo(), PayState.Fail, chargeData.getErrorCode(), chargeData.getMsg());
        } else {
            PayTask alipay = new PayTask((Activity) context);
            // Blocks until the user finishes or leaves the Alipay flow, then returns the raw
            // result string that PayResult parses.
            String result = alipay.pay(payParams);
            PayResult payResult = new PayResult(result);
            String resultStatus = payResult.getResultStatus();
            PayState mPayStat = null;
            // Example mapping: "9000" gives Success, "8000" Paying, "6001" Cancel; any other or
            // null status gives Fail, since TextUtils.equals accepts null.
            if (TextUtils.equals(resultStatus, "9000")) {
                mPayStat = PayState.Success;
            } else if (TextUtils.equals(resultStatus, "8000")) {
                mPayStat = PayState.Paying;
            } else if (TextUtils.equals(resultStatus, "6001")) {
                mPayStat = PayState.Cancel;
            } else {
                mPayStat = PayState.Fail;
            }
            // The message is Alipay's memo, not the server msg, and the code is the charge's error
            // code, which is 0 on this path.
            payCallBack.onComplete(chargeData.getmChargeInfo(), mPayStat, chargeData.getErrorCode(), payResult.getMemo());
        }
    }

    /**
     * wechat pay
     */
    static void wxPay(Context context, ChargeData chargeData, PayCallBack mPayCallBack) {
        // Created without an app id; the app id parsed from the params is registered just before
        // sending.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);
        mChargeInfo = chargeData.getmChargeInfo();
        // Requires non-null PayParams, because WxPayInfo splits the string straight away.
        WxPayInfo wxPayInfo = new WxPayInfo(mChargeInfo.getPayParams());

        PayReq payReq = new PayReq();
        payReq.appId = wxPayInfo.getAppid();
        payReq.partnerId = wxPayInfo.getPartnerid();
        payReq.prepayId = wxPayInfo.getPrepayid();
        payReq.packageValue = wxPayInfo.getPackages();
        payReq.nonceStr = wxPayInfo.getNoncestr();
        payReq.timeStamp = wxPayInfo.getTimestamp();
        payReq.sign = wxPayInfo.getSign();
        // Saved in a shared static so code outside this method can use the same app id.
        Constants.WX_APP_ID = payReq.appId;
        msgApi.registerApp(payReq.appId);
        // Only hands the request to WeChat; no outcome is reported to the callback from here.
        msgApi.sendReq(payReq);
    }

    /**
     * Returns the charge from the latest wxPay call, or null if none has run.
     */
    public static ChargeInfo getChargeInfo() {
        return mChargeInfo;
    }
}
