/*
 * Unpacks one encrypted html5 zip on its own thread into a folder next to it. run first checks for
 * the FLAG_OK marker; only when it is missing does it decode the file, extract every entry and
 * then create the marker. Either way it reports the folder to the callback, and any exception goes
 * to onError instead.
 */
package com.nd.hy.android.platform.course.core.player.reader.html5;

import com.nd.hy.android.platform.course.core.player.FileCryptHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a downloaded html5 document (a zip, kept encrypted) beside it, into "&lt;file&gt;_html5/",
 * once: a finished folder holds the DecompressThreadManager.FLAG_OK marker and is reused.
 */
public class DecompressThread extends Thread {

    public interface DecompressCallback {

        void onComplete(String path, String destDir);

        void onError(String path, Exception error);
    }

    private final String mPath;
    private final DecompressCallback mCallback;

    public DecompressThread(String path, DecompressCallback callback) {
        mPath = path;
        mCallback = callback;
    }

    @Override
    public void run() {
        // For a file "doc" this gives "doc_html5/" with a trailing separator, so callers can
        // append a file name directly.
        String destDir = mPath + "_html5" + File.separator;
        try {
            File dest = new File(destDir);
            File flag = new File(dest, DecompressThreadManager.FLAG_OK);
            // A marker from an earlier run skips decoding and extraction.
            if (!flag.exists()) {
                // Must come before unzip, which reads the same path.
                FileCryptHelper.decode(mPath);
                unzip(new File(mPath), dest);
                // createNewFile returns false when the marker already exists, which still counts
                // as success.
                if (!flag.createNewFile() && !flag.exists()) {
                    throw new IOException("can't mark " + dest);
                }
            }
            // Both callbacks run on this worker thread, not the UI thread.
            mCallback.onComplete(mPath, destDir);
        } catch (Exception e) {
            mCallback.onError(mPath, e);
        }
    }

    private static void unzip(File zip, File dest) throws IOException {
        ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
        try {
            byte[] buffer = new byte[8192];
            // Canonical paths resolve "..", so an entry such as "../x" lands outside base and is
            // rejected before anything is written.
            String base = dest.getCanonicalPath();
            for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry()) {
                File out = new File(dest, entry.getName());
                String target = out.getCanonicalPath();
                if (!target.equals(base) && !target.startsWith(base + File.separator)) {
                    throw new IOException("entry outside " + dest + ": " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Creates the parent folders of files whose directory entries are missing or come
                // later in the archive.
                out.getParentFile().mkdirs();
                OutputStream os = new FileOutputStream(out);
                try {
                    copy(in, os, buffer);
                } finally {
                    os.close();
                }
            }
        } finally {
            in.close();
        }
    }

    private static void copy(InputStream in, OutputStream out, byte[] buffer) throws IOException {
        int n;
        // read returns -1 at the end of the current entry, which ends this loop without closing
        // the zip stream.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }
}
