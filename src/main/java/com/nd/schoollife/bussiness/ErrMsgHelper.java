/*
 * Prefers the non-empty message in a DaoException's extra error info, falling back to the
 * exception's own message.
 */
package com.nd.schoollife.bussiness;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.frame.exception.DaoException;

/**
 * 服务端错误的提示文字
 */
public class ErrMsgHelper {

    /**
     * 服务端返回的错误信息，没有时为异常本身的信息
     */
    public static String getDaoExceptionErrMsg(Context context, DaoException e) {
        if (e.getExtraErrorInfo() != null && !TextUtils.isEmpty(e.getExtraErrorInfo().getMessage())) {
            return e.getExtraErrorInfo().getMessage();
        }
        return e.getMessage();
    }
}
