// Stand-in for okhttputils' entry OkHttpUtils (okhttputils is not on Maven Central): postString()
// starts a POST of a string, url(url) sets its address, mediaType(MediaType) its type,
// content(String) its body, build() builds the call and execute(callback) runs it on okhttp,
// telling the callback on the main thread (a non-2xx answer is a failure).
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpUtils {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    /** A new POST of a string. */
    public static PostString postString() {
        return new PostString();
    }

    public static class PostString {
        private String mUrl;
        private MediaType mType = MediaType.parse("text/plain;charset=utf-8");
        private String mContent = "";

        public PostString url(String url) {
            mUrl = url;
            return this;
        }

        public PostString mediaType(MediaType type) {
            mType = type;
            return this;
        }

        public PostString content(String content) {
            mContent = content;
            return this;
        }

        public RequestCall build() {
            return new RequestCall(new Request.Builder().url(mUrl).post(RequestBody.create(mType, mContent)).build());
        }
    }

    public static class RequestCall {
        private final Request mRequest;

        RequestCall(Request request) {
            mRequest = request;
        }

        public void execute(final StringCallback callback) {
            final Handler main = new Handler(Looper.getMainLooper());
            CLIENT.newCall(mRequest).enqueue(new Callback() {
                @Override
                public void onFailure(final Call call, final IOException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(call, e);
                        }
                    });
                }

                @Override
                public void onResponse(final Call call, Response response) throws IOException {
                    final int code = response.code();
                    final String body = response.body().string();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (code / 100 == 2) {
                                callback.onResponse(body);
                            } else {
                                callback.onError(call, new IOException("HTTP " + code));
                            }
                        }
                    });
                }
            });
        }
    }
}
