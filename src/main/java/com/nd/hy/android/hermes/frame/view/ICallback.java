package com.nd.hy.android.hermes.frame.view;

/**
 * Called back by a page delegate once the page may go on (the application is ready).
 */
public interface ICallback<T> {

    void callback(T data);
}
