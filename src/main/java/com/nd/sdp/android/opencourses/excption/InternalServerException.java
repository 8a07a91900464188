package com.nd.sdp.android.opencourses.excption;

import android.support.annotation.NonNull;

import com.nd.sdp.android.opencourses.service.api.ErrorEntry;

/**
 * 描述：服务器内部异常
 */
public class InternalServerException extends RuntimeException {

    private ErrorEntry mErrorEntry;

    /**
     * Constructs a new {@code InternalServerException} with the current stack trace and the
     * specified detail message.
     *
     * @param errorEntry
     *          error entry
     */
    public InternalServerException(@NonNull ErrorEntry errorEntry){
        super(errorEntry.getMessage());
        mErrorEntry = errorEntry;
    }

    /**
     * 获取错误码
     *
     * @return 错误码，默认返回"-1"
     */
    public String getCode(){
        return mErrorEntry == null ? "-1" : mErrorEntry.getCode();
    }

    public ErrorEntry getErrorEntry() {
        return mErrorEntry;
    }
}
