/*
 * Holds the attached view between onViewAttach and onViewDetach, and subclasses that override
 * either method must call super. getView returns null after detach, while checkViewAttached throws
 * ViewNotAttachedException instead.
 */
package com.nd.android.store.view.base.presenter;

import android.support.annotation.CallSuper;

public class BasePresenter<T extends MVPView> implements Presenter<T> {
    private T mView;

    @Override
    @CallSuper
    public void onViewAttach(T pT) {
        mView = pT;
    }

    @Override
    @CallSuper
    public void onViewDetach() {
        mView = null;
    }

    public final boolean isViewAttached() {
        return mView != null;
    }

    public final T getView() {
        return mView;
    }

    public final void checkViewAttached() {
        if (!isViewAttached()) {
            throw new ViewNotAttachedException();
        }
    }

    public static final class ViewNotAttachedException extends RuntimeException {
        public ViewNotAttachedException() {
            super("Please call Presenter.onViewAttach(MVPView) before requesting data to the Presenter");
        }
    }
}
