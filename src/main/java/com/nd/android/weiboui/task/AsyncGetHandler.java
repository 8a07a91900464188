package com.nd.android.weiboui.task;

/**
 * Fetches in the background what a list shows after it is on screen (the authors, the counts of
 * its posts, the favourites) and hands each answer to the list's result handler.
 */
public class AsyncGetHandler {

    /** One background request: its kind, what it asks for, and the token of the list load it is for. */
    public static class AsyncRequestInfo {
        public int requestType;
        public Object paramObject;
        public AsyncRequestToken requestToken;
    }

    private final ListAsyncGetInfoTask.IGetInfoResult mResultHandler;

    public AsyncGetHandler(ListAsyncGetInfoTask.IGetInfoResult resultHandler) {
        mResultHandler = resultHandler;
    }

    /** Starts one request (a ListAsyncGetInfoTask type) for the param; its answer comes to the handler. */
    public void request(int requestType, Object paramObject, AsyncRequestToken token) {
        AsyncRequestInfo info = new AsyncRequestInfo();
        info.requestType = requestType;
        info.paramObject = paramObject;
        info.requestToken = token;
        WbAsyncTask.executeOnExecutor(new ListAsyncGetInfoTask(mResultHandler), info);
    }
}
