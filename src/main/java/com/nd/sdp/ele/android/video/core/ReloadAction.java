/*
 * Rx action that holds a list and, for each plugin it receives, passes that list and the plugin to
 * NotificationService.notifyReload.
 */
package com.nd.sdp.ele.android.video.core;

import com.nd.sdp.ele.android.video.VideoPlugin;

import java.util.List;

import rx.functions.Action1;

final class ReloadAction implements Action1 {
    /**
     * Raw List stored by reference, so changes made to it after create are visible when call runs.
     */
    private final List list;

    private ReloadAction(List list) {
        this.list = list;
    }

    public static Action1 create(List list) {
        return new ReloadAction(list);
    }

    @Override
    public void call(Object o) {
        NotificationService.notifyReload(list, (VideoPlugin) o);
    }
}
