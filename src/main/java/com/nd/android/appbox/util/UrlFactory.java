/*
 * Builds a service base URL by substituting the app name into a host template picked by
 * environment type. Each template ends with a slash, and types without their own case use the
 * FORMAL template.
 */
package com.nd.android.appbox.util;

import com.nd.smartcan.appfactory.keying.ProtocolConstant;

public class UrlFactory {

	private static final String BASE_DEBUG_URL = "http://%s.debug.internal.example/";
	private static final String BASE_DEV_URL = "http://%s.dev.internal.example/";
	private static final String BASE_DYEJIA_URL = "http://%s.party.example/";
	private static final String BASE_AWS_URL = "http://%s.aws.service.example/";
	private static final String BASE_PRODUCT_URL = "http://%s.social.service.example/";
	private static final String BASE_PRE_PRODUCT_URL="http://%s.beta.service.example/";
	public static String getUrl(String appName, ProtocolConstant.ENV_TYPE type){
		String url;
		switch (type) {

		case DEV:
			url = String.format(BASE_DEV_URL, appName);
			break;

		case TEST:
			url = String.format(BASE_DEBUG_URL, appName);
			break;
		case AWS:
			url = String.format(BASE_AWS_URL, appName);
			break;
		case PARTY_HOME:
			url = String.format(BASE_DYEJIA_URL, appName);
			break;
		case PRE_FORMAL:
			url = String.format(BASE_PRE_PRODUCT_URL, appName);
			break;
		case FORMAL:
			url = String.format(BASE_PRODUCT_URL, appName);
			break;
		default:
			url = String.format(BASE_PRODUCT_URL, appName);
			break;
		}
		return url;
	}

}
