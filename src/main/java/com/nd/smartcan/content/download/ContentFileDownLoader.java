/*
 * Opens a download stream and fails over to other hosts. getStream first replaces the
 * ${ContentDownBaseUrl} placeholder and tries that URL. If it fails with anything other than a
 * primary 404 or 403, getStream walks the hosts from CsManager.getDownloadHost and rewrites the
 * URL for each one until a request succeeds. Each failure, plus a final outcome record after
 * failover, goes through sendErrorLog. sendErrorLog builds a map of device, app and request
 * details and hands it to EventUtil. If no stream is obtained, the last exception is thrown.
 */
package com.nd.smartcan.content.download;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.smartcan.datacollection.EventUtil;
import com.nd.smartcan.commons.util.helper.DateUtil;
import com.nd.smartcan.commons.util.helper.Tools;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.system.SystemInfoUtil;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.datatransfer.SelfException.SelfIOException;
import com.nd.smartcan.datatransfer.assist.ContentLengthInputStream;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Content下载文件InputStream IDecodeFile<br>
 * 用于自定义下载实现获取到下载文件的InputStream<br>
 *
 */
public class ContentFileDownLoader extends SelfBaseFileDownLoader {
	private static final String TAG = ContentFileDownLoader.class.getSimpleName();
	/**
	 * SimpleDateFormat is not thread-safe, so sendErrorLog formats with this shared instance only
	 * while holding its lock.
	 */
	private static final SimpleDateFormat LOG_SDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss,SSS");

	private Context mContext;
	/**
	 * Passed into every log record. It stays null with the no-argument constructor.
	 */
	UUID session;

	public ContentFileDownLoader() {

	}

	public ContentFileDownLoader(Context mContext, UUID session) {
		this.mContext = mContext;
		this.session = session;
	}

	@Override
	public ContentLengthInputStream getStream(String url, Object extra, Map<String, Object> requestPropertyHashMap)
			throws IOException {
		ContentLengthInputStream is = null;

		// Collects each host tried, the primary first, in order. Its size minus one serves as the
		// failover count in the logs.
		List failover_hosts = new ArrayList<String>();

		String ContentDownBaseUrlKey = "${ContentDownBaseUrl}";
		// Thrown only if no real failure replaced it, for example when url is empty and no
		// failover host is returned.
		IOException throwE = new IOException("ContentFileDownLoader Exception");
		String realUrl = url;
		if (!TextUtils.isEmpty(url)) {
			Object ContentDownBaseUrlObj = GlobalHttpConfig.getArgument("ContentDownBaseUrl");
			Logger.e(TAG, "@@ getStream downBaseUrl:" + ContentDownBaseUrlObj);
			// The placeholder is replaced only when the URL starts with it and the argument is
			// non-empty. Otherwise the URL is requested unchanged.
			if (url.startsWith(ContentDownBaseUrlKey) && ContentDownBaseUrlObj != null
					&& !TextUtils.isEmpty(ContentDownBaseUrlObj.toString())) {
				realUrl = realUrl.replace(ContentDownBaseUrlKey, ContentDownBaseUrlObj.toString());
			}
			try {
				Logger.e(TAG, "@@ getStream realUrl:" + realUrl);
				is = this.getStreamFromNetwork(realUrl, extra, requestPropertyHashMap);
			} catch (SelfIOException e) {
				// 404、403 直接抛出
				Logger.e(TAG, "@@ getStream SelfIOException: url:" + realUrl);
				throwE = e;
				// A primary 404 or 403 is rethrown at once, with no failover and no error log.
				if (e.getResponseCode() == 404 || e.getResponseCode() == 403) {
					throw throwE;
				}
				// For a URL that cannot be parsed, such as one still holding the placeholder,
				// hostOf records the whole string.
				failover_hosts.add(hostOf(realUrl));
				sendErrorLog(realUrl, extra, requestPropertyHashMap, null, 0, null, FAILURE, Log.getStackTraceString(e),
						session);
			} catch (IOException e) {
				failover_hosts.add(hostOf(realUrl));
				sendErrorLog(realUrl, extra, requestPropertyHashMap, null, 0, null, FAILURE, Log.getStackTraceString(e),
						session);
				throwE = e;
			}
		}
		// This path runs whenever the primary attempt gave no stream. A URL containing "&session="
		// selects the private host list.
		if (is == null) {
			// 主host加载不到，failover切换host
			boolean isPrivate = url.toLowerCase().contains("&session=");
			// Only a literal URL has a host to swap. Parsing it can throw MalformedURLException,
			// which leaves getStream as an IOException.
			String host = "";
			if (!url.startsWith(ContentDownBaseUrlKey)) {
				host = new URL(url).getHost();
			}
			List<String> failhosts = CsManager.getDownloadHost(isPrivate);
			if (failhosts != null && !failhosts.isEmpty()) {
				String urlFailover = null;
				for (String domain : failhosts) {
					Logger.e(TAG, "@@ getStream Failover: host:" + domain);
					urlFailover = url;
					failover_hosts.add(domain);
					try {
						if (url.startsWith(ContentDownBaseUrlKey)) {
							// For a placeholder URL, each domain is turned into a prefix by
							// CsManager.toPreHost.
							urlFailover = urlFailover.replace(ContentDownBaseUrlKey, CsManager.toPreHost(domain));
						} else {
							// The host and domain are quoted so that dots are taken literally, and
							// only the first match is replaced, which is normally the authority
							// part.
							urlFailover = urlFailover.replaceFirst(Pattern.quote(host), Matcher.quoteReplacement(domain));
						}
						Logger.e(TAG, "@@ getStream Failover: requestUrl:" + urlFailover);
						is = getStreamFromNetwork(urlFailover, extra, requestPropertyHashMap);
						// The first host that returns a stream ends the loop.
						break;
					} catch (SelfIOException e) {
						Logger.e(TAG, "@@ getStream Failover SelfIOException: url:" + urlFailover);
						// Unlike the primary attempt, only a 404 stops failover; a 403 moves on to
						// the next host.
						if (e.getResponseCode() == 404) {
							throwE = e;
							break;
						}
						sendErrorLog(urlFailover, extra, requestPropertyHashMap, null, 0, null, FAILURE,
								Log.getStackTraceString(e), session);
						throwE = e;
					} catch (IOException e) {
						Logger.e(TAG, "@@ getStream Failover IOException: url:" + urlFailover);
						// The failover count is the number of failover hosts tried so far, e.g. 2
						// after the primary and two failover hosts.
						sendErrorLog(urlFailover, extra, requestPropertyHashMap, null, failover_hosts.size() - 1,
								null, FAILURE, Log.getStackTraceString(e), session);
						throwE = e;
					}
				}
			}
			// The summary record is written only when more than one host was tried.
			if (failover_hosts != null && failover_hosts.size() > 1) {
				if (is != null) {
					// Exceptions from logging are ignored so that they cannot replace the stream
					// or the pending exception.
					try {
						sendErrorLog(url, extra, requestPropertyHashMap, null, failover_hosts.size() - 1,
								failover_hosts, SUCCESS, "", session);
					} catch (Exception ex) {
					}
				} else {
					try {
						sendErrorLog(url, extra, requestPropertyHashMap, null, failover_hosts.size() - 1,
								failover_hosts, FAILURE, "", session);
					} catch (Exception ex) {
					}
				}
			}
		}
		// throwE holds the most recent failure.
		if (is == null) {
			// 到这一步说明下载失败，抛出异常
			throw throwE;
		}
		return is;
	}

