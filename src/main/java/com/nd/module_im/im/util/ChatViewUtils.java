/*
 * Wraps a view's clicks in an Observable that emits the clicked view itself.
 */
package com.nd.module_im.im.util;

import android.view.View;

import com.jakewharton.rxbinding.view.RxView;

import rx.Observable;
import rx.functions.Func1;

/**
 * 聊天项视图的点击，以被点的视图发出；取消订阅时去掉点击监听
 */
public final class ChatViewUtils {

    private ChatViewUtils() {
    }

    public static Observable<View> getClickObservable(final View view) {
        // RxView.clicks emits Void; mapping each click to the captured view means a subscriber
        // that merges several of these streams can tell which view was clicked.
        return RxView.clicks(view).map(new Func1<Void, View>() {
            @Override
            public View call(Void aVoid) {
                return view;
            }
        });
    }
}
