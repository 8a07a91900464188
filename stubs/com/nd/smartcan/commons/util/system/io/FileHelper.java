package com.nd.smartcan.commons.util.system.io;

import java.io.File;

/**
 * Stand-in for the smartcan commons library's FileHelper: deleting a folder's contents.
 */
public final class FileHelper {

    private FileHelper() {
    }

    /**
     * Deletes everything inside dir, and dir itself when deleteSelf; true when all of it went.
     */
    public static boolean deleteDir(File dir, boolean deleteSelf) {
        if (dir == null || !dir.exists()) {
            return true;
        }
        boolean ok = true;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                ok &= child.isDirectory() ? deleteDir(child, true) : child.delete();
            }
        }
        if (deleteSelf) {
            ok &= dir.delete();
        }
        return ok;
    }
}
