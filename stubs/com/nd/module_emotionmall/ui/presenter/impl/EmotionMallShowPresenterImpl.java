/*
 * Stand-in for the emotion mall's single-emotion presenter
 * (com.nd.module_emotionmall.ui.presenter.impl): fetches the emotion's package with
 * PackageInfoOperator, and collects the emotion with EmotionCollector.
 */
package com.nd.module_emotionmall.ui.presenter.impl;

import android.content.Context;
import android.text.TextUtils;

import com.nd.module_emotionmall.R;
import com.nd.module_emotionmall.cs.emotion.EmotionCollector;
import com.nd.module_emotionmall.sdk.bean.Package;
import com.nd.module_emotionmall.sdk.util.PackageInfoOperator;
import com.nd.module_emotionmall.ui.presenter.EmotionMallShowPresenter;
import com.nd.module_emotionmall.ui.util.ExceptionUtils;

import java.util.concurrent.Callable;

public class EmotionMallShowPresenterImpl implements EmotionMallShowPresenter {

    private final View mView;
    private final PresenterTasks mTasks = new PresenterTasks();

    public EmotionMallShowPresenterImpl(View view) {
        mView = view;
    }

    @Override
    public void getEmotionPackageInfo(final String pkgId) {
        mView.loading(true);
        mTasks.run(new Callable<Package>() {
            @Override
            public Package call() throws Exception {
                return PackageInfoOperator.getEmotionPackageInfo(pkgId);
            }
        }, new PresenterTasks.Result<Package>() {
            @Override
            public void onResult(Package value) {
                mView.loading(false);
                mView.setEmotionPackageInfo(value);
            }

            @Override
            public void onFailure(Throwable e) {
                mView.loading(false);
                mView.errorToast(ExceptionUtils.getExceptionMessage(e, R.string.emotionmall_load_failed));
            }
        });
    }

    @Override
    public void postCollectEmotion(Context context, final String emotCode) {
        final Context appContext = context.getApplicationContext();
        mTasks.run(new Callable<String>() {
            @Override
            public String call() throws Exception {
                String code = EmotionCollector.collectEmotionByEmotCode(appContext, emotCode);
                return code == null ? "" : code;
            }
        }, new PresenterTasks.Result<String>() {
            @Override
            public void onResult(String value) {
                mView.toast(TextUtils.isEmpty(value) ? R.string.emotionmall_collect_failed : R.string.emotionmall_collect_success);
            }

            @Override
            public void onFailure(Throwable e) {
                mView.errorToast(ExceptionUtils.getExceptionMessage(e, R.string.emotionmall_collect_failed));
            }
        });
    }

    @Override
    public void onDestroy() {
        mTasks.destroy();
    }
}
