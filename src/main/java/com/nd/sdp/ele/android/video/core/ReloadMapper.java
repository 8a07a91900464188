/*
 * Stateless Rx function returning NotificationService.isReloadReceiver for each plugin; instance()
 * hands out one shared object.
 */
package com.nd.sdp.ele.android.video.core;

import com.nd.hy.android.plugin.frame.core.Plugin;

import rx.functions.Func1;

final class ReloadMapper implements Func1 {
    private static final ReloadMapper INSTANCE = new ReloadMapper();

    private ReloadMapper() {
    }

    public static Func1 instance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object o) {
        // Input that is not a Plugin fails the cast with ClassCastException.
        return NotificationService.isReloadReceiver((Plugin) o);
    }
}
