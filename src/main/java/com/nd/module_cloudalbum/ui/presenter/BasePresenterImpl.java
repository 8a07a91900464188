/*
 * Declares the onDestroy teardown hook that each presenter interface here extends.
 */
package com.nd.module_cloudalbum.ui.presenter;

public interface BasePresenterImpl {


    void onDestroy();
}
