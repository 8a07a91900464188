/*
 * Resets a forgotten password by text message. The user enters a mobile number, prefilled from
 * INTENT_MOBILE when given, requests a code, then types the code and the new password twice. One
 * TextWatcher on all four inputs enables Finish only when each input is long enough. The resend
 * listener sends the code and a second task resets the password; both are AsyncTasks using the uc
 * component's org property. On success the number goes back to the caller under INTENT_MOBILE with
 * RESULT_OK, and page start and end are reported to analytics from onResume and onPause.
 */
package com.nd.sdp.uc.ui.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.sdp.uc.R;
import com.nd.sdp.uc.ui.GlobalToast;
import com.nd.sdp.uc.ui.view.InputMobileView;
import com.nd.sdp.uc.ui.view.InputMsgCodeView;
import com.nd.sdp.uc.utils.RegionCodeUtil;
import com.nd.sdp.uc.utils.UcComponentUtils;
import com.nd.sdp.uc.utils.UcPasswordUtil;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.Code;
import com.nd.smartcan.accountclient.core.SMSOpType;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Locale;

/**
 * 通过短信验证码找回密码：输入手机号，获取验证码，设置新密码
 * <p>The number may come from UcFindPWStepOneActivity under INTENT_MOBILE.</p>
 */
public class UcFindPasswordActivity extends UcBaseActivity {

    private static final String TAG = "UcFindPasswordActivity";

