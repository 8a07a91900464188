/*
 * Callbacks a task uses to drive loading, reload and no-data display, implemented by
 * ActBaseViewContainer.
 */
package com.nd.sdf.activityui.base;

public interface IActProcessView4Task {
    void showLoading();
    void dismissLoading();

    void processReloadViewDisplay(boolean isSuccess);
    void processNoDataViewDisplay(boolean isHasData, String noDataTips);
}
