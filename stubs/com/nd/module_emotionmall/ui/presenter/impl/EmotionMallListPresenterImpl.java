/*
 * Stand-in for the emotion mall's list presenter (com.nd.module_emotionmall.ui.presenter.impl):
 * pages through the mall's packages with PackagesOperator and tells the list page.
 */
package com.nd.module_emotionmall.ui.presenter.impl;

import com.nd.module_emotionmall.R;
import com.nd.module_emotionmall.sdk.bean.Package;
import com.nd.module_emotionmall.sdk.util.PackagesOperator;
import com.nd.module_emotionmall.ui.presenter.EmotionMallListPresenter;
import com.nd.module_emotionmall.ui.util.ExceptionUtils;

import java.util.List;
import java.util.concurrent.Callable;

public class EmotionMallListPresenterImpl implements EmotionMallListPresenter {

    private final View mView;
    private final PresenterTasks mTasks = new PresenterTasks();

    public EmotionMallListPresenterImpl(View view) {
        mView = view;
    }

    @Override
    public void getEmotionPackageList(final int page) {
        mView.loading(page == 0);
        mTasks.run(new Callable<List<Package>>() {
            @Override
            public List<Package> call() throws Exception {
                return PackagesOperator.getAlbumList(page);
            }
        }, new PresenterTasks.Result<List<Package>>() {
            @Override
            public void onResult(List<Package> value) {
                mView.setEmotionPackageList(value);
            }

            @Override
            public void onFailure(Throwable e) {
                mView.getEmotionPackagesError();
                mView.errorToast(ExceptionUtils.getExceptionMessage(e, R.string.emotionmall_load_failed));
            }
        });
    }

    @Override
    public void onDestroy() {
        mTasks.destroy();
    }
}
