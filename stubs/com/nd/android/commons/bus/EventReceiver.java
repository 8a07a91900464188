/*
 * Stand-in for the smartcan commons event bus's receiver type: gets each event posted under a
 * name it was registered for, with the posted data.
 */
package com.nd.android.commons.bus;

public interface EventReceiver<T> {
    void onEvent(String name, T data);
}
