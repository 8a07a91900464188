package com.nd.hy.android.hermes.frame.loader;

/**
 * Stand-in for the hermes frame loader callback: gets the data each time a loader (re)loads it.
 */
public interface IUpdateListener<T> {

    void onUpdate(T data);
}
