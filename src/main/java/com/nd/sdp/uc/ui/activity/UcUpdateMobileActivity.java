/*
 * Screen that lets a logged-in user replace the mobile number on their account. Before the window
 * is built, it reads the org and the landscape flag from component properties. It then wires up a
 * mobile input with a region-code picker, an SMS-code input and a next button, and keeps the
 * button enabled only while both the mHasMobile and mHasMsgCode flags hold. Resend runs a
 * SendMsgCodeTask that asks the account service for an update-mobile SMS code, and next runs an
 * UpdateMobileTask that submits mobile, code and region for the current user. Each task reads the
 * inputs on the UI thread, calls the service in the background and turns any AccountException code
 * into a toast; a successful update closes the screen.
 */
package com.nd.sdp.uc.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.sdp.uc.R;
import com.nd.sdp.uc.ui.GlobalToast;
import com.nd.sdp.uc.ui.view.InputMobileView;
import com.nd.sdp.uc.ui.view.InputMsgCodeView;
import com.nd.sdp.uc.utils.RegionCodeUtil;
import com.nd.sdp.uc.utils.UcComponentUtils;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.Code;
import com.nd.smartcan.accountclient.core.SMSOpType;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.LogHandler;

import java.util.Locale;

public class UcUpdateMobileActivity extends UcBaseActivity {

