/*
 * Click listener bound to one phone number; it dials through CommonUtils using the context given
 * at construction, not the clicked view's context.
 */
package com.nd.module_im.im.widget.msg_num_click;

import android.content.Context;
import android.view.View;

import com.nd.module_im.common.utils.CommonUtils;

/**
 * 点击消息里的电话号码：拨打该号码
 */
public class MsgNumClick_Phone implements View.OnClickListener {
    private final Context mContext;
    private final String mPhone;

    public MsgNumClick_Phone(Context context, String phone) {
        mContext = context;
        mPhone = phone;
    }

    @Override
    public void onClick(View v) {
        CommonUtils.callPhoneNumber(mContext, mPhone);
    }
}
