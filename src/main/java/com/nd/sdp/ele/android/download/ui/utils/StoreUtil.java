/*
 * Formats byte counts as B, KB, MB or GB text and measures storage: free and total bytes of
 * primary external storage and the recursive size of directories. The cache helpers combine the
 * context's internal and external cache dirs with the SD card cache folder from SdCardUtil, either
 * summing their sizes or emptying them.
 */
package com.nd.sdp.ele.android.download.ui.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class StoreUtil {

	private StoreUtil(){}

	/**
	 * An unparseable or null string is caught and treated as 0, giving 0.00 B.
	 */
	public static String formatSize2Str(String sizeStr) {
		double valueOfSize = 0;
		try {
			valueOfSize = Double.valueOf(sizeStr);
		} catch (Exception e) {

		}
		return formatSize2Str(valueOfSize);
	}

	public static String formatSize2Str(double size) {
		// Thresholds are 1024, 1048576 and 1073741824 bytes; 1536 gives 1.50 KB and 5242880 gives
		// 5.00 MB, with the decimal mark taken from the default locale.
		int iKB = 1024;
		long iMB = iKB * 1024;
		long iGB = iMB * 1024;

		String strResult;
		if (size < iKB) {
			strResult = String.format("%.2f B", size);
		} else if (size >= iKB && size < iMB) {
			strResult = String.format("%.2f KB", size / iKB);
		} else if (size >= iMB && size < iGB) {
			strResult = String.format("%.2f MB", size / iMB);
		} else if (size >= iGB) {
			strResult = String.format("%.2f GB", size / iGB);
		} else {
			// Reached only for NaN, since every comparison with NaN is false.
			strResult = String.format("%.2f bytes", size);
		}
		return strResult;
	}

	/**
	 * @return Number of bytes available on External storage
	 */
	@SuppressWarnings("deprecation")
	public static long getAvalialeSize() {
		File path = Environment.getExternalStorageDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();

		// Both counts are held as long before multiplying, so the product does not overflow int.
		return availableBlocks * blockSize;
	}

	/***
	 * 获取有效的剩余大小
	 *
	 * @param saveSize
	 *            系统要留出的空间剩余大小
	 * @return 有效的剩余大小
	 */
	public static long getAvalialeSize(long saveSize) {
		long avalialeSize = getAvalialeSize();

		// Clamps at 0 when the reserve exceeds free space: 100 MB free with 150 MB reserved gives
		// 0.
		if (avalialeSize - saveSize >= 0) {
			return avalialeSize - saveSize;
		}
		return 0;
	}

	/**
	 * @return String representations of available external storage space
	 */
	public static String getAvailaleSizeFormat() {
		return formatSize2Str(getAvalialeSize());
	}

	/***
	 * 获取有效的剩余大小
	 *
	 * @param saveSize
	 *            系统要留出的空间剩余大小
	 * @return 有效的剩余大小
	 */
	public static String getAvailaleSizeFormat(long saveSize) {
		long avalSize = getAvalialeSize();
		if (avalSize - saveSize < 0) {
			avalSize = 0;
		} else {
			avalSize -= saveSize;
		}
		return formatSize2Str(avalSize);
	}

	/**
	 * @return Total number of bytes available on External storage
	 */
	@SuppressWarnings("deprecation")
	public static long getTotalSize() {
		File path = Environment.getExternalStorageDirectory();
		StatFs stat = new StatFs(path.getPath());
		long totalBlocks = stat.getBlockCount();
		long blockSize = stat.getBlockSize();
		return totalBlocks * blockSize;
	}

	@SuppressWarnings("deprecation")
	public static String getTotalSizeFormat() {
		File path = Environment.getExternalStorageDirectory();
		StatFs stat = new StatFs(path.getPath());
		long totalBlocks = stat.getBlockCount();
		long blockSize = stat.getBlockSize();
		return formatSize2Str(totalBlocks * blockSize);
	}


	public static long getUsedSize(File dir) {
		long iSize = 0;
		// Returns 0 for a plain file, unlike FileUtil.getFileSize, which returns its length.
		if (!dir.isDirectory()) {
			return iSize;
		}

		File[] files = dir.listFiles();
		for (File file : files) {
			if (file.isDirectory()) {
				iSize += getUsedSize(file);
			} else {
				iSize += file.length();
			}
		}
		return iSize;
	}

	public static String getUsedSizeStr(File dir) {
		return formatSize2Str(getUsedSize(dir));
	}

    /**
     * Deletes every file in the tree but leaves the directories, now empty, in place; a plain file
     * argument is deleted itself, and null or missing input does nothing.
     */
    public static void cleanFilesByDirectory(final File directory) {

		if (directory == null || !directory.exists()) {
			return;
		}

		if (directory.isFile()) {
			directory.delete();
		} else {
			for (File file : directory.listFiles()) {
				if (file.isFile()) {
					file.delete();
				} else {
					cleanFilesByDirectory(file);
				}
			}
		}
	}

    public static void cleanCacheDirectory(Context ctx) {
		cleanFilesByDirectory(ctx.getCacheDir());
		cleanFilesByDirectory(ctx.getExternalCacheDir());
        // Guarded because getExternalCacheDirectory throws when no card path is found.
        if (SdCardUtil.hasSdCard()) {
            cleanFilesByDirectory(new File(SdCardUtil.getExternalCacheDirectory()));
        }
	}


    public static long getCacheDirSize(Context ctx) {
		long cacheSize = 0;
		// getExternalCacheDir can return null when external storage is unavailable, so each dir is
		// checked before sizing.
		if (ctx.getCacheDir() != null) {
			cacheSize += getUsedSize(ctx.getCacheDir());
		}

		if (ctx.getExternalCacheDir() != null) {
			cacheSize += getUsedSize(ctx.getExternalCacheDir());
		}

        // getExternalCacheDirectory() throws when no sd card is present
        if (SdCardUtil.hasSdCard()) {
            cacheSize += getUsedSize(new File(SdCardUtil.getExternalCacheDirectory()));
        }

		return cacheSize;
	}


	public static boolean isSDCardReady() {
		String state = Environment.getExternalStorageState();
		return Environment.MEDIA_MOUNTED.equals(state);
	}
}
