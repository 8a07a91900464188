/*
 * Picks a directory for saved files and changes file permissions through the shell. getStoreDir
 * prefers the external storage root when it is mounted and falls back to the parent of the app's
 * files directory. The permission methods run chmod on one file, then on each ancestor directory,
 * bounded by an optional prefix path.
 */
package com.nd.hy.android.elearning.compulsory.view.utils;

import android.os.Environment;

import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.File;

public class FileUtil {

    //修改文件，文件夹的权限
    private static final String CMD_MOD_PRI_755 = "755";

    /**
     * 获取存储目录，SD卡不可用时使用私有目录。
     *
     * @see #getSdcardStoreDir()
     */
    public static String getStoreDir() {
        // A null from the external-storage lookup means it is not mounted or not usable. The
        // private directory is then used, and it can also be null.
        String savePath = getSdcardStoreDir();
        if (savePath == null) {
            savePath = getPrivateStoreDir();
        }
        return savePath;
    }

    /**
     * 获取SD卡存储路径
     *
     * @return 绝对路径
     */
    public static String getSdcardStoreDir() {
        String storeDir = null;

        String state = Environment.getExternalStorageState();
        // Returns null unless external storage reports MEDIA_MOUNTED and its root directory
        // exists.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            //noinspection deprecation
            File file = Environment.getExternalStorageDirectory();
            if (file.exists()) {
                File storeFile = new File(file.getAbsolutePath());
                if (!storeFile.exists()) {
                    boolean canWrite = storeFile.mkdirs();
                    if (!canWrite) {
                        return storeDir;
                    }
                }
                storeDir = storeFile.getAbsolutePath();
            }
        }
        return storeDir;
    }

    public static String getPrivateStoreDir() {
        File file = AppContextUtils.getContext().getFilesDir();
        String filesDir = null;
        if (file.exists()) {
            // Uses the parent of the files directory, so the result is the app's own data
            // directory rather than its files subfolder.
            filesDir = file.getParent();
        }
        return filesDir;
    }

    public static boolean isPrivateStoreDir(String path) {
        String priPath = getPrivateStoreDir();
        // A path counts as private when it starts with the private directory; a null path or null
        // private directory gives false.
        return (path != null && priPath != null && path.startsWith(priPath));
    }

    /**
     * Applies mode 755 to the file and to its ancestors inside priPath.
     */
    public static void changeFileCurrentAndParentPri(String filePath, String priPath) {
        changeFileCurrentAndParentPri(filePath, CMD_MOD_PRI_755, priPath);
    }

    /**
     * 主要用于放在SDCARD的文件，执行以下命令的方法，
     * 用于，改变当前文件的权限，以及其父目录的权限
     *
     * @param filePath 文件路径
     * @param mod      权限码
     */
    public static void changeFileCurrentAndParentPri(String filePath, String mod, String priPath) {
        try {
            changeFilePri(filePath, mod);
            File prFile = null;
            // A null or blank priPath leaves prFile null, and the loop below then walks every
            // ancestor up to the filesystem root.
            if (priPath != null && priPath.trim().length() > 0) {
                prFile = new File(priPath);
            }
            File file = new File(filePath);
            file = file.getParentFile();
            // The walk continues while the ancestor's path contains priPath. With filePath
            // /a/b/c/f and priPath /a/b, it changes f, then /a/b/c and /a/b, and stops at /a.
            while (file != null && (prFile == null || file.getAbsolutePath().contains(prFile.getAbsolutePath()))) {
                changeFilePri(file.getAbsolutePath(), mod);
                file = file.getParentFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 主要用于放在SDCARD的文件，
     * 用于，改变当前文件的权限
     *
     * @param filePath 文件路径
     */
    public static void changeFilePri(String filePath, String mod) {
        try {
            // The mode and path are passed as the shell's $1 and $2 instead of being spliced into
            // the command text. If plain chmod fails, the busybox chmod is tried.
            String cmd = "chmod \"$1\" \"$2\" || busybox chmod \"$1\" \"$2\"";
            // The process is waited on, so the mode change is done when this returns; its errors
            // are not seen.
            Process process = Runtime.getRuntime().exec(new String[]{"sh", "-c", cmd, "sh", mod, filePath});//Runtime.getRuntime()返回当前应用程序的Runtime对象
            try {
                // Closing the child's stdin before waiting means the process never blocks waiting
                // for input.
                process.getOutputStream().close();
                process.waitFor();
            } finally {
                process.getInputStream().close();
                process.getErrorStream().close();
                process.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
