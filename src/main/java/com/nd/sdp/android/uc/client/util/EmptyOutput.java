/*
 * A zero-length TypedByteArray with MIME type "application/empty", exposed through one shared
 * INSTANCE.
 */
package com.nd.sdp.android.uc.client.util;

import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedOutput;

/**
 * 返回一个空的TypedByteArray
 */
public class EmptyOutput extends TypedByteArray {

    public static final TypedOutput INSTANCE = new EmptyOutput("application/empty", new byte[0]);

    public EmptyOutput(String mimeType, byte[] bytes) {
        super(mimeType, bytes);
    }
}
