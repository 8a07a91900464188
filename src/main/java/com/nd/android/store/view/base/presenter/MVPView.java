/*
 * Operations a presenter calls on its attached view: showing progress, and supplying a context and
 * a handler.
 */
package com.nd.android.store.view.base.presenter;

import android.content.Context;
import android.os.Handler;

public interface MVPView {
    void showProgress(boolean pullToRefresh);

    Context getContext();

    Handler getHandler();
}
