/*
 * Hosts a Cordova web page for posting a notice, with a native title bar, progress spinner and
 * back button around the WebView. Page JavaScript calls native code through the WebViewCallback
 * object registered in onCreate, which opens a time picker or checks connectivity; native code
 * answers by loading "javascript:" URLs into appView. Component events arrive in onEvent and are
 * handled on the UI thread, either opening CommonWebAcitivity or updating the current page.
 * mTvTitle and mPb are assigned only in createViews, so setTitle and the page-load callbacks rely
 * on it having run first.
 */
package com.nd.social.component.notice.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.sdp.cordova.library.NDPlatform;
import com.nd.social.component.notice.NoticeComponent;
import com.nd.social.component.notice.events.FinishOrgTreeEvent;
import com.nd.social.component.notice.events.NoticeLanguageChangeEvent;
import com.nd.social.component.notice.events.ShowFeedbackEvent;
import com.nd.social.component.notice.events.ShowNoticePreviewEvent;
import com.nd.social.component.notice.events.ShowOrgTreeEvent;
import com.nd.social.component.notice.views.TimePickerView;
import com.nd.social.nnv.lib.base.CordovaNewBaseActivity;
import com.nd.social.nnv.lib.event.IEvent;
import com.nd.social.nnv.lib.jscall.JsConfigTools;
import com.nd.social.nnv.lib.util.Utils;
import com.nd.social.notice.R;

import java.util.Calendar;

public class PostNoticeAcitivity extends CordovaNewBaseActivity {
	
