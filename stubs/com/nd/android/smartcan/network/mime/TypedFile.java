package com.nd.android.smartcan.network.mime;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the smartcan network library's TypedFile: a file's bytes sent with a given mime
 * type.
 */
public class TypedFile implements TypedOutput {

    private final String mMimeType;
    private final File mFile;

    public TypedFile(String mimeType, File file) {
        if (file == null) {
            throw new NullPointerException("file");
        }
        mMimeType = mimeType;
        mFile = file;
    }

    @Override
    public String fileName() {
        return mFile.getName();
    }

    @Override
    public String mimeType() {
        return mMimeType;
    }

    @Override
    public long length() {
        return mFile.length();
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        try (InputStream in = new FileInputStream(mFile)) {
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        }
    }
}
