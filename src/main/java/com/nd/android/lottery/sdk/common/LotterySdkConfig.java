package com.nd.android.lottery.sdk.common;

/**
 * The lottery SDK's configuration: the address of the lottery service that the DAOs call.
 */
public class LotterySdkConfig {

	/** version appended to an Environment's address when not blank */
	private static String version;

	private static String environmentUrl = Environment.PRODUCT.getUrl();

	/**
	 * 设置服务器地址
	 */
	public static void setEnvironment(String url) {
		environmentUrl = url;
	}

	public static void setEnvironment(Environment environment, String version) {
		LotterySdkConfig.version = version;
		environmentUrl = environment.getUrl();
	}

	public static String getEnvironmentUrl() {
		return environmentUrl;
	}

	public static enum Environment {
		DEBUG("http://lottery.debug.example"),
		DEV("http://lottery.dev.example"),
		PRODUCT("http://lottery.product.example"),
		AWS("http://lottery.aws.example"),
		PRE_PRODUCT("http://lottery.beta.example");

		private String env;

		Environment(String env) {
			this.env = env;
		}

		public String getUrl() {
			if (version != null && !"".equals(version.trim())) {
				return env + "/" + version;
			}
			return env;
		}
	}
}
