package com.nd.sdf.activityui.base;

/**
 * Called when the retry button of a container's error view is clicked.
 */
public interface ActOnReloadClickedListener {

    void onReloadClicked();
}
