/*
 * Sends a password-reset email for the user id passed in, then guides the user to open their
 * mailbox. onCreate reads the email, userId and mobile extras, sets the orientation and layout,
 * and calls sendEmail at once. sendEmail fetches a RESET_PASSWORD session on the network executor,
 * calls sendEmailByUserId with the parsed id and the app URI, and shows the result as a toast. The
 * resend link shows the progress dialog and sends again. The next button opens a web view of the
 * mail host, and a RESULT_OK from it finishes this screen.
 */
package com.nd.sdp.uc.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.sdp.uc.R;
import com.nd.sdp.uc.ui.GlobalToast;
import com.nd.sdp.uc.utils.UcComponentUtils;
import com.nd.sdp.uc.utils.UcErrorCodeUtil;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.model.SessionResult;
import com.nd.smartcan.accountclient.proxy.UCSessionType;
import com.nd.smartcan.commons.util.helper.ExecutorsHelper;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.Map;

/**
 * 重设密码
 *
 */
public class UcEmailResetPasswordVerificationActivity extends UcBaseActivity {
    private final static String TAG = "UcEmailResetPasswordVerificationActivity";
    private ProgressDialog loginDialog; //loading对话框
    private String mEmail;  //邮箱
    private boolean mIsLandscape = false;
    private String PAGE_NAME = this.getClass().getSimpleName();
    /**
     * Parsed to a long in sendEmail, with 0 given as the fallback value to
     * StringUtils.parseStringToLong.
     */
    private String mUserId ; //在邮箱里面，重发邮箱验证链接的时候，需要传这个参数
    /**
     * True when the "mobile" extra is non-empty; it controls whether the alternative mobile option
     * is shown.
     */
    private boolean mBindMobile ;   //用户之前绑定了手机号
    /**
     * Matched in onActivityResult to recognise the return from the mail web view.
     */
    public final static int REQUEST_CODE_WEBVIEW = 0x01;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.i(TAG, "-----------onCreate---start--");
        mEmail = getIntent().getStringExtra("email");
        mUserId = getIntent().getStringExtra("userId");
        mBindMobile = !TextUtils.isEmpty(getIntent().getStringExtra("mobile"));

        if (TextUtils.isEmpty(mEmail) || TextUtils.isEmpty(mUserId)){
            Logger.i(TAG, "邮箱和mUserId不能为空，关闭");
            // finish() does not stop onCreate, so it returns here and sendEmail is not called
            // when the email or the user id is empty.
            finish();
            // super.onCreate is still called before the early return, since the Android base
            // activity requires it in every onCreate.
            super.onCreate(savedInstanceState);
            return;
        }

