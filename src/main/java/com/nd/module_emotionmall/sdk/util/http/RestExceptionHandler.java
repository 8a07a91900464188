package com.nd.module_emotionmall.sdk.util.http;

import com.nd.smartcan.core.restful.ExtraErrorInfo;

/**
 * 标准异常处理，实现对请求错误和网络的异常处理
 */
public interface RestExceptionHandler {
    /**
     * 请求错误
     * @param extraInfo 错误说明
     */
    void badRequest(ExtraErrorInfo extraInfo);

    /**
     * 网络错误
     */
    void networkFailure();
}
