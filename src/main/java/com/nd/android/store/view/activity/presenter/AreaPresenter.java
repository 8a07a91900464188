/*
 * Fetches the child districts of one district on a background thread and delivers either the list
 * or the error to the attached view through the view's Handler. mLoading is set before the thread
 * starts. It is cleared either when the view has gone or inside the posted callback, so isLoading
 * reports an outstanding request. Attachment is checked before starting, after the fetch, and
 * again inside the posted callback, because the view can detach at any of these points.
 */
package com.nd.android.store.view.activity.presenter;

import com.nd.android.store.view.activity.view.SelectedAddressView;
import com.nd.android.store.view.base.presenter.BasePresenter;
import com.nd.android.storesdk.ServiceFactory;
import com.nd.android.storesdk.bean.address.DistrictInfo;
import com.nd.android.storesdk.bean.address.DistrictList;

/**
 * 加载一个区域的下级区域，在视图的Handler上回报结果
 */
public class AreaPresenter extends BasePresenter<SelectedAddressView> {
    /**
     * Volatile because the worker thread writes it while callers read it from other threads.
     */
    private volatile boolean mLoading;

    public boolean isLoading() {
        return mLoading;
    }

    public void loadAreas(final DistrictInfo district) {
        if (!isViewAttached()) {
            return;
        }
        mLoading = true;
        getView().showProgress(true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                DistrictList list = null;
                Exception error = null;
                try {
                    // Any exception is captured instead of thrown, so that it can be shown on the
                    // view.
                    list = ServiceFactory.INSTANCE.getAddressService().getDistrictList(String.valueOf(district.getId()));
                } catch (Exception e) {
                    error = e;
                }
                // These are copied into final locals so that the posted Runnable can capture them.
                final DistrictList result = list;
                final Exception failure = error;
                if (!isViewAttached()) {
                    mLoading = false;
                    return;
                }
                // View updates are posted to the view's Handler rather than run on this worker
                // thread.
                getView().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        mLoading = false;
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().showProgress(false);
                        if (failure != null) {
                            getView().showLoadFailMsg(failure);
                        } else {
                            getView().addAreas(district, result, true);
                        }
                    }
                });
            }
        }).start();
    }
}