    private InputMobileView mInputMobile;
    private InputMsgCodeView mInputMsgCode;
    private EditText mEtPW, mEtCheckPW;
    private TextView mTvTip;
    private Button mBtnFinish;
    private String mOrg = "";
    /**
     * This page name is sent with the analytics start and end events. getClass() gives the runtime
     * class, so a subclass would report its own name.
     */
    private String PAGE_NAME = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_component_activity_find_pw2);
        setTitle(R.string.uc_component_find_password);

        ComponentBase uc = AppFactory.instance().getComponent("com.nd.sdp.uc_component");
        if (uc != null) {
            mOrg = uc.getProperty("org", "");
        }

        mInputMobile = (InputMobileView) findViewById(R.id.input_mobile);
        mInputMsgCode = (InputMsgCodeView) findViewById(R.id.input_msg_code);
        mEtPW = (EditText) findViewById(R.id.et_input_pw);
        mEtCheckPW = (EditText) findViewById(R.id.et_check_pw);
        mTvTip = (TextView) findViewById(R.id.tv_tip);
        mBtnFinish = (Button) findViewById(R.id.btn_finish);
        // Android gives password fields a monospace font by default; setting the default typeface
        // makes them match the other inputs.
        mEtPW.setTypeface(Typeface.DEFAULT);
        mEtCheckPW.setTypeface(Typeface.DEFAULT);

        mInputMobile.setHint(R.string.uc_component_mobile);
        // The region starts as RegionCodeUtil's default code together with the device locale's
        // country name.
        mInputMobile.setRegionCode(RegionCodeUtil.getRegionCodeStr(), Locale.getDefault().getDisplayCountry());
        mInputMobile.showClearButton();
        String mobile = getIntent().getStringExtra(UcFindPWStepOneActivity.INTENT_MOBILE);
        if (!TextUtils.isEmpty(mobile)) {
            mInputMobile.setMobilePhone(mobile);
        }

        // The button starts disabled, and each edit in any of the four inputs re-evaluates it
        // through refreshButton.
        mInputMobile.setTextWatcher(mWatcher);
        mInputMsgCode.setTextWatcher(mWatcher);
        mEtPW.addTextChangedListener(mWatcher);
        mEtCheckPW.addTextChangedListener(mWatcher);
        mBtnFinish.setEnabled(false);

        mInputMsgCode.setResendListener(new InputMsgCodeView.IDoResendCodeListener() {
            @Override
            public void doResend() {
                // The number is checked locally before any request. The code is sent for the
                // RESETPASSWORD operation with the selected region code.
                if (!mInputMobile.isMobileValid()) {
                    GlobalToast.showToast(UcFindPasswordActivity.this, R.string.uc_component_input_mobile, Toast.LENGTH_SHORT);
                } else {
                    new SendMsgCodeTask(mInputMobile.getMobilePhone(), mInputMobile.getRegionCode()).execute();
                }
            }
        });

        mBtnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // refreshButton enforces the minimum lengths; here the two entries must also match
                // and pass checkPassword, whose positive result is the message id to show.
                String password = mEtPW.getText().toString();
                if (!password.equals(mEtCheckPW.getText().toString())) {
                    GlobalToast.showToast(UcFindPasswordActivity.this, R.string.uc_component_pw_not_match, Toast.LENGTH_SHORT);
                    return;
                }
                int errorId = UcPasswordUtil.checkPassword(password);
                if (errorId > 0) {
                    GlobalToast.showToast(UcFindPasswordActivity.this, errorId, Toast.LENGTH_SHORT);
                    return;
                }
                // The button is disabled while resetting. On failure onPostExecute calls
                // refreshButton, which enables it again only if the inputs still qualify.
                mBtnFinish.setEnabled(false);
                new ResetPasswordTask(mInputMobile.getMobilePhone(), password, mInputMsgCode.getMsgCode()).execute();
            }
        });
        // Analytics is set up here, before the first onResume sends onPageStart.
        UcComponentUtils.useDataAnalytics(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        UcComponentUtils.sentDataAnalyticsEvent(this, "onPageStart", PAGE_NAME);
    }

    @Override
    public void onPause() {
        super.onPause();
        UcComponentUtils.sentDataAnalyticsEvent(this, "onPageEnd", PAGE_NAME);
    }

    private void refreshButton() {
        String pw = mEtPW.getText().toString();
        String checkPw = mEtCheckPW.getText().toString();
        // A code has at least 4 characters; whether it is right only the server can tell.
        mBtnFinish.setEnabled(mInputMobile.isMobileValid() && mInputMsgCode.getMsgCode().length() >= 4
                && pw.length() >= UcPasswordUtil.PW_MIN_LENGTH && checkPw.length() >= UcPasswordUtil.PW_MIN_LENGTH);
    }

    private final TextWatcher mWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // refreshButton dereferences the button, so an edit that arrives before onCreate has
            // found the button is ignored.
            if (mBtnFinish != null) {
                refreshButton();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Sends the reset-password code to the number. Only a successful send restarts the resend
     * countdown.
     */
    private class SendMsgCodeTask extends AsyncTask<Void, Void, AccountException> {
        private final String mMobile;
        private final String mCountryCode;

        SendMsgCodeTask(String mobile, String countryCode) {
            mMobile = mobile;
            mCountryCode = countryCode;
        }

        @Override
        protected AccountException doInBackground(Void... params) {
            try {
                UCManager.getInstance().sendSMSCodeToUser(mMobile, mOrg, SMSOpType.RESETPASSWORD, mCountryCode);
                return null;
            } catch (AccountException e) {
                Logger.w(TAG, "sendSMSCodeToUser:" + e.getMessage());
                return e;
            }
        }

        @Override
        protected void onPostExecute(AccountException e) {
            if (e != null) {
                int messageId = R.string.uc_component_send_msg_fail;
                // Two known codes get their own message; any other failure shows the generic send
                // failure.
                if (Code.USER_NOT_EXIST.equals(e.getCode())) {
                    messageId = R.string.uc_component_user_not_exist;
                } else if (Code.PHONE_NUMBER_FORMAT_INVALID.equals(e.getCode())) {
                    messageId = R.string.uc_component_mobile_incorrect;
                }
                GlobalToast.showToast(UcFindPasswordActivity.this, messageId, Toast.LENGTH_SHORT);
            } else {
                mInputMsgCode.resetTimer();
                // On success the tip ends with the number, and processTip also receives the
                // number's length, for example 11 for an 11-digit number.
                mTvTip.setText(UcComponentUtils.processTip(UcFindPasswordActivity.this,
                        getString(R.string.uc_component_sms_tip) + " " + mMobile, mMobile.length()));
                mTvTip.setVisibility(View.VISIBLE);
            }
        }
    }

    private class ResetPasswordTask extends AsyncTask<Void, Void, AccountException> {
        private final String mMobile;
        private final String mPassword;
        private final String mSmsCode;
        /**
         * This field is written on the worker thread and read in onPostExecute; AsyncTask makes
         * the write visible on the main thread.
         */
        private boolean mSuccess;

        ResetPasswordTask(String mobile, String password, String smsCode) {
            mMobile = mobile;
            mPassword = password;
            mSmsCode = smsCode;
        }

        @Override
        protected AccountException doInBackground(Void... params) {
            try {
                // resetPassword can also return false without throwing. That case falls through to
                // the generic reset failure message.
                mSuccess = UCManager.getInstance().resetPassword(mMobile, mPassword, mSmsCode, mOrg);
                return null;
            } catch (AccountException e) {
                Logger.w(TAG, "resetPassword:" + e.getMessage());
                return e;
            }
        }

        @Override
        protected void onPostExecute(AccountException e) {
            if (e == null && mSuccess) {
                GlobalToast.showToast(UcFindPasswordActivity.this, R.string.uc_component_reset_pw_ok, Toast.LENGTH_SHORT);
                // The number is returned under INTENT_MOBILE, the same key this page reads when it
                // starts.
                setResult(RESULT_OK, new Intent().putExtra(UcFindPWStepOneActivity.INTENT_MOBILE, mMobile));
                finish();
                return;
            }
            int messageId = R.string.uc_component_reset_pw_fail;
            // SMS_INVALID and SMS_EXPIRED get their own messages; a false result with no exception
            // gets the generic one.
            if (e != null && Code.SMS_INVALID.equals(e.getCode())) {
                messageId = R.string.uc_component_sms_invalid;
            } else if (e != null && Code.SMS_EXPIRED.equals(e.getCode())) {
                messageId = R.string.uc_component_sms_expired;
            }
            GlobalToast.showToast(UcFindPasswordActivity.this, messageId, Toast.LENGTH_SHORT);
            // The button was disabled when the task started. refreshButton restores it from the
            // current inputs so the user can try again.
            refreshButton();
        }
    }
}
