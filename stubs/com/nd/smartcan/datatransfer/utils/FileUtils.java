// Stand-in for the smartcan data-transfer FileUtils: file helpers of the transfer library.
package com.nd.smartcan.datatransfer.utils;

import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Root of the external storage, or null when it is not mounted.
     */
    public static File getSDPath() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        return Environment.getExternalStorageDirectory();
    }

    /**
     * Copies source to target through file channels; returns false when the copy failed.
     */
    public static boolean fileChannelCopy(File source, File target) {
        if (source == null || target == null || !source.isFile()) {
            return false;
        }
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(source);
            out = new FileOutputStream(target);
            FileChannel inChannel = in.getChannel();
            FileChannel outChannel = out.getChannel();
            long size = inChannel.size();
            long done = 0;
            while (done < size) {
                done += inChannel.transferTo(done, size - done, outChannel);
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            IoUtils.closeSilently(in);
            IoUtils.closeSilently(out);
        }
    }

    /**
     * Buffered output to the file, creating its folder; append keeps what the file holds.
     */
    public static OutputStream openOutput(File file, boolean append, int bufferSize) throws IOException {
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs() && !parent.exists()) {
            throw new IOException("cannot create folder " + parent);
        }
        return new BufferedOutputStream(new FileOutputStream(file, append), bufferSize > 0 ? bufferSize : 8192);
    }
}
