// Stand-in for okhttputils' string callback StringCallback (okhttputils is not on Maven Central):
// onError(Call, Exception) on failure, onResponse(String) with the answer's body.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

public abstract class StringCallback {

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(String response);
}
