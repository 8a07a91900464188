package com.nd.android.weiboui.task;

/**
 * Fetches in the background what a list shows after it is on screen (the authors, the counts of
 * its posts) and hands each answer to its result handler.
 */
public class AsyncGetHandler {

    /** One background request: its kind, what it asks for, and the token of the list it is for. */
    public static class AsyncRequestInfo {
        public int requestType;
        public Object paramObject;
        public Object requestToken;
    }

    /** Hears the answers. */
    public interface ResultHandler {
        void onResult(AsyncRequestInfo request, Object result);
    }

    private final ResultHandler mResultHandler;

    public AsyncGetHandler(ResultHandler resultHandler) {
        mResultHandler = resultHandler;
    }

    public ResultHandler getResultHandler() {
        return mResultHandler;
    }
}
