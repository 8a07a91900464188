/*
 * Shows a notice page under the same header layout as CommonWebAcitivity: title, back button, and
 * a progress bar visible while a page loads. Events passed to onEvent either open the feedback
 * page in CommonWebAcitivity or reload after a language change. The header back button closes the
 * activity directly.
 */
package com.nd.social.component.notice.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.social.component.notice.NoticeComponent;
import com.nd.social.component.notice.events.NoticeLanguageChangeEvent;
import com.nd.social.component.notice.events.ShowFeedbackEvent;
import com.nd.social.nnv.lib.base.CordovaNewBaseActivity;
import com.nd.social.nnv.lib.event.IEvent;
import com.nd.social.nnv.lib.jscall.JsConfigTools;
import com.nd.social.notice.R;

/**
 * 如果需要显示header则使用<br/>
 * activity 样式请保持和CommonWebActivity一致
 */
public class NoticeDetailAcitivity extends CordovaNewBaseActivity {
	private TextView mTvTitle;
	private View mBtnBack;
	private ProgressBar mPb;
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		loadData(intent);
	}

	@Override
	protected void setTitle(String title) {
		mTvTitle.setText(title);
	}

	@Override
	public void onEvent(final IEvent event) {
		super.onEvent(event);
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Opens the feedback page in a CommonWebAcitivity, passing the event's url and
				// params and keeping its back button visible with is_back_gone false.
				if (event instanceof ShowFeedbackEvent) {//添加回执 active
					ShowFeedbackEvent mEvent = (ShowFeedbackEvent) event;
					Intent intent = new Intent(NoticeDetailAcitivity.this, CommonWebAcitivity.class);
					intent.putExtra("url", mEvent.url);
					intent.putExtra("is_back_gone", false);//显示返回按键
					intent.putExtra("params", mEvent.params);
					startActivity(intent);
				}
				if (event instanceof NoticeLanguageChangeEvent) {
					appView.reload();
				}
			}
		});
	}

	@Override
	protected void createViews() {
		super.createViews();
		// Page scripts reach JsConfigTools, bound to this component's id, as jsConfigTools.
		appView.addJavascriptInterface(new JsConfigTools(NoticeComponent.getComponentId()), "jsConfigTools");
		root.setBackgroundResource(android.R.color.white);
		View v = LayoutInflater.from(this).inflate(R.layout.notice_common_head, null);
		mTvTitle = (TextView) v.findViewById(R.id.header_text_title);
		mBtnBack = v.findViewById(R.id.header_btn_left);
		setBackBtnStatus(mBtnBack);
		mPb = (ProgressBar) v.findViewById(R.id.pb);
		// Inserted at index 0 so the header sits above the content already in root.
		root.addView(v, 0);
		mBtnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected boolean isCreateViews() {
		return true;
	}

	@Override
	public void onPageStarted(String pUrl) {
		super.onPageStarted(pUrl);
		mPb.setVisibility(View.VISIBLE);
		
	}

	@Override
	public void onPageFinished(String url) {
		super.onPageFinished(url);
		mPb.setVisibility(View.GONE);
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With page history present the activity finishes instead of navigating back; without
		// history the base class handles the key.
		if (appView.canGoBack() && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
