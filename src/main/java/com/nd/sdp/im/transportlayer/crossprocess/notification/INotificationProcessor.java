package com.nd.sdp.im.transportlayer.crossprocess.notification;

import android.os.Bundle;

/** Handles one kind of notification that the core service sends to the app's process. */
public interface INotificationProcessor {
    int getCode();

    boolean isSingleThread();

    void procNotification(Bundle bundle);
}
