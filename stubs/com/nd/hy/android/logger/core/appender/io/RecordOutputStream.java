package com.nd.hy.android.logger.core.appender.io;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for the logger library's counting stream: counts the bytes written through it.
 */
public class RecordOutputStream extends FilterOutputStream {

    private long mCount;

    public RecordOutputStream(OutputStream out) {
        super(out);
    }

    public RecordOutputStream(OutputStream out, long alreadyWritten) {
        super(out);
        mCount = alreadyWritten;
    }

    @Override
    public void write(int b) throws IOException {
        out.write(b);
        mCount++;
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        out.write(b, off, len);
        mCount += len;
    }

    public long getCount() {
        return mCount;
    }
}
