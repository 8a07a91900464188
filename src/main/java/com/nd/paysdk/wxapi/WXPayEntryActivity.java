/*
 * Receives the WeChat SDK callback after a payment, turns the response into a PayState and reports
 * it through Pay.mPayCallBack, then closes itself. onCreate and onNewIntent both hand the
 * launching intent to an IWXAPI built from Constants.WX_APP_ID, and that API calls back into
 * onResp. For cancel and failure results, getErrorMsg supplies the message: it prefers the SDK's
 * errStr and otherwise looks up a localized string through the ids that R.init resolves.
 */
package com.nd.paysdk.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.nd.paysdk.Pay;
import com.nd.paysdk.model.PayState;
import com.nd.paysdk.r.R;
import com.nd.paysdk.utils.Constants;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付回调Activity
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String TAG = "WXPayEntryActivity";
	
	private IWXAPI api;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
    	// Constants.WX_APP_ID is a mutable static, so it must be set before WeChat starts this
    	// activity; otherwise the API is created with the empty default.
    	api = WXAPIFactory.createWXAPI(this, Constants.WX_APP_ID);
    	api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        
        // Replacing the stored intent keeps getIntent consistent with the result being handled
        // when the activity is reused rather than recreated.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(final BaseReq req) {
    }

    @Override
    public void onResp(final BaseResp resp) {
    	
    	Log.d(TAG, "onPayFinish, errCode = " + resp.errCode + ", resp.errStr: " + resp.errStr);

        //支付回调结果回传（5为微信支付响应类型）
        if (resp.getType() == 5) {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK: {
                    // Success reports the raw errStr, while cancel and failure go through
                    // getErrorMsg, so a known error code with no errStr still yields readable
                    // text.
                    Pay.mPayCallBack.onComplete(Pay.getChargeInfo(), PayState.Success, resp.errCode, resp.errStr);
                    break;
                }
                case BaseResp.ErrCode.ERR_USER_CANCEL: {
                    Pay.mPayCallBack.onComplete(Pay.getChargeInfo(), PayState.Cancel, resp.errCode, getErrorMsg(resp));
                    break;
                }
                default: {
                	Pay.mPayCallBack.onComplete(Pay.getChargeInfo(), PayState.Fail, resp.errCode, getErrorMsg(resp));
                	break;
                }
            }
        }

        // Finishing runs for every response type, so the activity never stays open, even when no
        // payment result was reported.
        finish();
    }
    
    /**
     * 获取错误信息
     */
    private String getErrorMsg(BaseResp resp) {
    	
    	// Error codes without a case below fall through with this empty string.
    	String errMsg = "";
    	
    	if(!TextUtils.isEmpty(resp.errStr)) {
			errMsg = resp.errStr;
		} else {
	    	switch(resp.errCode) {
				case BaseResp.ErrCode.ERR_AUTH_DENIED: {
					// These lookups depend on R.init having run; before that the ids are still 0
					// and no resource can be found for them.
					errMsg = getResources().getString(R.string.nd_wxpay_auth_denied);
					break;
				}
		    	case BaseResp.ErrCode.ERR_COMM: {
		    		errMsg = getResources().getString(R.string.nd_wxpay_comm_error);
		    		break;
		    	}
		    	case BaseResp.ErrCode.ERR_SENT_FAILED: {
		    		errMsg = getResources().getString(R.string.nd_wxpay_sent_failed);
		    		break;
		    	}
		    	case BaseResp.ErrCode.ERR_UNSUPPORT: {
		    		errMsg = getResources().getString(R.string.nd_wxpay_unsupport);
		    		break;
		    	}
		    	case BaseResp.ErrCode.ERR_USER_CANCEL: {
		    		errMsg = getResources().getString(R.string.nd_wxpay_cancel);
		    		break;
		    	}
	        }
		}
    	
    	return errMsg;
    }

}
