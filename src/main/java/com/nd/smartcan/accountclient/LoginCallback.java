package com.nd.smartcan.accountclient;

import com.nd.smartcan.accountclient.core.AccountException;

/**
 * 登录回调：UCManager的异步登录在主线程回调结果
 */
public interface LoginCallback {
    /**
     * 登录成功
     *
     * @param currentUser 当前登录用户
     */
    void onSuccess(CurrentUser currentUser);

    /**
     * 登录失败
     *
     * @param exception 失败原因
     */
    void onFailed(AccountException exception);

    /**
     * 用户取消登录（第三方登录）
     */
    void onCanceled();
}
