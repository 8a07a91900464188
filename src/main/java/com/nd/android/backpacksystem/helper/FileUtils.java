/*
 * Reads a response's total size from its Content-Range header, returning 0 when the header is
 * absent or not a number.
 */
package com.nd.android.backpacksystem.helper;

import android.text.TextUtils;

import com.nd.smartcan.commons.util.logger.Logger;

import java.net.HttpURLConnection;

/**
 * 文件处理工具类
 * 
 */
public class FileUtils {

	public static long getContentLength(HttpURLConnection urlConnection) {
		// 从Content-Range头中解析文件总大小，没有时返回0
		long contentLeng = 0;
		String sContentRange = urlConnection.getHeaderField("Content-Range");
		if (!TextUtils.isEmpty(sContentRange)) {
			// For "bytes 0-99/1234", splitting on "/" leaves "1234" in the second part, which
			// parses to 1234.
			String[] temp = sContentRange.split("/");
			try {
				contentLeng = Long.parseLong(temp[1]);
			} catch (NumberFormatException e) {
				Logger.d("debug", String.format(
						"The HttpResponse contains an invalid instance-length: %s",
						sContentRange));
			}
		}
		return contentLeng;
	}
}
