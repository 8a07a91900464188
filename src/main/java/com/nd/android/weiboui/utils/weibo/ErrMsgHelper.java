package com.nd.android.weiboui.utils.weibo;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.weiboui.R;
import com.nd.android.weiboui.utils.common.NetWorkUtils;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * What to tell the user of a failed service request: the service's message, "no network" when the
 * device is offline, a general failure otherwise.
 */
public class ErrMsgHelper {

    /** The service's error code ("" when it gave none). */
    public static String getDaoExceptionErrCode(DaoException e) {
        if (e == null || e.getExtraErrorInfo() == null || e.getExtraErrorInfo().getCode() == null) {
            return "";
        }
        return e.getExtraErrorInfo().getCode();
    }

    public static String getDaoExceptionErrMsg(Context context, DaoException e) {
        if (!NetWorkUtils.judgeNetWorkStatus(context)) {
            return context.getString(R.string.weibo_net_warn_no_network);
        }
        if (e != null && e.getExtraErrorInfo() != null && !TextUtils.isEmpty(e.getExtraErrorInfo().getMessage())) {
            return e.getExtraErrorInfo().getMessage();
        }
        return context.getString(R.string.weibo_request_failed);
    }
}
