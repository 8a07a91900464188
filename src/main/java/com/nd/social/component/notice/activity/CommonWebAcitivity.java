/*
 * Shows a web page in the base Cordova activity with a header bar of title, back button and
 * progress bar above it. createViews adds the header once the base class has built its views. Page
 * start and finish toggle the progress bar, setTitle writes into the header, and events passed to
 * onEvent either close the screen or reload the page.
 */
package com.nd.social.component.notice.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.social.component.notice.NoticeComponent;
import com.nd.social.component.notice.events.FinishOrgTreeEvent;
import com.nd.social.component.notice.events.NoticeLanguageChangeEvent;
import com.nd.social.nnv.lib.base.CordovaNewBaseActivity;
import com.nd.social.nnv.lib.event.IEvent;
import com.nd.social.nnv.lib.jscall.JsConfigTools;
import com.nd.social.notice.R;

/**
 * 如果需要显示header则使用<br/>
 * activity 样式请保持和NoticeDetailActivity一致
 */
public class CommonWebAcitivity extends CordovaNewBaseActivity {
	private TextView mTvTitle;
	private View mBtnBack;
	private ProgressBar mPb ;
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The new intent goes to loadData, so a reused instance shows the newly requested content.
		loadData(intent);
	}

	@Override
	protected void setTitle(String title) {
		mTvTitle.setText(title);
	}

	@Override
	public void onEvent(final IEvent event) {
		super.onEvent(event);
		// Posted to the UI thread because both branches touch the activity or its web view; the
		// two checks are independent, not else-if.
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (event instanceof FinishOrgTreeEvent) {
					CommonWebAcitivity.this.finish();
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
		// Page scripts reach a JsConfigTools bound to this component's id under the name
		// jsConfigTools.
		appView.addJavascriptInterface(new JsConfigTools(NoticeComponent.getComponentId()), "jsConfigTools");
		root.setBackgroundResource(android.R.color.white);
		View v = LayoutInflater.from(this).inflate(R.layout.notice_common_head, null);
		mTvTitle = (TextView) v.findViewById(R.id.header_text_title);
		mBtnBack = v.findViewById(R.id.header_btn_left);
		setBackBtnStatus(mBtnBack);
		mPb = (ProgressBar) v.findViewById(R.id.pb);
		
		// Index 0 puts the header above the views the base class already placed in root.
		root.addView(v, 0);
		mBtnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doBack();
			}
		});
	}


	@Override
	protected boolean isCreateViews() {
		return true;
	}

	private void doBack() {
		finish();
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
		// When the page has history, Back closes the activity rather than stepping back in the
		// page; otherwise the key goes to the base class.
		if (appView.canGoBack() && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			doBack();
			return true;
		}
		else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
