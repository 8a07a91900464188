/*
 * Shows a payment page in a dialog's WebView and reports the outcome through PayCallBack.
 * newIntance stores the charge data and callback, and loadUrl saves order parameters in
 * WebPresenter and loads the page once the views exist. Each page start goes through
 * WebPresenter.intercept, which may swap the URL or record a result via notifyPayResult.
 * closeDialog later tears down the WebView, dismisses, and hands the recorded state, message and
 * trade result to the callback.
 */
package com.nd.paysdk.mvp.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.paysdk.PayCallBack;
import com.nd.paysdk.model.ChargeData;
import com.nd.paysdk.model.ChargeInfo;
import com.nd.paysdk.model.PayState;
import com.nd.paysdk.mvp.ivew.IWebView;
import com.nd.paysdk.mvp.presenter.WebPresenter;
import com.nd.paysdk.r.R;
import com.nd.paysdk.utils.TelephoneUtil;

public class WebDialog extends BaseDialog implements View.OnClickListener,
		IWebView {
	
	static final String TAG = WebDialog.class.getSimpleName();
	
	private PayCallBack mPayCallBack;
	private ChargeData mChargeData;
	/**
	 * Defaults reported if the dialog closes before any result arrives: Cancel, the cancel message
	 * and no trade result.
	 */
	private PayState mPayState = PayState.Cancel;
	private String mErrorMsg = "取消支付";
	private String mTradeResult = "";
	
	private View mDialogClose;
	private TextView mDialogTitle;
	private WebView mWebView;
	private ProgressBar mDialogLoading;
	private View mLayoutWebViewError;
	private TextView mTvWebViewError;
    private View mBtnWebViewReload;
	
	/**
	 * Held until initView, since setTitle can run before the title view exists.
	 */
	private String mTitle;
	
	private WebPresenter mWebPresenter;

	private WebDialog(Context context) {
		super(context);
		mWebPresenter = new WebPresenter(this);
	}
	
	public static WebDialog newIntance(Context context, ChargeData chargeData, PayCallBack payCallBack) {
		WebDialog dialog = new WebDialog(context);
		dialog.setChargeData(chargeData);
		dialog.setPayCallBack(payCallBack);
		return dialog;
	}
	
	private void setChargeData(ChargeData chargeData) {
		this.mChargeData = chargeData;
	}
	
	private void setPayCallBack(PayCallBack payCallBack) {
		this.mPayCallBack = payCallBack;
	}
	
	/**
	 * Before onCreate mWebView is null, so the URL is only saved, not loaded; call this after the
	 * dialog has been created or shown.
	 */
	public void loadUrl(String url){
		mWebPresenter.saveUrlParams(url);
		if(mWebView != null){
			mWebView.loadUrl(url);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nd_web_dialog);
		// Keeps the keyboard hidden at start and resizes the window around it when it opens.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		initView();
	}

	private void initView() {
		mDialogClose = findViewById(R.id.nd_dialog_close);
		mDialogTitle = (TextView)findViewById(R.id.nd_dialog_title);
		mWebView = (WebView)findViewById(R.id.nd_webview);
		mDialogLoading = (ProgressBar)findViewById(R.id.nd_dialog_loading);
		mLayoutWebViewError = findViewById(R.id.nd_layout_webview_error);
        mTvWebViewError = (TextView)this.findViewById(R.id.nd_tv_webview_error);
        mBtnWebViewReload = findViewById(R.id.nd_btn_webview_reload);
		
		setWebSettings();
		setWebViewClient();
		mDialogClose.setOnClickListener(this);
		mBtnWebViewReload.setOnClickListener(this);
		// Applies a title stored by setTitle; later setTitle calls only change mTitle, not the
		// view.
		mDialogTitle.setText(mTitle);
	}

	private void setWebViewClient() {
		mWebView.setWebViewClient(new WebViewClient() {
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.d(TAG, "shouldOverrideUrlLoading:" + url);
				return super.shouldOverrideUrlLoading(view, url);
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// The description, not failingUrl, becomes the message shown.
				showFailed(errorCode, description);
			}
			
			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// Any SSL error cancels the load.
				handler.cancel();
			}
			
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				Log.d(TAG, "onPageStarted:" + url);
				String newUrl = mWebPresenter.intercept(url);
				// A changed URL means the presenter appended saved order parameters, so the
				// current load stops and the new URL loads instead; loading is shown in both cases
				// and hidden at progress 100.
				if(newUrl.equals(url)){
					super.onPageStarted(view, url, favicon);
				}else{
					view.stopLoading();
					view.loadUrl(newUrl);
				}
				showLoading();
			}
			
			@Override
			public void onFormResubmission(WebView view, Message dontResend, Message resend) {
				Log.d(TAG, "dontResend:" + dontResend.obj);
				Log.d(TAG, "resend:" + resend.obj);
				// Declines form resubmission by sending the don't-resend message.
				dontResend.sendToTarget();
			}
		});
		
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if(newProgress == 100){
					hideLoading();
				}
			}
			
			@Override
			public void onCloseWindow(WebView window) {
				super.onCloseWindow(window);
				// A page closing its window ends the dialog and reports the result.
				closeDialog();
			}
		});
	}

	private void setWebSettings(){
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.requestFocusFromTouch();
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.nd_dialog_close){
			// After a successful payment the dialog closes at once; otherwise a confirmation
			// appears and only its positive button closes the dialog.
			if (mPayState == PayState.Success){
				closeDialog();
				return;
			}
			new AlertDialog.Builder(getContext())
			.setMessage(R.string.nd_cancel_pay_tips)
			.setPositiveButton(R.string.nd_ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,
						int which) {
					 closeDialog();
				}
			})
			.setNegativeButton(R.string.nd_cancel, null)
			.show();
		} else if (v.getId() == R.id.nd_btn_webview_reload) {
            reloadWebView();
        }
	}

    private void reloadWebView() {
        // Hides the error layer before reloading so a successful retry shows the page.
        hideFailed();
        mWebView.reload();
    }

    private void hideFailed() {
        mLayoutWebViewError.setVisibility(View.GONE);
    }

    @Override
	public void showFailed(int errorCode, String errorMsg) {
		mLayoutWebViewError.setVisibility(View.VISIBLE);
		// Without network a fixed message is shown; otherwise the code and message, e.g. -6 and
		// "timeout" give "-6#timeout".
		if(!TelephoneUtil.isNetworkAvailable(getContext())){
			mTvWebViewError.setText(R.string.nd_network_disabled);
		}else{
			mTvWebViewError.setText(errorCode + "#" + errorMsg);
		}
	}

	@Override
	public void closeDialog() {
		// The WebView is stopped and destroyed before dismiss, so it must not be used after this
		// call.
		if(mWebView != null){
			mWebView.stopLoading();
            mWebView.destroy();
		}
		dismiss();
		// mChargeData is dereferenced here, so it must be non-null whenever a callback is set; a
		// non-empty trade result is written into the charge info before onComplete receives it.
		if(mPayCallBack != null){
			ChargeInfo chargeInfo = mChargeData.getmChargeInfo();
            if (!TextUtils.isEmpty(mTradeResult)) {
                chargeInfo.setPayParams(mTradeResult);
            }
			mPayCallBack.onComplete(mChargeData.getmChargeInfo(), mPayState, mChargeData.getErrorCode(), mErrorMsg);
		}
	}

	@Override
	public void showLoading() {
		mDialogLoading.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideLoading() {
		mDialogLoading.setVisibility(View.GONE);
	}

	@Override
	public void setTitle(String title) {
		mTitle = title;
	}

	@Override
	public void notifyPayResult(PayState payState, String errMsg, String tradeResult) {
		// Only records the outcome; nothing reaches the callback until closeDialog, and a later
		// call overwrites an earlier one.
		mPayState = payState;
		mErrorMsg = errMsg;
        mTradeResult = tradeResult;
	}
	
}
