/*
 * Checked exception that carries only a message for a failed download step.
 */
package com.nd.sdp.ele.android.download.core.exception;

/**
 * 下载过程中的异常，消息为 {@link com.nd.sdp.ele.android.download.core.base.Constants} 中的错误描述
 */
public class DownloadException extends Exception {

    public DownloadException(String message) {
        super(message);
    }
}
