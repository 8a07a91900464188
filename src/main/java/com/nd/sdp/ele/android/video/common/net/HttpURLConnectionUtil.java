/*
 * Turns an HTTP response into plain text: the header values one line per header, and the body line
 * by line. Both methods return "" for null input and route any exception to Logger.printStackTrace
 * instead of throwing.
 */
package com.nd.sdp.ele.android.video.common.net;

import com.nd.sdp.ele.android.video.common.format.ListToString;
import com.nd.sdp.ele.android.video.common.log.Logger;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

public class HttpURLConnectionUtil {

	/**
	 * 获取响应头信息
	 */
	public static String getResponseHeaderValue(HttpURLConnection connection) {
		String headerValue = "";

		// On a null connection, or an exception before the text is built, the result stays "".
		if (connection != null) {
			try {
				StringBuilder headerValueBuilder = new StringBuilder();
				Map<String, List<String>> responseHeaders = connection
						.getHeaderFields();
				if (responseHeaders != null) {
					// Only values are written, never keys. Each header's values are joined with no
					// separator, so values "a" and "b" give "ab\n". HttpURLConnection also lists
					// the status line under a null key, so it appears here too.
					for (String key : responseHeaders.keySet()) {
						List<String> values = responseHeaders.get(key);
						headerValueBuilder.append(ListToString
								.toString(values));
						headerValueBuilder.append("\n");
					}
					headerValue = headerValueBuilder.toString();
				}

			} catch (Exception e) {
				Logger.printStackTrace(e);
			}
		}

		return headerValue;
	}

	/**
	 * 获取响应内容
	 */
	public static String getResponseBodyValue(InputStream inputStream) {
		String bodyValues = "";

		if (inputStream != null) {
			StringBuilder valueBuilder = new StringBuilder();
			try {
				// Decodes with the platform default charset.
				InputStreamReader inputStreamReader = new InputStreamReader(
						inputStream);
				BufferedReader bufferedReader = new BufferedReader(
						inputStreamReader);
				String inputLine = "";
				// Every line, the last included, ends in "\n", so a body "a\r\nb" becomes
				// "a\nb\n".
				while ((inputLine = bufferedReader.readLine()) != null) {
					valueBuilder.append(inputLine);
					valueBuilder.append("\n");
				}
				// Closing the readers also closes the caller's input stream, so it cannot be read
				// again afterwards.
				bufferedReader.close();
				inputStreamReader.close();
				bodyValues = valueBuilder.toString();

			} catch (Exception e) {
				Logger.printStackTrace(e);
				// On a read failure, returns whatever lines were read before it.
				bodyValues = valueBuilder.toString();
			}
		}

		return bodyValues;
	}

}
