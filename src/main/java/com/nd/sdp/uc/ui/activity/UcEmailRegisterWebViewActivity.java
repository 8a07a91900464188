/*
 * Shows a mail web page inside a WebView and checks each link followed. Links that start with the
 * app's reset-password or email-activation address are handled natively instead of loaded. A reset
 * link opens the new-password page for a result and passes its RESULT_OK on. An activation link
 * calls the server in a background task. Back first steps through the web history.
 */
package com.nd.sdp.uc.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.nd.sdp.uc.R;
import com.nd.sdp.uc.ui.GlobalToast;
import com.nd.sdp.uc.utils.UcComponentUtils;
import com.nd.sdp.uc.utils.UcErrorCodeUtil;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.commons.util.helper.ExecutorsHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;

/**
 * 在应用内打开邮箱网页（extra "url"），拦截邮件中的链接：
 * <ul>
 * <li>the reset password link (UcComponentUtils.getEmailResetPasswordAppUri()) opens the new
 * password page with its email and active_code;</li>
 * <li>the activation link (UcComponentUtils.getEmailAppUri()) activates the email.</li>
 * </ul>
 * RESULT_OK when the password was reset or the email activated.
 */
public class UcEmailRegisterWebViewActivity extends UcBaseActivity {

    private static final String TAG = "UcEmailRegisterWebViewActivity";
    private static final int REQUEST_CODE_RESET_PASSWORD = 1;

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new WebView(this);
        mWebView.setId(R.id.wb_content);
        setContentView(mWebView);
        // The client is set before loadUrl, so every link followed afterwards is checked.
        // Returning false lets the WebView load the address itself.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleAppUri(url);
            }
        });
        String url = getIntent().getStringExtra("url");
        // Without an address there is nothing to show, so the page closes at once.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        mWebView.loadUrl(url);
    }

    /**
     * @return true when the address is one of the app's links and was handled here
     */
    private boolean handleAppUri(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        // Both parameters are read before the prefix checks. Either may be null when missing and
        // is passed on as is.
        final String email = uri.getQueryParameter("email");
        final String activeCode = uri.getQueryParameter("active_code");
        // The reset prefix is tested first, so an address matching both prefixes is treated as a
        // password reset.
        if (url.startsWith(UcComponentUtils.getEmailResetPasswordAppUri())) {
            Intent intent = new Intent(this, UcEmailResetPasswordUpdatePasswordActivity.class);
            intent.putExtra("email", email);
            intent.putExtra("active_code", activeCode);
            startActivityForResult(intent, REQUEST_CODE_RESET_PASSWORD);
            return true;
        }
        if (url.startsWith(UcComponentUtils.getEmailAppUri())) {
            // A missing op_type is sent to the server as "0".
            final String opType = uri.getQueryParameter("op_type");
            new AsyncTask<Void, Void, ResourceException>() {
                @Override
                protected ResourceException doInBackground(Void... params) {
                    try {
                        UCManager.getInstance().activeEmail(email, activeCode, opType == null ? "0" : opType);
                        return null;
                    } catch (ResourceException e) {
                        Logger.w(TAG, "activeEmail:" + e.getMessage());
                        return e;
                    }
                }

                @Override
                protected void onPostExecute(ResourceException e) {
                    // Only a successful activation closes the page. On failure the mail page stays
                    // open, so the link can be tapped again.
                    if (e == null) {
                        GlobalToast.showToast(UcEmailRegisterWebViewActivity.this, R.string.uc_component_email_active_success, Toast.LENGTH_SHORT);
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        GlobalToast.showToast(UcEmailRegisterWebViewActivity.this,
                                UcErrorCodeUtil.getMessageId(e, R.string.uc_component_unknown_error), Toast.LENGTH_SHORT);
                    }
                }
            }.executeOnExecutor(ExecutorsHelper.instance().getNetworkExecutor());
            // true is returned at once, before the server answers, so the WebView never tries to
            // load the app address.
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful reset closes this page as well; a cancelled reset leaves the mail page
        // open.
        if (requestCode == REQUEST_CODE_RESET_PASSWORD && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the web history first and leaves the activity only when there is no earlier
        // page.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
