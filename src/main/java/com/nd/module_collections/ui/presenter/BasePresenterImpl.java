package com.nd.module_collections.ui.presenter;

/**
 * What every presenter of the module does: let go of its running work when its view goes.
 */
public interface BasePresenterImpl {
    void onDestroy();
}