    private static final String TAG = "UcUpdateMobileActivity";
    private InputMethodManager mInputMethodManager;
    private InputMsgCodeView mInputMsgCode;
    private InputMobileView mInputMobile;
    private Button mBtnNext;
    private String mOrg;
    /**
     * Kept so a second tap on next can check whether the previous update is still running before
     * starting another.
     */
    private UpdateMobileTask mUpdateMobileTask;
    /**
     * Set by mMsgCodeWatch; mHasMobile is set by mMobileWatch and onActivityResult. The next
     * button's enabled state is always recomputed as the AND of the two.
     */
    private boolean mHasMsgCode = false;
    private boolean mHasMobile = false;
    private TextView mTvTip;
    /**
     * Created on the first showDialog call and reused afterwards, so dismissDialog only has to
     * handle the never-created case.
     */
    private ProgressDialog loginDialog;
    /**
     * Simple class name sent as the page identifier with the page start and end analytics events.
     */
    private String PAGE_NAME = getClass().getSimpleName();
    /**
     * Read from the login page properties in findComponents, which runs before super.onCreate, so
     * the orientation is known when it is requested.
     */
    private boolean mIsLandscape = false;
    /**
     * Passed to the region chooser in startActivityForResult and matched again in
     * onActivityResult.
     */
    public static final int REQUEST_CODE_CHOOSE_REGION = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData must run first, because the orientation choice below depends on mIsLandscape
        // and is requested before super.onCreate.
        initData();
        int screenOrientation;
        if (this.mIsLandscape) {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else {
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }

        Logger.d(TAG, "screenOrientation=" + screenOrientation);
        // The intermediate int only maps the flag to one of two constants: true gives landscape,
        // anything else gives portrait.
        if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        super.onCreate(savedInstanceState);
        // finish only schedules the screen to close, so the layout, listeners and analytics below
        // are still set up when there is no current user.
        if (UCManager.getInstance().getCurrentUser() == null) {
            UcUpdateMobileActivity.this.finish();
        }
        setContentView(R.layout.uc_component_activity_update_mobile);
        this.setTitle(R.string.uc_component_mobile_phone);
        this.initComponent();
        this.initEvent();
        UcComponentUtils.useDataAnalytics(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start is reported on every resume and page end on every pause, so each visible
        // period is bracketed by one pair of events.
        UcComponentUtils.sentDataAnalyticsEvent(this,
                "onPageStart",
                PAGE_NAME);
        UcComponentUtils.sentDataAnalyticsEvent(this,
                "onresume", null);

    }

    @Override
    public void onPause() {
        super.onPause();

        UcComponentUtils.sentDataAnalyticsEvent(this,
                "onPageEnd", PAGE_NAME);
        UcComponentUtils.sentDataAnalyticsEvent(this,
                "onpause", null);
    }

    /**
     * 设置数据
     */
    private void initData() {
        // Falls back to an empty string when the component has no org property. The value is
        // passed unchanged to the SMS request.
        mOrg = AppFactory.instance().getComponent("com.nd.sdp.uc_component").getProperty("org", "");
        findComponents();
    }

    private void findComponents() {
        // The stored value is unboxed straight to boolean, so the uc_is_landscape entry must be
        // present and hold a Boolean, or this throws.
        this.mIsLandscape = (Boolean) UcComponentUtils.getPropertiesFromLoginPage().get("uc_is_landscape");
    }

    @SuppressWarnings("deprecation")
    private void initComponent() {
        // Kept in a field so the keyboard can be hidden both on next and in onDestroy.
        mInputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        this.mInputMsgCode = (InputMsgCodeView) this.findViewById(R.id.input_msg_code);
        this.mInputMobile = (InputMobileView) this.findViewById(R.id.input_mobile);
        this.mBtnNext = (Button) this.findViewById(R.id.btn_next);
        this.mTvTip = (TextView) this.findViewById(R.id.tv_tip);

    }

    protected void initEvent() {
        this.mInputMobile.setTextWatcher(mMobileWatch);
        // Starts from the default region code and the display name of the device's default locale
        // country, until the user picks another region.
        this.mInputMobile.setRegionCode(RegionCodeUtil.getRegionCodeStr(), Locale.getDefault().getDisplayCountry());
        this.mInputMobile.setRegionCodeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UcUpdateMobileActivity.this, UcChooseRegionCodeActivity.class);
                // The chosen region comes back through onActivityResult under
                // REQUEST_CODE_CHOOSE_REGION.
                startActivityForResult(intent, REQUEST_CODE_CHOOSE_REGION);
            }
        });
        this.mInputMsgCode.setTextWatcher(mMsgCodeWatch);
        this.mInputMsgCode.setResendListener(new InputMsgCodeView.IDoResendCodeListener() {
            @Override
            public void doResend() {
                // Network state is checked before anything else, so offline resends show only the
                // network toast.
                if (!UcComponentUtils.JudgeNetWorkStatus(UcUpdateMobileActivity.this)) {
                    GlobalToast.showToast(UcUpdateMobileActivity.this, R.string.uc_component_network_error,
                            Toast.LENGTH_SHORT);
                    return;
                }
                // Only emptiness is checked here, not isMobileValid, so a non-empty but invalid
                // number still reaches the service and its error code decides the toast.
                if (TextUtils.isEmpty(UcUpdateMobileActivity.this.mInputMobile.getMobilePhone())) {
                    GlobalToast.showToast(UcUpdateMobileActivity.this, R.string.uc_component_input_mobile,
                            Toast.LENGTH_SHORT);
                    return;
                }
                // A new task is built on each resend because an AsyncTask instance can be executed
                // only once.
                SendMsgCodeTask task = new SendMsgCodeTask();
                task.execute();
            }
        });
        this.mBtnNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The keyboard is hidden before the network check, so it goes away even when the
                // tap is then rejected.
                if (mInputMethodManager != null && UcUpdateMobileActivity.this.getCurrentFocus() != null) {
                    mInputMethodManager.hideSoftInputFromWindow(UcUpdateMobileActivity.this.getCurrentFocus()
                            .getWindowToken(), 0);
                }
                if (!UcComponentUtils.JudgeNetWorkStatus(UcUpdateMobileActivity.this)) {
                    GlobalToast.showToast(UcUpdateMobileActivity.this, R.string.uc_component_network_error,
                            Toast.LENGTH_SHORT);
                    return;
                }

                // Starts a fresh task when there is none or the last one is no longer RUNNING, so
                // rapid taps never run two updates at once.
                if (UcUpdateMobileActivity.this.mUpdateMobileTask == null
                        || UcUpdateMobileActivity.this.mUpdateMobileTask.getStatus() != AsyncTask.Status.RUNNING) {
                    mUpdateMobileTask = new UpdateMobileTask();
                    mUpdateMobileTask.execute();
                }
            }
        });
    }

    /**
     * 隐藏进度条
     */
    private void dismissDialog() {
        // Guards the case where showDialog was never called and no dialog exists yet.
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
    }

    /**
     * 显示进度条
     */
    private void showDialog() {
        if (loginDialog == null) {
            loginDialog = new ProgressDialog(this);
            loginDialog.setMessage(getString(R.string.uc_component_login_login));
        }
        loginDialog.show();
    }

    private TextWatcher mMsgCodeWatch = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Four or more characters count as a code, e.g. "123" leaves the flag false and "1234"
            // sets it true. Longer input is accepted as well.
            if (s.length() >= 4) {
                mHasMsgCode = true;
            } else {
                mHasMsgCode = false;
            }
            if (UcUpdateMobileActivity.this.mBtnNext != null) {
                // Both flags must be true; a code with an invalid mobile keeps the button
                // disabled.
                UcUpdateMobileActivity.this.mBtnNext.setEnabled(mHasMsgCode && mHasMobile ? true : false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private TextWatcher mMobileWatch = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Validity is delegated to the view and re-evaluated on every edit, so deleting a
            // digit can disable the button again.
            mHasMobile = mInputMobile.isMobileValid();
            if (UcUpdateMobileActivity.this.mBtnNext != null) {
                UcUpdateMobileActivity.this.mBtnNext.setEnabled(mHasMsgCode && mHasMobile ? true : false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    protected void onDestroy() {
        try {
            // The cleanup sits inside try so that super.onDestroy below is always reached even if
            // one of these steps throws.
            if (mInputMethodManager != null && UcUpdateMobileActivity.this.getCurrentFocus() != null) {
                mInputMethodManager.hideSoftInputFromWindow(UcUpdateMobileActivity.this.getCurrentFocus()
                        .getWindowToken(), 0);
            }

            // Views are cleared here, which is why the task callbacks check mInputMsgCode and
            // mTvTip for null before touching them.
            this.mInputMsgCode = null;
            this.mInputMobile = null;
            this.mBtnNext = null;
            this.mTvTip = null;
            this.mInputMethodManager = null;
            this.mUpdateMobileTask = null;
            this.mOrg = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onDestroy();
    }

    private class UpdateMobileTask extends AsyncTask<Void, Void, Void> {

        /**
         * Snapshot of the inputs taken in onPreExecute, so doInBackground never touches views off
         * the UI thread.
         */
        private String mMobilePhone;
        private String mMsgCode;
        private String mCountryCode;
        AccountException exception;
        /**
         * Separates a real success from the case where the background step skipped the call; only
         * true leads to the success toast and finish.
         */
        private boolean mUpdated = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the background step, so the values sent are those on
            // screen at the moment of the tap.
            this.mMobilePhone = UcUpdateMobileActivity.this.mInputMobile.getMobilePhone();
            this.mMsgCode = UcUpdateMobileActivity.this.mInputMsgCode.getMsgCode();
            this.mCountryCode = UcUpdateMobileActivity.this.mInputMobile.getRegionCode();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // If the user logs out meanwhile, nothing is sent and no success is reported.
                if (UCManager.getInstance().getCurrentUser() != null) {
                    // mUpdated is set only after updateMobile returns without an AccountException.
                    UCManager.getInstance().getCurrentUser().updateMobile(this.mMobilePhone, this.mMsgCode, this.mCountryCode);
                    mUpdated = true;
                }
            } catch (AccountException e) {
                exception = e;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // Errors take precedence; the code is logged with its message before choosing a toast.
            if (exception != null) {
                LogHandler.d(TAG,
                        "UpdateMobile failed, code = " + exception.getCode().toString());
                LogHandler.d(TAG,
                        "UpdateMobile failed, message = " + exception.getErrorMessage());

                // Three codes get their own message, and every other code falls back to the same
                // expired-SMS message as SMS_EXPIRED.
                if (exception.getCode().equals(Code.PHONE_HAS_REGISTER)) {
                    GlobalToast.showToast(UcUpdateMobileActivity.this, R.string.uc_component_mobile_has_register,
                            Toast.LENGTH_SHORT);
                } else if (exception.getCode().equals(Code.SMS_EXPIRED)) {
                    GlobalToast.showToast(UcUpdateMobileActivity.this, R.string.uc_component_sms_expired,
                            Toast.LENGTH_SHORT);

                } else if (exception.getCode().equals(Code.SMS_INVALID)) {
                    GlobalToast.showToast(UcUpdateMobileActivity.this, R.string.uc_component_sms_invalid,
                            Toast.LENGTH_SHORT);
                } else {
                    GlobalToast.showToast(UcUpdateMobileActivity.this, R.string.uc_component_sms_expired,
                            Toast.LENGTH_SHORT);
                }
            } else if (mUpdated) {
                GlobalToast.showToast(UcUpdateMobileActivity.this, R.string.uc_component_mobile_phone_success,
                        Toast.LENGTH_SHORT);
                // Finishing here returns the user to the previous screen only after a confirmed
                // update.
                UcUpdateMobileActivity.this.finish();
            }
        }
    }

    private class SendMsgCodeTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Captured in onPreExecute, like the update task, so the background request uses the
         * number and region on screen when resend was tapped.
         */
        private String mMobilePhone;
        private String mCountryCode;
        AccountException exception;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.mMobilePhone = UcUpdateMobileActivity.this.mInputMobile.getMobilePhone();
            this.mCountryCode = UcUpdateMobileActivity.this.mInputMobile.getRegionCode();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Stays false when an AccountException is caught, so onPostExecute takes the failure
            // branch and inspects exception.
            boolean res = false;
            try {
                // Sends the org read in initData and the UPDATEMOBILE operation type together with
                // the number and region code.
                res = UCManager.getInstance().sendSMSCodeToUser(this.mMobilePhone,
                        UcUpdateMobileActivity.this.mOrg, SMSOpType.UPDATEMOBILE, this.mCountryCode);
            } catch (AccountException e) {
                this.exception = e;
            }
            return res;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // A false result covers both a plain refusal and a caught exception; the two are told
            // apart by whether exception is null.
            if (!result) {
                // Sending may fail without an exception
                if (exception == null) {
                    GlobalToast.showToast(UcUpdateMobileActivity.this, R.string.uc_component_send_msg_fail,
                            Toast.LENGTH_SHORT);
                    return;
                }
                LogHandler.d(TAG,
                        "sendSMSCodeToUser failed, code = " + exception.getCode().toString());
                LogHandler.d(TAG,
                        "sendSMSCodeToUser failed, message = " + exception.getErrorMessage());

                // Each known code maps to its own message, checked in this order; any other code
                // gets the generic send-failure message.
                if (exception.getCode().equals(Code.REQUIRE_ARGUMENT)) {
                    GlobalToast.showToast(UcUpdateMobileActivity.this, R.string.uc_component_input_mobile,
                            Toast.LENGTH_SHORT);
                } else if (exception.getCode().equals(Code.INVALID_ARGUMENT)) {
                    GlobalToast.showToast(UcUpdateMobileActivity.this, R.string.uc_component_invalid_argument,
                            Toast.LENGTH_SHORT);
                } else if (exception.getCode().equals(Code.PHONE_NUMBER_FORMAT_INVALID)) {
                    GlobalToast.showToast(UcUpdateMobileActivity.this, R.string.uc_component_mobile_incorrect,
                            Toast.LENGTH_SHORT);

                } else if (exception.getCode().equals(Code.ORG_NOT_EXIST)) {
                    GlobalToast.showToast(UcUpdateMobileActivity.this, R.string.uc_component_org_not_exist,
                            Toast.LENGTH_SHORT);

                } else if (exception.getCode().equals(Code.PHONE_HAS_REGISTER)) {
                    GlobalToast.showToast(UcUpdateMobileActivity.this, R.string.uc_component_mobile_has_register,
                            Toast.LENGTH_SHORT);

                } else if (exception.getCode().equals(Code.USER_NOT_EXIST)) {
                    GlobalToast.showToast(UcUpdateMobileActivity.this, R.string.uc_component_user_not_exist,
                            Toast.LENGTH_SHORT);
                } else if (exception.getCode().equals(Code.SMS_SEND_FAILURE)) {
                    GlobalToast.showToast(UcUpdateMobileActivity.this, R.string.uc_component_sms_send_failure,
                            Toast.LENGTH_SHORT);
                } else if (exception.getCode().equals(Code.SMS_TYPE_INVALID)) {
                    GlobalToast.showToast(UcUpdateMobileActivity.this, R.string.uc_component_sms_type_invalid,
                            Toast.LENGTH_SHORT);
                } else {
                    GlobalToast.showToast(UcUpdateMobileActivity.this, R.string.uc_component_send_msg_fail,
                            Toast.LENGTH_SHORT);
                }
            } else {
                // Only a successful send resets the input's timer; failures leave it untouched.
                if (UcUpdateMobileActivity.this.mInputMsgCode != null) {
                    UcUpdateMobileActivity.this.mInputMsgCode.resetTimer();
                }
                if (UcUpdateMobileActivity.this.mTvTip != null) {
                    // The tip is the sms tip string, a space and the number, with the number's
                    // length passed on; e.g. an 11-digit number passes 11.
                    UcUpdateMobileActivity.this.mTvTip.setText(UcComponentUtils
                            .processTip(UcUpdateMobileActivity.this,
                                    UcUpdateMobileActivity.this.getResources().getString(R.string.uc_component_sms_tip) + " "
                                            + this.mMobilePhone,
                                    this.mMobilePhone.length()));
                    UcUpdateMobileActivity.this.mTvTip.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results for other request codes, or a cancelled chooser, are ignored.
        if (requestCode == REQUEST_CODE_CHOOSE_REGION && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // A missing extra yields 0, so both a positive code and a non-empty display name
                // are required before the region is changed.
                int code = data.getIntExtra("RegionCode", 0);
                String displayName = data.getStringExtra("RegionDisplayName");

                if (code > 0 && !TextUtils.isEmpty(displayName)) {
                    this.mInputMobile.setRegionCode(RegionCodeUtil.getRegionCodeStr(code), displayName);
                    // The text watcher fires only on edits, so validity is re-checked here and the
                    // button state recomputed after the region changes.
                    mHasMobile = mInputMobile.isMobileValid();
                    if (this.mBtnNext != null) {
                        this.mBtnNext.setEnabled(mHasMsgCode && mHasMobile ? true : false);
                    }
                }
            }
        }
    }
}
