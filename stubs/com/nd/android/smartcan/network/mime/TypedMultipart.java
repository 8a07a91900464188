package com.nd.android.smartcan.network.mime;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the smartcan network library's TypedMultipart: named parts sent as one
 * multipart/form-data body.
 */
public class TypedMultipart implements TypedOutput {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final String mBoundary = UUID.randomUUID().toString();
    private final List<String> mNames = new ArrayList<>();
    private final List<TypedOutput> mParts = new ArrayList<>();

    public void addPart(String name, TypedOutput part) {
        if (name == null || part == null) {
            throw new NullPointerException("name and part must not be null");
        }
        mNames.add(name);
        mParts.add(part);
    }

    @Override
    public String fileName() {
        return null;
    }

    @Override
    public String mimeType() {
        return "multipart/form-data; boundary=" + mBoundary;
    }

    /** The body length when every part's length is known, else -1. */
    @Override
    public long length() {
        long total = 0;
        for (int i = 0; i < mParts.size(); i++) {
            long partLength = mParts.get(i).length();
            if (partLength < 0) {
                return -1;
            }
            total += partHeader(i).length + partLength + 2;
        }
        return total + closing().length;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        for (int i = 0; i < mParts.size(); i++) {
            out.write(partHeader(i));
            mParts.get(i).writeTo(out);
            out.write("\r\n".getBytes(UTF8));
        }
        out.write(closing());
    }

    private byte[] partHeader(int i) {
        TypedOutput part = mParts.get(i);
        StringBuilder sb = new StringBuilder();
        sb.append("--").append(mBoundary).append("\r\n");
        sb.append("Content-Disposition: form-data; name=\"").append(mNames.get(i)).append('"');
        if (part.fileName() != null) {
            sb.append("; filename=\"").append(part.fileName()).append('"');
        }
        sb.append("\r\n");
        if (part.mimeType() != null) {
            sb.append("Content-Type: ").append(part.mimeType()).append("\r\n");
        }
        if (part.length() >= 0) {
            sb.append("Content-Length: ").append(part.length()).append("\r\n");
        }
        sb.append("\r\n");
        return sb.toString().getBytes(UTF8);
    }

    private byte[] closing() {
        return ("--" + mBoundary + "--\r\n").getBytes(UTF8);
    }
}
