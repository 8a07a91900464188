package com.nd.android.store.view.base;

public class CallbackEvent<T> {
    private String message;
    private int code;
    private T data;

    public CallbackEvent(T data) {
        this.data = data;
    }

    /**
     * A nonzero code marks the event as an error; the data-only constructor leaves the code at 0.
     */
    public CallbackEvent(int code, String message) {
        this.message = message;
        this.code = code;
    }

    public boolean isError() {
        return code != 0;
    }

    /**
     * This getter also changes state: a non-null message sets a code of 0 to -1, so isError may
     * give a different answer after this call. A nonzero code is never changed.
     */
    public String getMessage() {
        if (code == 0 && message != null) {
            code = -1;
        }
        return message;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
