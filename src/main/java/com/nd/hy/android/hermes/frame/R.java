package com.nd.hy.android.hermes.frame;

/**
 * <pre>
 * desc   : 资源常量
 * </pre>
 */
public final class R {
	public static final class string {
		public static final int app_name = 2131690200;

	}
}
