/*
 * Checks whether a server answers a plain GET, and fetches a Host description from the "hosts"
 * resource. Both go through the private get, which sends a NetworkRequest with this instance's
 * NetworkClient and reads the response body as a string. Failures are logged and returned as false
 * or null rather than thrown.
 */
package com.nd.smartcan.content.dao;

import android.text.TextUtils;

import com.nd.android.smartcan.network.NetworkClient;
import com.nd.android.smartcan.network.NetworkClientOkImpl;
import com.nd.android.smartcan.network.NetworkRequest;
import com.nd.android.smartcan.network.exception.PerformException;
import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.model.Host;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import org.apache.http.HttpResponse;

/**
 * 获取可用host
 *
 */
public class GetDownHostDao {
	private static final String TAG = "GetDownHostDao";
    private NetworkClient networkClient;

    public GetDownHostDao(){
    	networkClient = new NetworkClientOkImpl();
    }
	/**
	 * 返回Resource的uri
	 *
	 * @return
	 */
	protected String getResourceUri() {
		// "hosts" is appended with no separator, so the base argument must already end in a slash,
		// e.g. ".../v0.1/" gives ".../v0.1/hosts".
		return GlobalHttpConfig.getArgument("ContentBaseUrl") + "hosts";
	}

	/**
	 * 测试域名是否可用
	 * isAutoAddHttpPre=true
	 */
	public boolean isHttpOk(String defaultServer) {
		return isHttpOk(defaultServer, true);
	}

	/**
	 * 测试域名是否可用
	 * @param defaultServer
	 * @param isAutoAddHttpPre 是否自动补全http://前缀和/结尾
	 */
	public boolean isHttpOk(String defaultServer, boolean isAutoAddHttpPre) {
		// An empty or null server returns false without sending any request.
		if (!TextUtils.isEmpty(defaultServer)) {
			if (isAutoAddHttpPre) {
				// 自动添加Http前缀
				if(!defaultServer.toLowerCase().startsWith("http://") && !defaultServer.toLowerCase().startsWith("https://")){
					defaultServer = "http://" + defaultServer;
				}if (!defaultServer.endsWith("/")) {
					// 自动添加/结尾
					defaultServer = defaultServer + "/";
				}
			}
			Logger.i(GetDownHostDao.class.getSimpleName(), "验证当前域名是否可用---------------"+defaultServer);
			try {
				// The server counts as available whenever get returns without throwing; the body
				// is only logged.
				String str = get(defaultServer);
				Logger.i(GetDownHostDao.class.getSimpleName(), "验证结果---------------"+str);
				return true;
			}catch (Exception e) {
				Logger.w(GetDownHostDao.class.getSimpleName(), "验证失败"+e.getMessage());
			}
		}
		return false;
	}

	/**
	 * 获取host.
	 */
	public final Host getHost() {
		Logger.i(TAG, "get host ==============");
		Host s = null;
		try {
			String str = get(getResourceUri());
			Logger.i(TAG, "get host, str=" + str);
			// An empty body, or a failed request or parse, leaves s as null, so callers must
			// handle a null Host.
			if (!TextUtils.isEmpty(str)) {
				s = Json2Std.getObectMapper().readValue(str, Host.class);
			}
		} catch (Exception e) {
			Logger.e(TAG, "getHost出现异常,url:" + getResourceUri() + ",message:" + e.getMessage());
		}
		return s;
	}

	private String get(String url) throws PerformException {
		NetworkRequest request = new NetworkRequest();
		request.resetUrl(url);
		request.method(0);

		HttpResponse httpResponse = networkClient.performRequest(request);
		return ClientResourceUtils.readFromInputStream(httpResponse);
	}
}
