package com.nd.module_emotionmall.cs.download;

import com.nd.smartcan.core.restful.ClientResource;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * File and address helpers of the download threads.
 */
public final class DownloadUtil {

    private DownloadUtil() {
    }

    /**
     * The address as a connection takes it: characters outside ASCII (and spaces) are sent
     * UTF-8 percent-encoded; ${name} arguments of the address (the mall's base address comes from
     * its service setting, which may hold them) are filled as every request of the app fills them.
     */
    public static String utf8URLencode(String url) {
        if (url == null) {
            return null;
        }
        if (url.contains("${")) {
            url = new ClientResource(url).getURI();
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < url.length(); i++) {
            char c = url.charAt(i);
            if (c > 0x7f || c == ' ') {
                try {
                    sb.append(URLEncoder.encode(String.valueOf(c), "UTF-8").replace("+", "%20"));
                } catch (UnsupportedEncodingException e) {
                    sb.append(c);
                }
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /** Renames the file to newPath, replacing what lies there; true when done. */
    public static boolean renameFile(File file, String newPath) {
        if (file == null || !file.exists() || newPath == null) {
            return false;
        }
        File dest = new File(newPath);
        if (dest.exists()) {
            dest.delete();
        }
        return file.renameTo(dest);
    }

    /** folder + separator + file name. */
    public static String getFileAbsolutePath(String filePath, String fileName) {
        return new File(filePath, fileName).getAbsolutePath();
    }
}
