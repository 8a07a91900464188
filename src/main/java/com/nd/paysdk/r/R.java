package com.nd.paysdk.r;

import android.content.Context;
import android.content.res.Resources;

public final class R {

	public static final class attr {
	}

	public static final class id {
		
		public static int nd_dialog_close = 0;
		public static int nd_dialog_title = 0;
		public static int nd_webview = 0;
		public static int nd_dialog_loading = 0;
		public static int nd_layout_webview_error = 0;
		public static int nd_tv_webview_error = 0;
		public static int nd_btn_webview_reload = 0;
	}

	public static final class layout {

		public static int nd_web_dialog = 0;
	}

	public static final class string {
		
		public static int nd_webview_reload = 0;
		public static int nd_network_disabled = 0;
		public static int nd_wxpay_cancel = 0;
		public static int nd_wxpay_auth_denied = 0;
		public static int nd_wxpay_comm_error = 0;
		public static int nd_wxpay_sent_failed = 0;
		public static int nd_wxpay_unsupport = 0;
		
		public static int nd_cancel_pay_tips = 0;
		public static int nd_ok = 0;
		public static int nd_cancel = 0;
	}

	public static final class styleable {

		public static int nd_dialog_default = 0;
	}
	
	public static final class color {

	}
	
	public static final class drawable {

		public static int nd_progress_large = 0;
		public static int nd_progress_button = 0;
	}
	
	public static final class raw {

	}
	
	public static final class dimen {
		
	}
	
	public static final class style {
		
	}
	
	private static boolean sInit = false;
	
	public static void init(Context cxt) {
		
		if(!sInit) {
			
			Resources res = cxt.getResources();
	    	String packageName = cxt.getPackageName();
			
	    	id.nd_dialog_close = res.getIdentifier("nd_dialog_close", "id", packageName);
	    	id.nd_dialog_title = res.getIdentifier("nd_dialog_title", "id", packageName);
	    	id.nd_webview = res.getIdentifier("nd_webview", "id", packageName);
	    	id.nd_dialog_loading = res.getIdentifier("nd_dialog_loading", "id", packageName);
	    	id.nd_layout_webview_error = res.getIdentifier("nd_layout_webview_error", "id", packageName);
	    	id.nd_tv_webview_error = res.getIdentifier("nd_tv_webview_error", "id", packageName);
	    	id.nd_btn_webview_reload = res.getIdentifier("nd_btn_webview_reload", "id", packageName);
	    	
	    	layout.nd_web_dialog = res.getIdentifier("nd_web_dialog", "layout", packageName);
	    	
	    	drawable.nd_progress_large = res.getIdentifier("nd_progress_large", "drawable", packageName);
	    	drawable.nd_progress_button = res.getIdentifier("nd_progress_button", "drawable", packageName);
	    	
	    	string.nd_webview_reload = res.getIdentifier("nd_webview_reload", "string", packageName);
	    	string.nd_network_disabled = res.getIdentifier("nd_network_disabled", "string", packageName);
	    	string.nd_wxpay_cancel = res.getIdentifier("nd_wxpay_cancel", "string", packageName);
	    	string.nd_wxpay_auth_denied = res.getIdentifier("nd_wxpay_auth_denied", "string", packageName);
	    	string.nd_wxpay_comm_error = res.getIdentifier("nd_wxpay_comm_error", "string", packageName);
	    	string.nd_wxpay_sent_failed = res.getIdentifier("nd_wxpay_sent_failed", "string", packageName);
	    	string.nd_wxpay_unsupport = res.getIdentifier("nd_wxpay_unsupport", "string", packageName);
	    	
	    	styleable.nd_dialog_default = res.getIdentifier("nd_dialog_default", "style", packageName);
	    	
	    	string.nd_cancel_pay_tips = res.getIdentifier("nd_cancel_pay_tips", "string", packageName);
	    	string.nd_ok = res.getIdentifier("nd_ok", "string", packageName);
	    	string.nd_cancel = res.getIdentifier("nd_cancel", "string", packageName);
			
	    	sInit = true;
		}
	}
}
