package com.nd.android.smartcan.network.mime;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for the smartcan network library's TypedOutput: a request body with its mime type
 * and length (-1 when unknown); fileName is the name a multipart part carries, or null.
 */
public interface TypedOutput {
    String fileName();

    String mimeType();

    long length();

    void writeTo(OutputStream out) throws IOException;
}
