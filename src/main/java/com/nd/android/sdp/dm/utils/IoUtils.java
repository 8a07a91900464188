/*
 * Copies a stream into a file, with progress reports and a stop option, and computes MD5 hashes of
 * files or byte arrays as lowercase hex. Both md5 variants share newMd5 and hex.
 */
package com.nd.android.sdp.dm.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 流与文件工具
 */
public final class IoUtils {

    /**
     * Called after each chunk is written, with the running byte count, which includes alreadySize.
     */
    public interface CopyListener {
        /** @return false 时停止复制 */
        boolean onBytesCopied(long current, long total);
    }

    private IoUtils() {
    }

    /**
     * 把流写入文件; alreadySize 大于 0 时接在文件已有内容之后.
     * @return 流是否已全部写入 (监听者要求停止时为 false)
     */
    public static boolean copyStreamToFile(InputStream is, File file, int bufferSize, long alreadySize, long total,
                                           CopyListener listener) throws IOException {
        OutputStream os;
        try {
            // Appends when alreadySize is above 0 and truncates otherwise; with alreadySize 1000,
            // the first 1000 bytes stay and new data follows them.
            os = new FileOutputStream(file, alreadySize > 0);
        } catch (IOException e) {
            try {
                is.close();
            } catch (IOException ignored) {
            }
            throw e;
        }
        try {
            byte[] buffer = new byte[bufferSize];
            // Starts at alreadySize, so current and total describe the whole file rather than this
            // session alone.
            long current = alreadySize;
            int count;
            while ((count = is.read(buffer)) != -1) {
                os.write(buffer, 0, count);
                current += count;
                // A false reply returns at once; the finally still closes both streams, and the
                // bytes written so far stay in the file.
                if (listener != null && !listener.onBytesCopied(current, total)) {
                    return false;
                }
            }
            return true;
        } finally {
            os.close();
            is.close();
        }
    }

    /** 文件内容的 md5 (小写十六进制) */
    public static String md5(File file) throws IOException {
        MessageDigest digest = newMd5();
        InputStream in = new FileInputStream(file);
        try {
            // Reads in 8 KB chunks, so a large file is never held in memory whole.
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                digest.update(buffer, 0, count);
            }
        } finally {
            in.close();
        }
        return hex(digest.digest());
    }

    public static String md5(byte[] bytes) {
        return hex(newMd5().digest(bytes));
    }

    private static MessageDigest newMd5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Java platforms must provide MD5, so this is not expected; it turns the checked
            // exception into an unchecked one.
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // b & 0xff drops the sign so a byte of -1 prints as ff, and %02x pads to two digits;
            // the 16 MD5 bytes give 32 characters.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
