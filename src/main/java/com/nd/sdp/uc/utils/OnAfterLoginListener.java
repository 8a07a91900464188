/*
 * Single-method callback that receives a Context when the after-login work ends.
 */
package com.nd.sdp.uc.utils;

import android.content.Context;

/**
 * 登录后处理（afterLogin）完成时的回调
 */
public interface OnAfterLoginListener {
    void onAfterLogin(Context context);
}
