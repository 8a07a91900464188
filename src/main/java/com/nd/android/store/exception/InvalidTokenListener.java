/*
 * Reacts to an invalid login token by showing a long toast that asks the user to log in again. One
 * instance is created on the first getInstance call and reused afterwards.
 */
package com.nd.android.store.exception;

import android.widget.Toast;

import com.nd.android.store.util.ToastUtil;
import com.nd.smartcan.accountclient.OnInvalidTokenListener;

public class InvalidTokenListener implements OnInvalidTokenListener {

    private static InvalidTokenListener mListener = null;

    private InvalidTokenListener() {}

    public static InvalidTokenListener getInstance() {
        if (mListener == null) {
            mListener = new InvalidTokenListener();
        }

        return mListener;
    }

    @Override
    public void onInvalidToken() {
        ToastUtil.show("登录信息无效，请重新登录！", Toast.LENGTH_LONG, 80, 80);
    }

}
