/*
 * Builds a base service URL by putting the service name into one host template chosen by
 * environment type, then appends an optional path. The three-argument form delegates to the
 * four-argument form with the social flag off. The public path and version constants are for
 * callers to pass as or build into the path.
 */
package utils;

import android.text.TextUtils;

import com.nd.smartcan.appfactory.keying.ProtocolConstant;

public class UrlBuilder {
	/**
	 * Every host template ends with "/", so a path can be appended directly without adding a
	 * separator.
	 */
	private static final String DEV_URL_FORMAT = "http://%s.dev.internal.example/";
	private static final String DEBUG_URL_FORMAT = "http://%s.debug.internal.example/";
	private static final String PRODUCTION_URL_FORMAT = "http://%s.web.service.example/";
	private static final String SOCIAL_URL_FORMAT = "http://%s.social.web.service.example/";
	private static final String BETA_URL_FORMAT = "http://%s.beta.web.service.example/";

	public static final String DEFAULT_VERSION = "v0.1/";

	// 微博
    public static final String MICROBLOG_PATH = "microblog";
    public static final String MICROBLOG_VERSION = "v0.1/";

	// 互动
	public static final String INTERACTION_PATH = "interaction";
	public static final String INTERACTION_VERSION = "v0.1/";
	
	// 应用管理
    public static final String APPLIST_PATH = "applist";
    public static final String APPLIST_VERSION = "v0.1/";
    
    public static final String MYPAGE_PATH = "mypage";
    public static final String MYPAGE_VERSION = "v0.1/";
	private static final String AWS_URL_FORMAT = "http://%s.aws.service.example/";
	
    private static final String PARTY_HOME_URL_FORMAT = "http://%s.partyhome.example/";

	/**
	 * Passes false, so environments that fall to the default branch get the production host rather
	 * than the social one.
	 */
	public static String buildUrl(String serviceName,
			ProtocolConstant.ENV_TYPE envType, String path) {
		return buildUrl(serviceName, envType, path, false);
	}

	/**
	 * 按环境拼接服务地址，其余环境使用正式地址
	 * @param isSpecialType 正式环境下是否使用social地址
	 */
	public static String buildUrl(String serviceName,
			ProtocolConstant.ENV_TYPE envType, String path,
			boolean isSpecialType) {
		String url;
		// Java matches the named cases first wherever default sits, so AWS, PARTY_HOME and
		// PRE_FORMAL get their own hosts and only other types reach default; a null envType throws
		// NullPointerException here.
		switch (envType) {
		case DEV:
			url = String.format(DEV_URL_FORMAT, new Object[] { serviceName });
			break;
		case TEST:
			url = String.format(DEBUG_URL_FORMAT,
					new Object[] { serviceName });
			break;
		default:
			// This break leaves the switch, so the production format below is skipped when the
			// social flag is set.
			if (isSpecialType) {
				url = String.format(SOCIAL_URL_FORMAT,
						new Object[] { serviceName });
				break;
			}
			url = String.format(PRODUCTION_URL_FORMAT,
					new Object[] { serviceName });
			break;
        case AWS:
            url = String.format(AWS_URL_FORMAT,
                    new Object[] { serviceName });
            break;
        case PARTY_HOME:
            url = String.format(PARTY_HOME_URL_FORMAT,
                    new Object[] { serviceName });
            break;
		case PRE_FORMAL:
			url = String.format(BETA_URL_FORMAT,
					new Object[] { serviceName });
			break;
		}
		if (!TextUtils.isEmpty(path)) {
			url = url + path;
		}
		return url;
	}

}