        // Here only the landscape flag is read from the login page properties.
        findComponents();
        int screenOrientation = mIsLandscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        Logger.d(TAG, "screenOrientation="+screenOrientation);
        if(screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else{
            //竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_component_activity_email_reset_password_verification);
        setTitle(R.string.uc_component_verification_email);


        // Runs before the first sendEmail. On that first send no dialog has been shown, so the
        // dismissDialog in onPostExecute finds it null and does nothing.
        initComponents();

        //调发邮件的接口
        sendEmail();

        Logger.i(TAG, "-----------onCreate----end--");
    }


    private void findComponents(){
        Map<String, Object> map = UcComponentUtils.getPropertiesFromLoginPage();
        mIsLandscape = (Boolean)map.get("uc_is_landscape");


    }

    @Override
    public void onPause() {
        super.onPause();
        UcComponentUtils.sentDataAnalyticsEvent(this, "onPageEnd", PAGE_NAME);//数据分析
        UcComponentUtils.sentDataAnalyticsEvent(this, "onpause" , null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }



    private void initComponents(){
        TextView tvEmailTip = (TextView)findViewById(R.id.tv_email_tip);
        // The tip string is formatted with the email address as its argument.
        tvEmailTip.setText(this.getString(R.string.uc_component_reset_password_by_email_tip, mEmail));

        View btNext = findViewById(R.id.btn_next);
        btNext.setOnClickListener(mNextListener);

        //重发邮件
        findViewById(R.id.tv_resend_email).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown before the send so that onPostExecute has one to dismiss.
                showDialog();
                sendEmail();
            }
        });
        //以前绑定了手机号，显示make it works with mobile
        View tvPhone = findViewById(R.id.tv_email_cant_be_use);
        tvPhone.setVisibility(mBindMobile ? View.VISIBLE : View.GONE);
        tvPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Leaves this flow for the register screen and closes the current one.
                Intent i = new Intent(UcEmailResetPasswordVerificationActivity.this, UcRegisterActivity.class);
                startActivity(i);
                finish();
            }
        });


    }

    /**
     * Each call starts a new task on the network executor. A ResourceException is returned so the
     * main thread can map it to a message.
     */
    private void sendEmail(){
        new AsyncTask<Void, Void, Object>(){
            @Override
            protected Object doInBackground(Void... params) {
                try {
                    SessionResult sessionResult = UCManager.getInstance().getSession(UCSessionType.RESET_PASSWORD);

                    UCManager.getInstance().sendEmailByUserId(StringUtils.parseStringToLong(mUserId, 0), sessionResult.getSessionId(), UcComponentUtils.getEmailResetPasswordAppUri());
                } catch (ResourceException e) {
                    Logger.w(TAG, "registerUserByEmail:" + e.getMessage());
                    return e;
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object obj) {
                super.onPostExecute(obj);
                // Default failure text. It is replaced by the error code mapping for a
                // ResourceException, or by the success text when the result is null.
                int resId = R.string.uc_component_email_send_failure;
                if (obj != null ) {
                    if(obj instanceof ResourceException){
                        resId = UcErrorCodeUtil.getMessageId((ResourceException)obj, resId);
                    }
                } else {//发送成功
                    resId = R.string.uc_component_send_email_success;
                }
                GlobalToast.showToast(UcEmailResetPasswordVerificationActivity.this, resId, Toast.LENGTH_SHORT);
                dismissDialog();
            }
        }.executeOnExecutor(ExecutorsHelper.instance().getNetworkExecutor());
    }

    //打开邮箱网页
    View.OnClickListener mNextListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The mail host derived from the address is passed as the "url" extra, and the result
            // comes back under REQUEST_CODE_WEBVIEW.
            String emailHost = UcComponentUtils.getEmailHost(mEmail);
            Intent i = new Intent(UcEmailResetPasswordVerificationActivity.this, UcEmailRegisterWebViewActivity.class);
            i.putExtra("url", emailHost);
            startActivityForResult(i, REQUEST_CODE_WEBVIEW);
        }
    };

    /**
     * loginDialog stays null until the resend link calls showDialog.
     */
    private void dismissDialog(){
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
    }

    /**
     * One dialog is created lazily and reused; its layout and loading text are applied after each
     * show.
     */
    private void showDialog() {
        if (loginDialog == null) {
            loginDialog = new ProgressDialog(this, R.style.skin_uc_component_login_dialog);
            loginDialog.setCancelable(false);
            loginDialog.setCanceledOnTouchOutside(false);
        }
        loginDialog.show();
        loginDialog.setContentView(R.layout.uc_component_progress_dialog);
        TextView tvMsg = (TextView)loginDialog.findViewById(R.id.message);
        tvMsg.setText(R.string.uc_component_loading);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with the onPageEnd event in onPause, using the same page name.
        UcComponentUtils.sentDataAnalyticsEvent(this, "onPageStart", PAGE_NAME);//数据分析
        UcComponentUtils.sentDataAnalyticsEvent(this, "onresume" , null);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d(TAG, "onActivityResult, requestCode = " + requestCode + ", resultCode = " + resultCode + ", data is null : " + (data == null));
        super.onActivityResult(requestCode, resultCode, data);
        // Only the web view request code is handled. A result other than RESULT_OK keeps this
        // screen open, and other request codes are ignored.
        switch (requestCode) {
            case REQUEST_CODE_WEBVIEW:
                if( resultCode == Activity.RESULT_OK){
                    finish();
                }
                break;
        }
    }
}
