/*
 * Lifecycle contract tying a presenter to an IView of the same result type.
 */
package com.nd.sdp.android.inviting.presenter;

import com.nd.sdp.android.inviting.view.IView;

public interface IPresenter<T> {
    void start();

    void finish();

    void setView(IView<T> view);
}
