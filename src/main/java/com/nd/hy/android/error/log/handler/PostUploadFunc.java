/*
 * Map step of manualUpload that posts the JSON text through ErrorHandler.postJson and passes on
 * the server's response string.
 */
package com.nd.hy.android.error.log.handler;

import rx.functions.Func1;

final class PostUploadFunc implements Func1{
    private static final PostUploadFunc INSTANCE = new PostUploadFunc();
    private PostUploadFunc(){

    }

    public static Func1 getInstance(){
        return INSTANCE;
    }

    @Override
    public Object call(Object json) {
        return ErrorHandler.postJson((String)json);
    }
}
