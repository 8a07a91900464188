/*
 * Stand-in for the up91 file-encryption library (com.nd.up91.security.FileCrypt), which the
 * download module uses to lock downloaded course files with a key and the players use to unlock
 * them. Written from its callers: encode(path, key) and decode(path, key) work in place and undo
 * each other. This stand-in XORs the file's first block with a key stream made from the key's MD5
 * and marks an encoded file with a trailer, so encoding twice or decoding a plain file changes
 * nothing.
 */
package com.nd.up91.security;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class FileCrypt {

    private static final byte[] MARK = "UP91ENC\0".getBytes(StandardCharsets.US_ASCII);
    private static final int BLOCK = 1024;

    public static boolean encode(String path, String key) {
        return crypt(path, key, true);
    }

    public static boolean decode(String path, String key) {
        return crypt(path, key, false);
    }

    private static boolean hasMark(RandomAccessFile file) throws IOException {
        long length = file.length();
        if (length < MARK.length) {
            return false;
        }
        byte[] tail = new byte[MARK.length];
        file.seek(length - MARK.length);
        file.readFully(tail);
        return Arrays.equals(tail, MARK);
    }

    private static synchronized boolean crypt(String path, String key, boolean encode) {
        if (path == null) {
            return false;
        }
        try (RandomAccessFile file = new RandomAccessFile(path, "rw")) {
            boolean encoded = hasMark(file);
            if (encoded == encode) {
                return true;
            }
            long dataLength = encode ? file.length() : file.length() - MARK.length;
            int n = (int) Math.min(BLOCK, dataLength);
            byte[] block = new byte[n];
            file.seek(0);
            file.readFully(block);
            byte[] stream = MessageDigest.getInstance("MD5").digest((key == null ? "" : key).getBytes(StandardCharsets.UTF_8));
            for (int i = 0; i < n; i++) {
                block[i] ^= stream[i % stream.length];
            }
            file.seek(0);
            file.write(block);
            if (encode) {
                file.seek(dataLength);
                file.write(MARK);
            } else {
                file.setLength(dataLength);
            }
            return true;
        } catch (IOException | NoSuchAlgorithmException e) {
            return false;
        }
    }
}
