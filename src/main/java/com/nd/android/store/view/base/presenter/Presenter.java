/*
 * A contract for a presenter that is bound to one view with onViewAttach and released with
 * onViewDetach.
 */
package com.nd.android.store.view.base.presenter;

/**
 * MVP中的Presenter：与视图的绑定与解绑
 */
public interface Presenter<V extends MVPView> {

    void onViewAttach(V view);

    void onViewDetach();
}
