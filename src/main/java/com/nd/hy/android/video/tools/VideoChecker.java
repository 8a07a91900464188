/*
 * Probes a playback URL over HTTP before it is played. It connects with 10-second timeouts and
 * logs the response code and content type through LogUtil. It then requires a status below 400, an
 * octet-stream, video or audio content type, and at least one readable byte. Each failure is
 * thrown as a project exception chosen by the kind of failure and carrying the response headers
 * and body where available. The stream and connection are closed in every case, and the only
 * return is true, because every failing path throws.
 */
package com.nd.hy.android.video.tools;

import android.text.TextUtils;

import com.nd.hy.android.video.exception.ConnectTimeoutException;
import com.nd.hy.android.video.exception.ContentTypeException;
import com.nd.hy.android.video.exception.ErrorLogException;
import com.nd.hy.android.video.exception.FileNotFoundException;
import com.nd.hy.android.video.exception.ReadDataFailException;
import com.nd.hy.android.video.exception.ResponseCodeException;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

public class VideoChecker {

	// 连接超时时间
	private static final int CONNECT_TIME_OUT = 10 * 1000;
	// 读取超时时间
	private static final int READ_TIME_OUT = 10 * 1000;
	// 读取数据字节数
	private static final int READ_BYTE_NUMBER = 10;
	// 返回头类型
	private static final String CORRECT_STREAM_CONNECTION_TYPE = "application/octet-stream";
	private static final String CORRECT_VIDEO_CONNECTION_TYPE = "video";
	private static final String CORRECT_AUDIO_CONNECTION_TYPE = "audio";

	/**
	 * 检测播放地址
	 * 
	 * @param videoUrl
	 *            播放地址
	 * @return true(可用) / false(不可用)
	 * @throws ErrorLogException
	 */
	public static boolean check(String videoUrl) throws ErrorLogException {
		// A null or empty URL is rejected with NullPointerException before any network access.
		if (TextUtils.isEmpty(videoUrl)) {
			throw new NullPointerException();
		}

		HttpURLConnection httpURLConnection = null;
		InputStream in = null;
		// The handlers below go from specific IOException subclasses to the general one; if the
		// order were reversed, malformed URLs, unknown hosts and timeouts would all fall into the
		// last handler.
		try {
			URL url = new URL(videoUrl);
			// 打开HttpUrlConnection连接
			httpURLConnection = (HttpURLConnection) url.openConnection();
			httpURLConnection.setConnectTimeout(CONNECT_TIME_OUT);
			httpURLConnection.setReadTimeout(READ_TIME_OUT);
			httpURLConnection.setUseCaches(false);
			httpURLConnection.setDoInput(true);

			// 获取返回码
			int code = httpURLConnection.getResponseCode();
			LogUtil.responseCode(code);

			in = code >= 400 ? httpURLConnection.getErrorStream() : httpURLConnection.getInputStream();

			// 判断是否链接上了
			if (code >= 400) {
				throw new ResponseCodeException()
						.getResponseHeaderValue(httpURLConnection)
						.getResponseBodyValue(in);
			}

			// 判断返回头类型是否正确
			String contentType = httpURLConnection.getContentType();
			LogUtil.contentType(contentType);
			// Passes if the type contains octet-stream, "video" or "audio", e.g. "video/mp4". A
			// null content type fails the check.
			if (contentType == null || !(contentType.trim().contains(CORRECT_STREAM_CONNECTION_TYPE)
					|| contentType.trim().contains(CORRECT_VIDEO_CONNECTION_TYPE) 
					|| contentType.trim().contains(CORRECT_AUDIO_CONNECTION_TYPE))) {
				throw new ContentTypeException()
						.getResponseHeaderValue(httpURLConnection)
						.getResponseBodyValue(in);
			}

			// 读取数据看是否有问题
			try {
				// Reading 10 bytes proves the server actually sends data; an immediate end of
				// stream fails the check.
				byte[] b = new byte[READ_BYTE_NUMBER];
				// 保证有读取返回视频数据
				if (in.read(b) == -1) {
					throw new ReadDataFailException()
							.getResponseHeaderValue(httpURLConnection)
							.getResponseBodyValue(in);
				}
			} catch (IOException e) {
				// This inner catch also takes a timeout while reading the bytes, so that case
				// becomes ReadDataFailException rather than ConnectTimeoutException.
				throw new ReadDataFailException()
						.getResponseHeaderValue(httpURLConnection)
						.getResponseBodyValue(in).getException(e);
			}
		} catch (MalformedURLException e) {
			throw new com.nd.hy.android.video.exception.MalformedURLException()
					.getResponseHeaderValue(httpURLConnection)
					.getResponseBodyValue(in).getException(e);
		} catch (UnknownHostException e) {
			throw new com.nd.hy.android.video.exception.UnknownHostException()
					.getResponseHeaderValue(httpURLConnection)
					.getResponseBodyValue(in).getException(e);
		} catch (SocketTimeoutException e) {
			// Reached by timeouts during connect or getResponseCode, and both are reported as
			// ConnectTimeoutException.
			throw new ConnectTimeoutException()
					.getResponseHeaderValue(httpURLConnection)
					.getResponseBodyValue(in).getException(e);
		} catch (IOException e) {
			// Any other I/O failure is reported as FileNotFoundException.
			throw new FileNotFoundException()
					.getResponseHeaderValue(httpURLConnection)
					.getResponseBodyValue(in).getException(e);
		} finally {
			// A close failure is only printed, so it cannot replace an exception already being
			// thrown from the try block.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (httpURLConnection != null) {
				httpURLConnection.disconnect();
			}
		}
		return true;
	}
}
