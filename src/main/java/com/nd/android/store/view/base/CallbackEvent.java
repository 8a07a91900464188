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
     * This getter also changes state: a non-null message sets code to -1 and a null one resets it
     * to 0, so isError may give a different answer after this call.
     */
    public String getMessage() {
        code = message != null ? -1 : 0;
        return message;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
