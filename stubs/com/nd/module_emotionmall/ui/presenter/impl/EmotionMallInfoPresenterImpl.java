/*
 * Stand-in for the emotion mall's package detail presenter
 * (com.nd.module_emotionmall.ui.presenter.impl): fetches a package's description and its emotion
 * codes with PackageInfoOperator and tells the detail page.
 */
package com.nd.module_emotionmall.ui.presenter.impl;

import com.nd.module_emotionmall.R;
import com.nd.module_emotionmall.sdk.bean.Package;
import com.nd.module_emotionmall.sdk.util.PackageInfoOperator;
import com.nd.module_emotionmall.ui.presenter.EmotionMallInfoPresenter;
import com.nd.module_emotionmall.ui.util.ExceptionUtils;

import java.util.List;
import java.util.concurrent.Callable;

public class EmotionMallInfoPresenterImpl implements EmotionMallInfoPresenter {

    private final View mView;
    private final PresenterTasks mTasks = new PresenterTasks();

    public EmotionMallInfoPresenterImpl(View view) {
        mView = view;
    }

    @Override
    public void getEmotionPackageInfo(final String pkgId) {
        mTasks.run(new Callable<Package>() {
            @Override
            public Package call() throws Exception {
                return PackageInfoOperator.getEmotionPackageInfo(pkgId);
            }
        }, new PresenterTasks.Result<Package>() {
            @Override
            public void onResult(Package value) {
                mView.setEmotionPackageInfo(value);
            }

            @Override
            public void onFailure(Throwable e) {
                mView.errorToast(ExceptionUtils.getExceptionMessage(e, R.string.emotionmall_load_failed));
            }
        });
    }

    @Override
    public void getEmotionPackageEmotions(final String pkgId) {
        mView.loading(true);
        mTasks.run(new Callable<List<String>>() {
            @Override
            public List<String> call() throws Exception {
                return PackageInfoOperator.getEmotionPackageEmotions(pkgId);
            }
        }, new PresenterTasks.Result<List<String>>() {
            @Override
            public void onResult(List<String> value) {
                mView.loadingSuc();
                mView.setEmotionPackageEmotions(value);
            }

            @Override
            public void onFailure(Throwable e) {
                mView.errorNetWord(ExceptionUtils.getExceptionMessage(e, R.string.emotionmall_load_failed));
            }
        });
    }

    @Override
    public void onDestroy() {
        mTasks.destroy();
    }
}
