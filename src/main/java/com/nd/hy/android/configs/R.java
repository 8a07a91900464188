package com.nd.hy.android.configs;

public final class R {

	public R() {
	}
	public static final class string {
		public static final int app_name = 0x7f0f02d8;
	}

	public static final class drawable {
		public static final int android_notice = 0x7f020090;
		public static final int ic_launcher = 0x7f020a05;
	}

	public static final class id {
		public static final int wb_content = 0x7f0d016d;
	}

	public static final class layout {
		public static final int app_factory_common_webview_fragment = 0x7f04005e;
	}

}
