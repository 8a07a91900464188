/*
 * Locates storage paths for the app: the external storage root when mounted, the installed package
 * file, and the external and internal cache directories. Cache paths come back with a trailing
 * separator or as an empty string, never null. Callers such as the image compressor can therefore
 * append names directly and test for emptiness to fall back.
 */
package utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * SD卡判断
 */
public final class StorageUtils {

	private StorageUtils() {
	}

	/**
	 * SD卡路径
	 * 
	 * @return SD卡不可用时返回null
	 */
	public static String getSdCardPath() {
		boolean exist = isSdCardMounted();
		String sdCardPath = null;
		if (exist) {
			sdCardPath = Environment.getExternalStorageDirectory().toString();
		}
		return sdCardPath;
	}

	/**
	 * SD卡是否可用
	 */
	public static boolean isSdCardMounted() {

		// Only the fully mounted state counts; read-only or otherwise unavailable storage gives
		// false.
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * 取安装包文件路径
	 * 
	 * @param context
	 *            context
	 * @return 若安装包存在则返回路径，否则返回空字符串
	 */
	public static String getApkPath(Context context) {

		String pkg = context.getPackageName();

		PackageManager pm = context.getPackageManager();

		// Scans installed applications for this package and returns its sourceDir only if that
		// file exists. The scan stops at the first match, and any other outcome yields an empty
		// string.
		List<ApplicationInfo> list = pm
				.getInstalledApplications(PackageManager.GET_META_DATA);
		if (null != list) {
			ApplicationInfo info;
			for (int i = 0, l = list.size(); i < l; i++) {
				info = list.get(i);
				if (pkg.equals(info.packageName)) {
					String path = info.sourceDir;
					// 验证文件是否确实存在
					File file = new File(path);
					if (file.exists()) {
						return path;
					}

					break;
				}
			}
		}

		return "";
	}

	/**
	 * 获取程序外部的缓存目录
	 * 
	 * @param context
	 *            context
	 * 
	 * @return 外部缓存目录不可用时返回空字符串
	 */
	public static String getExternalCachePath(Context context) {

		String rootDir = null;
		// Releases before FROYO lack getExternalCacheDir, so the same layout is built by hand
		// under the external storage root, provided storage is mounted.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			rootDir = context.getExternalCacheDir() == null ? "" : appendSeparator(context.getExternalCacheDir().getPath());
		} else {
			rootDir = !isSdCardMounted() ? "" : String.format(
							Locale.getDefault(),
							Environment.getExternalStorageDirectory()
									+ "/Android/data/%s/cache/",
							context.getPackageName());
		}
		return rootDir;
	}

	/**
	 * 获取程序内部的缓存目录
	 * 
	 * @param context
	 *            context
	 * @return 目录路径
	 */
	public static String getInternalCachePath(Context context) {

		File file = context.getCacheDir();
		return file == null ? "" : appendSeparator(file.getAbsolutePath());
	}

	/**
	 * 如果文件尾没有File.separator分隔符，则在尾部添加之
	 * 
	 * @param path
	 *            文件路径
	 * @return 末尾带分隔符的文件路径
	 */
	private static String appendSeparator(String path) {
		if (!TextUtils.isEmpty(path) && !path.endsWith(File.separator)) {
			path += File.separator;
		}

		return path;
	}

	public static boolean isPathOnSdCard(final String path) {
		boolean isExternalStoragePath = false;
		if (TextUtils.isEmpty(path)) {
			isExternalStoragePath = false;
		} else {
			String mntpath = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			// The test is a substring match, so any path containing the external storage root
			// counts, not only paths that start with it.
			if (path.contains(mntpath)) {
				isExternalStoragePath = true;
			}
		}
		return isExternalStoragePath;
	}
}
