/*
 * Finds storage locations on the device: whether external storage is usable, a default Downloads
 * path, and a cache folder under the card path. getSdCardPath is the central lookup. When external
 * storage is not mounted, it falls back to the nested VoldFstabReader, which parses the system
 * vold.fstab file and returns a MountInfo for its second dev_mount entry. The cache folder name is
 * static state set by init, and it must be set before getExternalCacheDirectory is used.
 */
package com.nd.hy.android.download.ui.utils;

import android.os.Environment;

import com.activeandroid.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

/**
 * SD卡工具类
 */

public class SdCardUtil {

    private static final String NONE_SD_CARD_PROMPT = "您的手机中sd卡不存在";
    private static String sCacheFolderName;

    private SdCardUtil() {
    }

    /**
     * 初始化 设置该SD卡缓存文件夹的名字
     *
     * @param cacheFolderName 缓存文件夹的名字
     */
    public static void init(String cacheFolderName) {
        sCacheFolderName = cacheFolderName;
    }

    /**
     * Returns true whenever getSdCardPath finds any path, either the mounted primary storage or
     * the fstab fallback, and logs the prompt otherwise.
     */
    public static boolean hasSdCard() {
        String path = getSdCardPath();
        if (path == null) {
            //没有SDCard
            Log.e(NONE_SD_CARD_PROMPT);
            return false;
        }
        return true;
    }

    private static boolean isSdCardReady() {
        String state = Environment.getExternalStorageState(); //mounted
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * Both branches end in the Downloads folder. When storage is mounted the public directory API
     * supplies the path; otherwise it is built by hand as the storage root plus "/Download".
     */
    public static String getDefaultDownloadDirectory() {
        String downloadDir;
        if (SdCardUtil.isSdCardReady()) { // 判断外部存储是否可用
            downloadDir = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                    .getAbsolutePath();
        } else {
            // 外部存储不可用
            downloadDir = Environment.getExternalStorageDirectory().getPath()
                    + File.separator
                    + Environment.DIRECTORY_DOWNLOADS;
        }
        return downloadDir;
    }

    /**
     * 获取该可以cache的caches路径(组装SD卡路径和缓存文件夹的名字)
     *
     * @return 可以cache的caches路径
     */
    public static String getExternalCacheDirectory() throws IllegalStateException {
        String path = getSdCardPath();
        if (path == null) {
            //没有SDCard
            throw new IllegalStateException(NONE_SD_CARD_PROMPT);
        }
        // Joins the card path and the folder name. If init was never called, string concatenation
        // turns the null name into the literal text "null".
        return path + File.separator + sCacheFolderName;
    }

    public static String getSdCardPath() {
        boolean sdCardExist = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
        if (sdCardExist) {
            return Environment.getExternalStorageDirectory().getAbsolutePath(); // 获取根目录
        }
        // 外部存储未挂载时，从 vold.fstab 中读取第二个挂载设备
        VoldFstabReader reader = VoldFstabReader.getInstance();
        MountInfo info = reader.getSecondaryMountInfo();
        // A null MountInfo means vold.fstab could not be read, had fewer than two dev_mount lines,
        // or its second line had fewer than five fields. An empty path is handled the same way, so
        // callers only ever get null or a non-empty path.
        if (info == null) {
            return null;
        }
        String path = info.getPath();
        if (path == null || path.length() <= 0) {
            return null;
        }
        return path;
    }

    /**
     * Plain holder for the fields of one dev_mount line; VoldFstabReader reuses a single instance
     * of it.
     */
    private static class MountInfo {
        private String label;
        private String mountPoint;
        private String path;
        private String sysFsPath;

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getMountPoint() {
            return mountPoint;
        }

        public void setMountPoint(String mountPoint) {
            this.mountPoint = mountPoint;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getSysFsPath() {
            return sysFsPath;
        }

        public void setSysFsPath(String sysFsPath) {
            this.sysFsPath = sysFsPath;
        }

    }

    private static class VoldFstabReader {
        public static final String DEV_MOUNT_PREFIX = "dev_mount";
        /**
         * Resolved once when the class loads, as the system root directory plus etc/vold.fstab.
         */
        private static final File FSTAB_FILE = new File(
                Environment.getRootDirectory().getAbsoluteFile() + File.separator
                        + "etc"
                        + File.separator
                        + "vold.fstab");
        private static VoldFstabReader instance;
        private static final int ID_ZERO = 0;
        private static final int ID_ONE = 1;
        private static final int ID_ONE_ALT = 1;
        private static final int ID_TWO = 2;
        private static final int ID_THREE = 3;
        private static final int ID_FOUR = 4;
        /**
         * A single MountInfo is shared by every getMountInfo call, so each successful call
         * overwrites the fields of any object returned earlier.
         */
        private MountInfo mountInfo;
        private ArrayList<String> mountLines = new ArrayList<>();
        /**
         * Creates the reader lazily on first use and returns the same instance afterwards.
         */
        public static VoldFstabReader getInstance() {
            if (instance == null) {
                instance = new VoldFstabReader();
            }
            return instance;
        }

        /**
         * The file is parsed again on every call, so the result reflects its current contents. If
         * reading fails, the exception is printed and any lines collected before the failure are
         * still used.
         */
        private MountInfo getMountInfo(int device) {
            MountInfo result = null;
            if (mountInfo == null) {
                mountInfo = new MountInfo();
            }
            try {
                parseFstab();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (device < mountLines.size()) {
                // Fields are split on runs of whitespace: index 1 is stored as label, 2 as path, 3
                // as mount point, 4 as sysfs path. A line with fewer than five fields gives null.
                String[] sinfo = mountLines.get(device).split("\\s+");
                // For "dev_mount sdcard /mnt/sdcard auto /devices/platform/mmc" the split gives
                // five fields. That yields label sdcard, path /mnt/sdcard, mount point auto and
                // sysfs path /devices/platform/mmc.
                if (sinfo.length > ID_FOUR) {
                    mountInfo.setLabel(sinfo[ID_ONE]);
                    mountInfo.setMountPoint(sinfo[ID_THREE]);
                    mountInfo.setPath(sinfo[ID_TWO]);
                    mountInfo.setSysFsPath(sinfo[ID_FOUR]);
                    result = mountInfo;
                }
            }
            return result;
        }

        private void parseFstab() throws IOException {
            // Clearing first stops repeated parses from piling up duplicate lines. Only lines that
            // begin with dev_mount are kept, in file order, so index 0 is the first such line.
            mountLines.clear();
            BufferedReader br = new BufferedReader(new FileReader(FSTAB_FILE));
            String tmp;
            while ((tmp = br.readLine()) != null) {
                if (tmp.startsWith(DEV_MOUNT_PREFIX)) {
                    mountLines.add(tmp);
                }
            }
            br.close();
            mountLines.trimToSize();
        }

        public MountInfo getPrimaryMountInfo() {
            return getMountInfo(ID_ZERO);
        }

        /**
         * Index 1 selects the second dev_mount line, which getSdCardPath uses as its fallback
         * storage.
         */
        public MountInfo getSecondaryMountInfo() {
            return getMountInfo(ID_ONE_ALT);
        }

    }

}
