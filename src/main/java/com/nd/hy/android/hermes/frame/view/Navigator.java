/*
 * Builds an explicit Intent and fires it; calls must go in the order to, with, go. with and go
 * throw IllegalStateException if to was not called first.
 */
package com.nd.hy.android.hermes.frame.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts another activity from a page: {@code nav().to(Target.class).with(extras).go()}.
 */
public class Navigator {

    private final Context mContext;
    /**
     * Each to() replaces this intent, dropping any extras added before it; repeated go() calls
     * reuse the same intent.
     */
    private Intent mIntent;

    public Navigator(Context context) {
        mContext = context;
    }

    public Navigator to(Class<? extends Activity> target) {
        mIntent = new Intent(mContext, target);
        return this;
    }

    public Navigator with(Bundle extras) {
        // A null bundle is ignored.
        if (extras != null) {
            intent().putExtras(extras);
        }
        return this;
    }

    public void go() {
        Intent intent = intent();
        // A context that is not an activity, such as the application, needs FLAG_ACTIVITY_NEW_TASK
        // to start an activity.
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }

    private Intent intent() {
        if (mIntent == null) {
            throw new IllegalStateException("call to(target) before with()/go()");
        }
        return mIntent;
    }
}
