package com.nd.android.smartcan.network.mime;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * Stand-in for the smartcan network library's TypedString: text sent as UTF-8, by default as
 * text/plain (subclasses may give another mime type).
 */
public class TypedString implements TypedOutput {

    private final byte[] mBytes;

    public TypedString(String text) {
        mBytes = (text == null ? "" : text).getBytes(Charset.forName("UTF-8"));
    }

    @Override
    public String fileName() {
        return null;
    }

    @Override
    public String mimeType() {
        return "text/plain; charset=UTF-8";
    }

    @Override
    public long length() {
        return mBytes.length;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(mBytes);
    }
}
