/*
 * Wraps a MIME type, a length and an already opened stream as a Retrofit TypedInput, so content
 * that was read out can be handed on again as a body.
 */
package com.nd.sdp.android.uc.client.util;

import java.io.IOException;
import java.io.InputStream;

import retrofit.mime.TypedInput;

/**
 * 用已读出的内容重建响应体
 */
public class InputTypeUtil {

    public static TypedInput create(final String mimeType, final long length, final InputStream in) {
        return new TypedInput() {
            @Override
            public String mimeType() {
                return mimeType;
            }

            @Override
            public long length() {
                return length;
            }

            @Override
            public InputStream in() throws IOException {
                // Returns the same stream instance on every call, so all readers share one read
                // position.
                return in;
            }
        };
    }
}
