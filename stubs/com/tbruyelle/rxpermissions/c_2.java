/*
 * Stand-in for RxPermissions under the shortened names the chat module calls (a = getInstance,
 * c = request); it hands on to the RxPermissions stand-in beside it.
 */
package com.tbruyelle.rxpermissions;

import android.content.Context;

import rx.Observable;

public class c_2 {

    private final RxPermissions mPermissions;

    private c_2(Context context) {
        mPermissions = RxPermissions.getInstance(context);
    }

    public static c_2 a(Context context) {
        return new c_2(context);
    }

    public Observable<Boolean> c(String... permissions) {
        return mPermissions.request(permissions);
    }
}
