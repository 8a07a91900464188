package com.nd.smartcan.selfimageloader;

/**
 * 定义资源ID。
 */
public final class R {
		
		public static final class layout {
			
			/**
			 * selfimageloader module 测试Activity的布局
			 */
			public static final int activity_main_test = 2130968659;
		}
		
		public static final class dimen {
			
			public static final int activity_horizontal_margin = 2131492940;
			public static final int activity_vertical_margin = 2131492941;
		}
}