	private TextView mTvTitle;
	private View mBtnBack;
	private ProgressBar mPb;
	private TimePickerView mTimePickerView;
	private MaterialDialog mMaterialDialog;
	private Context mContext;
	/**
	 * Name under which the callback object is visible to page JavaScript, as in
	 * window.webView.showDateDialog(...).
	 */
	private final String WINDOW_OBJ = "webView";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		appView.addJavascriptInterface(new WebViewCallback(), WINDOW_OBJ);
	}

	public final class WebViewCallback {

		/**
		 * Monitor shared by isNetworkAvailable and its UI-thread runnable for the wait/notify
		 * handoff.
		 */
		final Object obj = new Object();

		/**
		 * JavaScript bridge methods run off the UI thread, so the dialog work is posted with
		 * runOnUiThread; the picker view is created once and reused, while a new dialog is built
		 * on each call.
		 */
		@JavascriptInterface
		public void showDateDialog(final long time) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(mTimePickerView == null) {
						mTimePickerView = new TimePickerView(getContext());
					}
					mTimePickerView.setTime(time);
					mMaterialDialog = new MaterialDialog.Builder(mContext).customView(mTimePickerView, false)
							.positiveText(R.string.notice_sure).negativeText(R.string.notice_cancle)
							.onPositive(new MaterialDialog.SingleButtonCallback() {
								@Override
								public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
									// Current time with milliseconds zeroed; a picked time at or
									// before it gets a toast and the dialog stays open, which
									// works only because autoDismiss(false) below stops the
									// buttons from closing it themselves.
									Calendar tmCalendar = Calendar.getInstance();
									tmCalendar.set(Calendar.MILLISECOND, 0);
									long time = mTimePickerView.getTime();
									if(time <= tmCalendar.getTimeInMillis()) {
										Toast.makeText(mContext, R.string.notice_time_tip, Toast.LENGTH_SHORT).show();
									} else {
										// Returns the picked value, on the same millisecond scale
										// as Calendar.getTimeInMillis, to the page's setTime as a
										// quoted decimal string.
										appView.loadUrl("javascript:setTime('" + time + "');");
										materialDialog.dismiss();
									}
								}
							}).onNegative(new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
							materialDialog.dismiss();
						}
					}).autoDismiss(false).build();
					mMaterialDialog.show();
				}
			});
		}

		/**
		 * Written by the UI-thread runnable and read by the bridge thread; both are reset at the
		 * start of each isNetworkAvailable call.
		 */
		private boolean result = false;
		private boolean isTrue = false;

		/**
		 * Blocks the calling bridge thread until the UI thread has asked ConnectivityManager, then
		 * returns true whenever getActiveNetworkInfo gave a non-null value.
		 */
		@JavascriptInterface
		public boolean isNetworkAvailable() {
			result = false;
			isTrue = false;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ConnectivityManager mConnectivityManager = (ConnectivityManager) mContext.getSystemService(
							Context.CONNECTIVITY_SERVICE);
					NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
					if (mNetworkInfo != null) {
						result = true;
					}
					// Setting the flag and notifying under the lock means the waiting thread
					// cannot miss the signal.
					synchronized (obj) {
						isTrue = true;
						obj.notify();
					}
				}
			});

			synchronized (obj) {
				try {
					// The loop covers both the runnable finishing before wait is reached and
					// spurious wakeups; on interruption the wait ends and result is returned as it
					// stands, false if the runnable has not run.
					while (!isTrue) {
						// 还没有返回结果哪，先让它等着哪
						obj.wait();
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				return result;
			}

		}
	}

	@Override
	protected void setTitle(String title) {
		mTvTitle.setText(title);
	}

	@Override
	public void onEvent(final IEvent event) {
		super.onEvent(event);
		// Work is posted to the UI thread because every branch starts an activity or calls
		// appView.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The org-tree, preview and feedback events each open CommonWebAcitivity with the
				// event's url and params and is_back_gone set to false.
				if (event instanceof ShowOrgTreeEvent) {
					ShowOrgTreeEvent mEvent = (ShowOrgTreeEvent) event;
					Intent intent = new Intent(mContext, CommonWebAcitivity.class);
					intent.putExtra("url", mEvent.url);
					intent.putExtra("params", mEvent.params);
					intent.putExtra("is_back_gone", false);
					startActivity(intent);
				} else if (event instanceof ShowNoticePreviewEvent) {
					ShowNoticePreviewEvent mEvent = (ShowNoticePreviewEvent) event;
					Intent intent = new Intent(mContext, CommonWebAcitivity.class);
					intent.putExtra("url", mEvent.url);
					intent.putExtra("params", mEvent.params);
					intent.putExtra("is_back_gone", false);
					startActivity(intent);
				} else if (event instanceof FinishOrgTreeEvent) {
					FinishOrgTreeEvent mEvent = (FinishOrgTreeEvent)event;
					// Registers an NDPlatform built from the returned params as "ndplatform", then
					// passes the same params to updateOrgParams as an escaped literal so quotes in
					// them cannot break the script.
					appView.addJavascriptInterface(new NDPlatform(mEvent.params), "ndplatform");
					appView.loadUrl("javascript:updateOrgParams(" + toJsStringLiteral(mEvent.params) + ")");
				} else if(event instanceof ShowFeedbackEvent) {
					ShowFeedbackEvent mEvent = (ShowFeedbackEvent)event;
					Intent intent = new Intent(mContext, CommonWebAcitivity.class);
					intent.putExtra("url", mEvent.url);
					intent.putExtra("params", mEvent.params);
					intent.putExtra("is_back_gone", false);
					startActivity(intent);
				}
				// Checked apart from the chain above; reloads the current URL after
				// Utils.addLanguage has changed it.
				if (event instanceof NoticeLanguageChangeEvent) {
					appView.loadUrl(Utils.addLanguage(appView.getUrl()));
				}
			}
		});

	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A reused instance gets new launch data here and loads it through the inherited loadData.
		loadData(intent);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void createViews() {
		LinearLayout rootLayout = new LinearLayout(this);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		rootLayout.setLayoutParams(layoutParams);
		rootLayout.setWeightSum(1);

		// 第一个区域：TitleBar
		View titleView = LayoutInflater.from(this).inflate(R.layout.notice_common_head, null);
		titleView.setId(new Integer(1000));
		mTvTitle = (TextView) titleView.findViewById(R.id.header_text_title);
		mBtnBack = titleView.findViewById(R.id.header_btn_left);
		setBackBtnStatus(mBtnBack);
		mPb = (ProgressBar) titleView.findViewById(R.id.pb);

		mBtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doBack();
			}
		});

		LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		titleView.setLayoutParams(titleLayoutParams);
		rootLayout.addView(titleView);

		// 第二个区域：webview
		LinearLayout.LayoutParams scrollViewLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0);
		// Height 0 with weight 1, inside the root's weight sum of 1, gives the WebView container
		// all the height left under the title bar.
		scrollViewLayoutParams.weight = 1;

		LinearLayout scrollView = new LinearLayout(this);
		scrollView.setLayoutParams(scrollViewLayoutParams);

		LinearLayout.LayoutParams appViewLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		appView.setId(R.id.webview);
		appView.addJavascriptInterface(new JsConfigTools(NoticeComponent.getComponentId()), "jsConfigTools");
		appView.setLayoutParams(appViewLayoutParams);
		// Focuses the WebView on touch down or up; returning false leaves the touch itself for the
		// WebView to handle.
		appView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_UP:
					if (!v.hasFocus()) {
						v.requestFocus();
					}
					break;
				}
				return false;
			}
		});

		scrollView.addView(appView);
		rootLayout.addView(scrollView);

		setContentView(rootLayout);
	}

	@Override
	protected boolean isCreateViews() {
		return true;
	}
	
	private void doBack() {
		finish();
	}

	private static String toJsStringLiteral(String value) {
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length() + 2);
		sb.append('\'');
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
				sb.append(c);
			} else {
				sb.append("\\u").append(Integer.toHexString(c | 0x10000).substring(1));
			}
		}
		sb.append('\'');
		return sb.toString();
	}

	@Override
	public void onPageStarted(String url) {
		super.onPageStarted(url);
		// The title-bar spinner is shown while a page loads and hidden again in onPageFinished.
		mPb.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageFinished(String url) {
		super.onPageFinished(url);
		mPb.setVisibility(View.GONE);
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean result;
        // When the WebView has history, Back closes the activity through doBack; otherwise the
        // base class handles the key.
        if(appView.canGoBack() && (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {  
        	doBack();
        	result = true;
        } else result = super.onKeyDown(keyCode, event);
        
        return result;
    }
}
