package com.nd.hy.android.hermes.frame.action;

import android.os.Bundle;
import android.support.annotation.NonNull;

import java.io.Serializable;

/**
 * Stand-in for the hermes frame's callback of a posted {@link Action}. It must keep a no-argument
 * constructor: after a page is recreated the callback is instantiated again from its class.
 */
public interface RequestCallback<Result extends Serializable> {

    void onSuccess(Result result);

    void onFail(ErrorType errorType);

    interface ErrorType {

        @NonNull
        Bundle getData();

        String getMessage();
    }

    enum ErrorTypeEnum implements ErrorType {
        CONNECTION("connection error"),
        DATA_ERROR("data error"),
        CUSTOM("custom error");

        private final String mMessage;

        ErrorTypeEnum(String message) {
            mMessage = message;
        }

        @NonNull
        @Override
        public Bundle getData() {
            return new Bundle();
        }

        @Override
        public String getMessage() {
            return mMessage;
        }
    }
}
