/*
 * Finds the SD card path: the primary external storage when it is mounted, otherwise the second
 * dev_mount entry in the system vold.fstab table. init records a cache folder name that
 * getExternalCacheDirectory appends to that path, and both hasSdCard and getExternalCacheDirectory
 * rely on getSdCardPath returning null when neither source yields a path.
 */
package com.nd.sdp.ele.android.download.ui.utils;

import android.os.Environment;

import com.nd.sdp.ele.android.download.core.logger.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class SdCardUtil {
    /**
     * Logged by hasSdCard and used as the exception message of getExternalCacheDirectory when no
     * card path is found.
     */
    private static final String NONE_SD_CARD_PROMPT = "您的手机中sd卡不存在";

    /**
     * Must be set through init before getExternalCacheDirectory is called; otherwise string
     * concatenation appends the text null to the card path.
     */
    private static String sCacheFolderName;

    private SdCardUtil() {
    }

    /**
     * sd卡初始化，指定sd卡缓存存放根目录名
     *
     * @param cacheFolderName sd卡缓存存放根目录名
     */
    public static void init(String cacheFolderName) {
        sCacheFolderName = cacheFolderName;
    }

    /**
     * 当前手机里边是否有sd卡
     * @return true-存在, false-不存在
     */
    public static boolean hasSdCard() {
        // Counts as present when either the mounted primary storage or the fstab fallback gives a
        // path.
        String sdCardPath = getSdCardPath();
        if (sdCardPath == null) {
            Logger.getLogger().error("SdCardUtil", NONE_SD_CARD_PROMPT);
            return false;
        } else {
            return true;
        }
    }

    private static boolean isSdCardReady() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    /**
     * 获取默认的下载目录
     *
     * @return 目录路径
     */
    public static String getDefaultDownloadDirectory() {
        String downloadDir;
        if (isSdCardReady()) {
            // When storage is mounted the system's public Downloads folder is used; otherwise the
            // same folder name is joined to the storage root by hand, without checking that it
            // exists.
            downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        } else {
            downloadDir = Environment.getExternalStorageDirectory().getPath() + File.separator + Environment.DIRECTORY_DOWNLOADS;
        }
        return downloadDir;
    }

    /**
     * 获取sd卡下的外部缓存文件夹绝对路径，比如/sd/com.nd.social.download/
     *
     * @return sd卡下的外部缓存文件夹绝对路径，比如"/sd/com.nd.social.download/"
     * @throws IllegalStateException 如果sd卡不存在则抛出异常
     */
    public static String getExternalCacheDirectory() throws IllegalStateException{
        String sdCardPath = getSdCardPath();
        if (sdCardPath == null) {
            // Fails with an exception instead of returning a path built on null; StoreUtil checks
            // hasSdCard before calling this.
            throw new IllegalStateException(NONE_SD_CARD_PROMPT);
        }
        return sdCardPath + File.separator + sCacheFolderName;
    }

    public static String getSdCardPath() {
        String dir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

        if (sdCardExist) {
            dir = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            // Fallback when primary storage is not mounted: the second dev_mount line of
            // vold.fstab, read afresh on each call.
            VoldFstabReader dev = VoldFstabReader.getInstance();
            MountInfo info = dev.getSecondaryMountInfo();

            if (info == null) {
                return null;
            }

            dir = info.getPath();
            // An empty path is treated the same as no entry.
            if (dir != null && dir.length() > 0) {
                return dir;
            } else {
                return null;
            }
        }

        return dir;
    }

    /**
     * Holds the fields of one dev_mount line as split by VoldFstabReader.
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

    /**
     * Lazily created single instance that re-reads the fstab file on every lookup.
     */
    private static class VoldFstabReader {
        public static final String DEV_MOUNT_PREFIX = "dev_mount";
        private static VoldFstabReader instance;
        private static final int TYPE_PRIMARY = 1;
        private static final int TYPE_SECONDARY = 2;
        private static final int TYPE_TERTIARY = 3;
        private static final int TYPE_QUATERNARY = 4;

        /**
         * Indexes into the filtered dev_mount lines, not into all lines of the file:
         * INDEX_SECONDARY is the second dev_mount entry.
         */
        private static final int INDEX_PRIMARY = 0;
        private static final int INDEX_SECONDARY = 1;

        private static final File FSTAB_FILE = new File(Environment.getRootDirectory()
                                                                   .getAbsoluteFile() + File.separator + "etc" + File.separator
                                                                + "vold.fstab");

        /**
         * One object reused for every parse, so each lookup overwrites the fields of any MountInfo
         * returned earlier.
         */
        private MountInfo mountInfo;
        private ArrayList<String> mountLines = new ArrayList<>();

        public static VoldFstabReader getInstance() {
            if (instance == null) {
                instance = new VoldFstabReader();
            }
            return instance;
        }

        private MountInfo parseMountInfo(int device) {
            MountInfo result = null;

            if (mountInfo == null) {
                mountInfo = new MountInfo();
            }


            // A read failure is only printed; since readMountTable clears the list before opening
            // the file, a missing fstab leaves it empty and the method returns null.
            try {
                readMountTable();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (device < mountLines.size()) {
                // Fields are split on single spaces and need at least five; for dev_mount sdcard
                // /mnt/sdcard auto /devices/x the label is sdcard, path /mnt/sdcard, mount point
                // auto and sysfs path /devices/x.
                String[] sinfo = mountLines.get(device).split(" ");
                mountInfo.setLabel(sinfo[1]);
                mountInfo.setMountPoint(sinfo[3]);
                mountInfo.setPath(sinfo[2]);
                mountInfo.setSysFsPath(sinfo[4]);

                result = mountInfo;
            }

            return result;
        }

        private void readMountTable() throws IOException {
            String tmp;
            // Cleared first so repeated lookups do not append duplicate lines.
            mountLines.clear();

            BufferedReader br = new BufferedReader(new FileReader(FSTAB_FILE));
            while ((tmp = br.readLine()) != null) {
                if (tmp.startsWith(DEV_MOUNT_PREFIX)) {
                    mountLines.add(tmp);
                }
            }

            br.close();

            mountLines.trimToSize();
        }

        public MountInfo getPrimaryMountInfo() {
            return parseMountInfo(INDEX_PRIMARY);
        }

        public MountInfo getSecondaryMountInfo() {
            return parseMountInfo(INDEX_SECONDARY);
        }
    }
}
