/*
 * Adapts ErrorHandler.collectMessages to an RxJava flatMap function, binding the activity so that
 * the ignored string uploadError emits becomes the stream of stored records.
 */
package com.nd.hy.android.error.log.handler;

import android.app.Activity;

import rx.functions.Func1;

final class CollectMessagesFunc implements Func1{
    private final ErrorHandler handler;
    private final Activity activity;

    private CollectMessagesFunc(ErrorHandler handler, Activity activity){
        this.handler = handler;
        this.activity = activity;
    }

    public static Func1 create(ErrorHandler handler, Activity activity){
        return new CollectMessagesFunc(handler, activity);
    }

    @Override
    public Object call(Object o) {
        return handler.collectMessages(activity, (String)o);
    }
}
