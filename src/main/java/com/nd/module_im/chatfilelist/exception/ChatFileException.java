/*
 * Checked exception that carries an integer error code next to its message, read back through
 * getErrorCode.
 */
package com.nd.module_im.chatfilelist.exception;

/**
 * 聊天文件操作的错误，带错误码（如 403 会话过期、404 文件不存在、1001 无会话、1002 下载失败、1003 连接失败）
 */
public class ChatFileException extends Exception {
    private final int mErrorCode;

    public ChatFileException(int errorCode, String message) {
        super(message);
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