	public static final String SUCCESS = "success";
	public static final String FAILURE = "failure";

	/**
	 * Returns the full input when it is not a valid URL.
	 */
	private static String hostOf(String url) {
		try {
			return new URL(url).getHost();
		} catch (MalformedURLException e) {
			return url;
		}
	}

	/**
	 * 接入日志回收
	 * 
	 * @param url
	 * @param extra
	 * @param requestPropertyHashMap
	 * @param responseHashMap
	 * @param failover_times
	 * @param failover_hosts
	 * @param status
	 * @param error
	 */
	public static void sendErrorLog(String url, Object extra, Map<String, Object> requestPropertyHashMap,
			Map<String, String> responseHashMap, int failover_times, List failover_hosts, String status, String error,
			UUID mSession) {
		Map<String, Object> json = new HashMap<String, Object>();
		synchronized (LOG_SDF) {
			json.put("time", DateUtil.getDateString(LOG_SDF));
		}
		json.put("ip", Tools.getHostIp());
		// The uid, service_name and elapsed_time fields are always sent as empty strings.
		json.put("uid", "");
		json.put("platform", SystemInfoUtil.getModel());
		json.put("app_name", SystemInfoUtil.getAppName(AppContextUtils.getContext()));
		json.put("app_version", SystemInfoUtil.getVersionCode(AppContextUtils.getContext()));
		json.put("service_name", "");
		json.put("elapsed_time", "");
		json.put("deviceId", Tools.getPhoneIMEIorESN(AppContextUtils.getContext()));
		json.put("network", SystemInfoUtil.getNetworkTypeName(AppContextUtils.getContext()));
		json.put("session", mSession);
		json.put("failover_times", failover_times);
		if (failover_hosts!=null) {
			json.put("failover_hosts", failover_hosts);
		}
		json.put("status", status);
		// request
		Map<String, Object> request = new HashMap<String, Object>();
		request.put("url", url);
		request.put("header", requestPropertyHashMap);
		// String.valueOf turns a null extra into "null".
		request.put("body", String.valueOf(extra));
		json.put("request", request);
		// response
		if (responseHashMap != null) {
			json.put("response", responseHashMap);
		}
		json.put("error", error);
		EventUtil.e(AppContextUtils.getContext(), "appfactoryfile", ContentFileDownLoader.class.getSimpleName(), json);
	}
}
