/*
 * Callback run after learning coins are spent on a certificate: success triggers a course progress
 * refresh through MethodBrideUtil, while errors are ignored because onError is empty.
 */
package com.nd.hy.android.course.coincertificatecallback;

import com.nd.ele.android.coin.certificate.main.config.CoinCertificateConfig;
import com.nd.ele.android.coin.certificate.main.provider.UseCoinCertificateCallback;
import com.nd.hy.android.course.utils.MethodBrideUtil;

/**
 * 使用学习币后的返回
 */
public class CourseUseCoinCertificateCallback implements UseCoinCertificateCallback {
    /**
     * 任务完成事件成功
     *
     * @param coinCertificateConfig 学习币配置
     */
    @Override
    public void onSuccess(CoinCertificateConfig coinCertificateConfig) {
        MethodBrideUtil.refreshAfterProgress();
    }

    /**
     * 任务完成事件失败
     *
     * @param e 错误信息
     */
    @Override
    public void onError(Throwable e) {
    }
}
