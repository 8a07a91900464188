/*
 * Presenter base with two abstract lifecycle hooks, onStart and onStop.
 */
package com.nd.hy.android.elearning.view.base;

public abstract class BasePresenter {

    /**
     * 用作生命周期的管理
     */
    public abstract void onStart();
    public abstract void onStop();
}
