package com.nd.player.cs;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Helpers for DownloadThread: url encoding and the final rename of the .tmp file.
 */
public class DownloadUtils {

	private DownloadUtils() {
	}

	/**
	 * Percent-encodes (UTF-8) only the characters outside printable ASCII, such as Chinese file
	 * names or spaces, and leaves the url's own syntax (":/?&=%") as it is.
	 */
	public static String utf8URLencode(String url) {
		if (url == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < url.length(); i++) {
			char c = url.charAt(i);
			if (c > ' ' && c < 127) {
				sb.append(c);
			} else if (c == ' ') {
				sb.append("%20");
			} else {
				try {
					sb.append(URLEncoder.encode(String.valueOf(c), "UTF-8"));
				} catch (UnsupportedEncodingException e) {
					sb.append(c);
				}
			}
		}
		return sb.toString();
	}

	/**
	 * Renames the finished tmp file to its final path, replacing a file already there.
	 */
	public static boolean renameFile(File file, String newPath) {
		if (file == null || newPath == null || !file.exists()) {
			return false;
		}
		File dest = new File(newPath);
		if (dest.exists()) {
			dest.delete();
		}
		return file.renameTo(dest);
	}
}
