package com.nd.hy.android.commons.bus;

/**
 * Stand-in for the hy commons bus receiver: gets the name and the data of each event it is registered for.
 */
public interface EventReceiver<T> {

    void onEvent(String eventName, T data);
}
