// Stand-in for the smartcan data-transfer ContentLengthInputStream: a response body stream that
// knows the length the server announced.
package com.nd.smartcan.datatransfer.assist;

import java.io.IOException;
import java.io.InputStream;

public class ContentLengthInputStream extends InputStream {

    private final InputStream mStream;
    private final long mLength;

    /**
     * @param length the announced length, or -1 when unknown
     */
    public ContentLengthInputStream(InputStream stream, long length) {
        mStream = stream;
        mLength = length;
    }

    /**
     * The announced length of the whole body (-1 when unknown).
     */
    public long availableLong() {
        return mLength;
    }

    @Override
    public int available() {
        return mLength > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) mLength;
    }

    @Override
    public int read() throws IOException {
        return mStream.read();
    }

    @Override
    public int read(byte[] buffer, int offset, int count) throws IOException {
        return mStream.read(buffer, offset, count);
    }

    @Override
    public long skip(long count) throws IOException {
        return mStream.skip(count);
    }

    @Override
    public void close() throws IOException {
        mStream.close();
    }
}
