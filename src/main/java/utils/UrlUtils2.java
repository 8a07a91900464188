/*
 * Static string helpers for URLs. They detect URLs in text, pull the uid and key parameters out of
 * links, add or normalise schemes, build file URLs and append query parameters. They also read the
 * organisation name from the account manager. The methods share no state beyond constants; isUrl
 * and isWebUrl both rely on URL_PATTERN.
 */
package utils;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import com.nd.smartcan.accountclient.UCManager;

import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlUtils2 {
    private static final String TAG = "UrlUtils";
    
    // 0~9 a~z A~Z
    private static final String ALPHANUMERIC = "a-zA-Z0-9";
    
    private static final String UID_PARAM = "?uid=";
    private static final String KEY_PARAM = "&k=";

    /**
     * Needs an http, https or rtsp scheme followed by host characters, ignoring case; callers use
     * find(), so the URL may sit anywhere inside longer text.
     */
    public static final Pattern URL_PATTERN = Pattern.compile("((http|https|rtsp):\\/\\/)[[A-Za-z0-9_]+\\-\\.]+[[A-Za-z0-9_]+\\-]([[A-Za-z0-9_]\\/+=%&${}\\.~?!\\:\\-#\\,\\;]+)", Pattern.CASE_INSENSITIVE);

	/**
	 * 判断字符串是否为URL
	 * @param url 字符串
	 * @return 是URL返回true, 否则返回false
	 */
    public static boolean isUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return false;
		} else {
			Matcher matcher = URL_PATTERN.matcher(url);
			return matcher.find();
		}
	}
    
    public static String getKeyFromUrl(String link) {
    	String key = "";
    	// The key is whatever follows the first "&" up to the next one, with "k=" removed;
    	// "x?uid=5&k=abc" gives "abc". With no "&", array[1] throws, the exception is caught and
    	// "" is returned.
    	String[] array = link.split("&");
    	try {
			String key2 = array[1].replace("k=", "");
			key = key2;
		} catch (Exception e) {
			
		}
    	return key;
    }

    /**
     * 从含有UID参数的url中解析出用户UID，没有就返回0
     * …?uid=UID&k=KEY…
     */
    public static long getUidFromUrl(String url) {
        long uid = 0;
        
        // The uid is the text between "?uid=" and the first "&k=", so "a?uid=123&k=abc" gives 123.
        int uidIndex = url.indexOf(UID_PARAM);
        int keyIndex = url.indexOf(KEY_PARAM);
        // If either marker is missing, 0 is returned. If "&k=" comes before "?uid=", substring
        // throws, and text that is not a number fails parseLong; both exceptions are caught and 0
        // is kept.
        if (uidIndex >= 0 && keyIndex >= 0) {
            try {
                String uidStr = url.substring(uidIndex + UID_PARAM.length(), keyIndex);
                uid = Long.parseLong(uidStr);
            } catch (StringIndexOutOfBoundsException e) {
                Log.e(TAG, "get uid index out of bounds");
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return uid;
    }
	
	/**
	 * 为URL加上协议头
	 * @param url
	 * @return 处理后的URL
	 */
	public static String addHttpPrefix(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (!url.startsWith("ftp") && !url.startsWith("Ftp")) {
            if (!URLUtil.isNetworkUrl(url)) {
                url = "http://" + url;
            }
        }
        return url;
    }
	
    public static final String ensureHttpScheme(String originalUrl) {
    	String http = "http://";
    	String https = "https://";
    	String rtsp = "rtsp://";
    	String[] urlPrefix = new String[] { http, https, rtsp };

    	// A null originalUrl throws here; unlike addHttpPrefix, there is no empty check.
    	if (originalUrl.startsWith("ftp") || originalUrl.startsWith("Ftp")) {
    		return originalUrl;
    	}

    	// normalize the case of a known prefix, otherwise add http://
    	boolean match = false;
    	for (int i = 0; i < urlPrefix.length; i++) {
    		if (originalUrl.regionMatches(true, 0, urlPrefix[i], 0, urlPrefix[i].length())) {
    			match = true;
    			if (!originalUrl.regionMatches(false, 0, urlPrefix[i], 0, urlPrefix[i].length())) {
    				originalUrl = urlPrefix[i] + originalUrl.substring(urlPrefix[i].length());
    			}
    			break;
    		}
    	}

    	if (!match) {
    		originalUrl = http + originalUrl;
    	}

    	return originalUrl;
    }
	
    public static String toFileUrl(String filePath) {
    	return "file://" + filePath;
    }
    
    /**
     * Applies the same test as isUrl.
     */
    public static boolean isWebUrl(String source) {
        if (TextUtils.isEmpty(source)) {
            return false;
        } else {
            Matcher matcher = URL_PATTERN.matcher(source);
            return matcher.find();
        }
    }

	/**
	 * 获取参数拼到URL
	 * @param url
	 * @param extInfo
	 * @return
	 */
	public static String appendParams(String url, Map<String, String> extInfo) {

        if (TextUtils.isEmpty(url)) {
            return "";
        }

        // A null or empty map returns the URL unchanged, so the iterator below always has at least
        // one entry.
        if (extInfo == null || extInfo.size() == 0) {
            return url;
        }

        StringBuilder sb = new StringBuilder(url);

        Iterator<Map.Entry<String, String>> it = extInfo.entrySet().iterator();
        if (it.hasNext()) {
            // Chooses the separator: "?" if the URL has none, "&" if it has one but does not
            // already end in "?" or "&". So "a?x=1" plus {k=v} gives "a?x=1&k=v", and "a?" gives
            // "a?k=v".
            if (url.indexOf("?") == -1) {
                sb.append("?");
            } else if (!sb.toString().endsWith("?") && !sb.toString().endsWith("&")) {
                sb.append("&");
            }

            Map.Entry<String, String> me = (Map.Entry) it.next();
            String key = me.getKey().toString();
            String value = me.getValue().toString();
            // Keys and values are appended as-is without URL encoding, in the map's iteration
            // order.
            sb.append(key).append("=").append(value);

            while (it.hasNext()) {
                me = (Map.Entry) it.next();
                key = me.getKey().toString();
                value = me.getValue().toString();
                sb.append("&").append(key).append("=").append(value);
            }
        }
        return sb.toString();
    }
	
	/**
     * 获取组织名称
     * 
     * @return 组织名称
     */
    public static String getOrgName2() {
        // Prefers the account manager's organisation name and falls back to the current user's
        // "org_name" extra info only when that name is empty.
        String domain = UCManager.getInstance().getOrgName();

        // 如果为空，若UC中依然存在User则从User信息中获取
        if (TextUtils.isEmpty(domain)) {
			if (null != UCManager.getInstance().getCurrentUser() && null != UCManager.getInstance().getCurrentUser().getUser()) {

				Object obj = UCManager.getInstance().getCurrentUser().getUser().getOrgExInfo().get("org_name");
				// Only a String value is taken; any other type keeps the empty result.
				if (obj != null && obj instanceof String) {
					domain = (String) obj;
				}
			}
			// Ensures the fallback path returns "" rather than null.
			if (domain == null) {
				domain = "";
			}
        }
        return domain;
    }
}
