package com.nd.hy.android.commons.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the e-learning commons library's IOUtils: reads a stream to a UTF-8 string and
 * closes streams without throwing.
 */
public final class IOUtils {

    private IOUtils() {
    }

    /**
     * Reads the stream to its end as UTF-8 and closes it.
     */
    public static String readToString(InputStream in) throws IOException {
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            silentlyClose(in);
        }
    }

    public static void silentlyClose(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // closing is best effort
            }
        }
    }

    public static void closeQuietly(Closeable closeable) {
        silentlyClose(closeable);
    }
}
