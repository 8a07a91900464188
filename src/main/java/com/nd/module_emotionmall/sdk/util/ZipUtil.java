/*
 * Extracts a zip archive in one pass over its entries, creating the target folder and each entry's
 * parent folders as needed. An entry whose name resolves outside the folder (such as "../x") stops
 * the whole extraction with an IOException, and entries already written stay on disk.
 */
package com.nd.module_emotionmall.sdk.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Unpacks a downloaded package zip.
 */
public final class ZipUtil {

    private ZipUtil() {
    }

    /**
     * Unpacks every entry of the zip file into folder (created when missing); entries that would
     * land outside the folder are refused.
     */
    public static void ectract(String zipFile, String folder) throws IOException {
        File target = new File(folder);
        if (!target.exists()) {
            target.mkdirs();
        }
        // Canonical paths resolve ".." and links; the trailing separator keeps a sibling such as
        // "emot2/x" from passing the prefix test for "emot".
        String root = target.getCanonicalPath() + File.separator;
        ZipFile zip = new ZipFile(zipFile);
        try {
            byte[] buffer = new byte[8192];
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(target, entry.getName());
                if (!out.getCanonicalPath().startsWith(root)) {
                    throw new IOException("entry outside the folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Needed since an archive may list a file without, or before, its folder entry.
                out.getParentFile().mkdirs();
                InputStream in = zip.getInputStream(entry);
                OutputStream os = new FileOutputStream(out);
                try {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        os.write(buffer, 0, n);
                    }
                } finally {
                    // Closed in finally so a failed read or write still frees both streams; the
                    // exception still propagates.
                    os.close();
                    in.close();
                }
            }
        } finally {
            zip.close();
        }
    }
}
