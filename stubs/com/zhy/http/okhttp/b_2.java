// Stand-in for okhttputils' entry under the shortened names the code calls (okhttputils is not on
// Maven Central): e() starts a POST of a string, c(url) sets its address, a(MediaType) its type,
// a(String) its body, a() builds the call and b(callback) runs it on okhttp, telling the callback
// on the main thread (a non-2xx answer is a failure).
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.b.d;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class b_2 {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final b_2 INSTANCE = new b_2();

    public static b_2 e() {
        return INSTANCE;
    }

    /** A new POST of a string. */
    public PostString c(String url) {
        return new PostString().c(url);
    }

    public static class PostString {
        private String mUrl;
        private MediaType mType = MediaType.parse("text/plain;charset=utf-8");
        private String mContent = "";

        public PostString c(String url) {
            mUrl = url;
            return this;
        }

        public PostString a(MediaType type) {
            mType = type;
            return this;
        }

        public PostString a(String content) {
            mContent = content;
            return this;
        }

        public RequestCall a() {
            return new RequestCall(new Request.Builder().url(mUrl).post(RequestBody.create(mType, mContent)).build());
        }
    }

    public static class RequestCall {
        private final Request mRequest;

        RequestCall(Request request) {
            mRequest = request;
        }

        public void b(final d callback) {
            final Handler main = new Handler(Looper.getMainLooper());
            CLIENT.newCall(mRequest).enqueue(new Callback() {
                @Override
                public void onFailure(final Call call, final IOException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.a(call, e);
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
                                callback.a(body);
                            } else {
                                callback.a(call, new IOException("HTTP " + code));
                            }
                        }
                    });
                }
            });
        }
    }
}
