/*
 * Takes the email and active code passed in the starting intent, lets the user type a new password
 * and submits it in a reset request. A text watcher on the password field drives the three-bar
 * strength indicator and the clear icon. The same watcher enables the next button only when the
 * password is valid and its strength reaches the configured level. On click, the password is
 * trimmed and checked again, and a non-cancelable progress dialog is shown. A background task then
 * fetches a RESET_PASSWORD3 session and calls resetPasswordByEmail; onPostExecute turns the
 * outcome into a toast and, on success, sets RESULT_OK and finishes.
 */
package com.nd.sdp.uc.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.sdp.uc.R;
import com.nd.sdp.uc.ui.GlobalToast;
import com.nd.sdp.uc.utils.UcComponentUtils;
import com.nd.sdp.uc.utils.UcErrorCodeUtil;
import com.nd.sdp.uc.utils.UcPasswordUtil;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.model.SessionResult;
import com.nd.smartcan.accountclient.proxy.UCSessionType;
import com.nd.smartcan.commons.util.helper.ExecutorsHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.Map;

/**
 * 重设密码---输入
 *
 */
public class UcEmailResetPasswordUpdatePasswordActivity extends UcBaseActivity {
    private final static String TAG = "UcEmailRegisterPasswordActivity";
    private EditText etPsw;
    private Button mBtnNext ;
    private TextView mEdtPasswordLow, mEdtPasswordMiddle, mEdtPasswordStrong;
    private ProgressDialog loginDialog; //loading对话框
    private InputMethodManager mInputMethodManager;
    private ImageView mIvDeletePsw;
    /**
     * Current masking state, flipped by each tap on the show-password icon; it starts false so the
     * field opens masked.
     */
    private boolean mIsShowPassword = false;
    /**
     * Read from the login page properties in findComponents; decides whether the show-password
     * icon is visible at all.
     */
    private boolean mShowPasswordSwitch = false;
    private ImageView mIvShowPassword;   //显示/隐藏密码的按钮
    private View mVwPasswordStrength;
    /**
     * Filled from the "email" extra and sent unchanged with the new password; getStringExtra may
     * replace the empty default with null.
     */
    private String mEmail = "";  //邮箱
    /**
     * Filled from the "active_code" extra and passed as the code argument of the reset request.
     */
    private String mActiveCode = "";  //验证码
    /**
     * Runtime simple class name, used as the page name so the analytics start and end events from
     * onResume and onPause pair up.
     */
    private String PAGE_NAME = this.getClass().getSimpleName();
    private boolean mIsLandscape = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.i(TAG, "UcEmailResetPasswordUpdatePasswordActivity-------------------onCreate------------------------");

        mEmail = getIntent().getStringExtra("email");
        mActiveCode = getIntent().getStringExtra("active_code");

        // Both extras are needed by the reset request, so a missing or empty one closes the
        // screen.
        if (TextUtils.isEmpty(mEmail) || TextUtils.isEmpty(mActiveCode)){
            Logger.i(TAG, "邮箱和验证码不能为空，关闭");
            finish();
        }

        // Must run before the orientation choice and initComponents, because it sets mIsLandscape
        // and mShowPasswordSwitch, which both read.
        findComponents();
        // For example, a uc_is_landscape value of true yields SCREEN_ORIENTATION_LANDSCAPE, and
        // anything else yields portrait.
        int screenOrientation = mIsLandscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        Logger.d(TAG, "screenOrientation="+screenOrientation);
        if(screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else{
            //竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_component_activity_email_reset_password_update_password);
        setTitle(R.string.uc_component_find_password);
        Log.w("appPerformance", "  end UcEmailResetPasswordUpdatePasswordActivity  setContentView " );
        // Runs after setContentView because every findViewById inside it looks up views in that
        // layout.
        initComponents();
        Log.w("appPerformance", "  end UcEmailResetPasswordUpdatePasswordActivity  onCreate " );
    }


    @Override
    public void onPause() {
        super.onPause();
        UcComponentUtils.sentDataAnalyticsEvent(this, "onPageEnd", PAGE_NAME);//数据分析
        UcComponentUtils.sentDataAnalyticsEvent(this, "onpause" , null);
    }

    @Override
    protected void onDestroy() {
        // References are cleared and the dialog dismissed inside the try, and any exception is
        // only logged so that super.onDestroy still runs.
        try {
            mBtnNext = null;
            dismissDialog();
            loginDialog = null;
            mInputMethodManager =null;
        }catch(Exception e){
            Logger.w(TAG, "onDestroy:" + Log.getStackTraceString(e));
        }
        super.onDestroy();
    }

    private void findComponents(){
        Map<String, Object> map = UcComponentUtils.getPropertiesFromLoginPage();
        // Both values are cast to Boolean and unboxed, so the properties map must hold both keys
        // with Boolean values.
        mIsLandscape = (Boolean)map.get("uc_is_landscape");
        mShowPasswordSwitch = (Boolean) map.get("show_password_switch");
    }

    private void initComponents(){
        mBtnNext = (Button)findViewById(R.id.btn_next);
        mBtnNext.setOnClickListener(mNextListener);

        mVwPasswordStrength = findViewById(R.id.vw_password_strength);
        mEdtPasswordLow = (TextView)findViewById(R.id.edt_password_low);
        mEdtPasswordMiddle = (TextView)findViewById(R.id.edt_password_middle);
        mEdtPasswordStrong = (TextView)findViewById(R.id.edt_password_strong);
        etPsw = (EditText)findViewById(R.id.etPsw);
        mIvDeletePsw = (ImageView) findViewById(R.id.delete_psw);
        mIvShowPassword = (ImageView) findViewById(R.id.iv_show_password);
        TextView tvPasswordTip = (TextView)findViewById(R.id.tv_password_tip);
        tvPasswordTip.setText(UcPasswordUtil.getPasswordTipResId());
        // Needs etPsw and mIvDeletePsw found first; it sets the clear icon's first state and
        // registers the text, focus and click listeners.
        setDeleteView();
        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        mIvShowPassword.setVisibility(mShowPasswordSwitch?View.VISIBLE:View.GONE);
        // Applies the initial false state, so the icon starts unselected and the field masked.
        setShowPassword(mIsShowPassword);
        mIvShowPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsShowPassword = !mIsShowPassword;
                setShowPassword(mIsShowPassword);
            }
        });
    }

    /**
     * A null transformation shows plain text, and a PasswordTransformationMethod masks it. The
     * selection is read before the swap and restored after it, so the cursor stays where the user
     * left it.
     */
    private void setShowPassword(boolean isShowPassword) {
        mIvShowPassword.setSelected(isShowPassword);
        int start = etPsw.getSelectionStart();
        int end = etPsw.getSelectionEnd();
        etPsw.setTransformationMethod(isShowPassword?null:new PasswordTransformationMethod());
        etPsw.setSelection(start, end);
    }

    /**
     * 设置清除按钮是否显示
     */
    private void setDeleteView() {
        // At setup, the clear icon is shown only when the field both has text and has focus.
        if(TextUtils.isEmpty(etPsw.getText().toString()) || !etPsw.isFocused()) {
            mIvDeletePsw.setVisibility(View.INVISIBLE);
        } else {
            mIvDeletePsw.setVisibility(View.VISIBLE);
        }
        etPsw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // While typing, only emptiness matters here; focus is handled by the focus
                // listener below.
                if(TextUtils.isEmpty(s)) {
                    mIvDeletePsw.setVisibility(View.INVISIBLE);
                } else {
                    mIvDeletePsw.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshPasswordStrength(s);
                // The button is enabled only when the text passes isPasswordValid and its strength
                // is at least getPasswordLevel; this is re-evaluated on every edit, including
                // clearing.
                mBtnNext.setEnabled(UcPasswordUtil.isPasswordValid(s.toString()) && UcPasswordUtil.checkPasswordStrength(s.toString()) >= UcPasswordUtil.getPasswordLevel());

            }
        });
        etPsw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // The icon appears only when the password field gains focus while holding text;
                // losing focus always hides it.
                if(view == etPsw && hasFocus && !TextUtils.isEmpty(etPsw.getText().toString())) {
                    mIvDeletePsw.setVisibility(View.VISIBLE);
                } else {
                    mIvDeletePsw.setVisibility(View.INVISIBLE);
                }
            }
        });
        mIvDeletePsw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clearing the text fires the watcher, which hides this icon and the strength view
                // and re-evaluates the button.
                etPsw.setText("");
            }
        });
    }

    /**
     * An empty input hides the indicator. Otherwise exactly the bar matching the computed level is
     * coloured (red for low, yellow for middle, green for strong) and the others are gray. A
     * strength matching none of the three leaves all bars gray.
     */
    private void refreshPasswordStrength(CharSequence s){
        mVwPasswordStrength.setVisibility(TextUtils.isEmpty(s.toString())? View.GONE:View.VISIBLE);

        int strength = UcPasswordUtil.checkPasswordStrength(s.toString());
        mEdtPasswordLow.setBackgroundColor(strength == UcPasswordUtil.PASSWORD_LOW? Color.RED:Color.GRAY);
        mEdtPasswordMiddle.setBackgroundColor(strength == UcPasswordUtil.PASSWORD_MIDDLE? Color.YELLOW:Color.GRAY);
        mEdtPasswordStrong.setBackgroundColor(strength == UcPasswordUtil.PASSWORD_STRONG? Color.GREEN:Color.GRAY);
    }

    /**
     * The dialog is created lazily in showDialog, so it can still be null here.
     */
    private void dismissDialog(){
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
    }

    //重设密码
    View.OnClickListener mNextListener = new View.OnClickListener() {
        // The keyboard is hidden only when the window's soft input mode is unspecified and some
        // view currently has focus.
        @Override
        public void onClick(View view) {
            //隐藏软键盘
            if (mInputMethodManager != null && (getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED)) {
                if(getCurrentFocus() != null) {
                    mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
            }
            // Surrounding spaces are trimmed before validation and sending. checkPassword returns
            // an error string resource, and any positive value stops the submission with a toast.
            final String password = etPsw.getText().toString().trim();
            int nErrStrRes = UcPasswordUtil.checkPassword(password);
            if (nErrStrRes > 0) {
                GlobalToast.showToast(UcEmailResetPasswordUpdatePasswordActivity.this, nErrStrRes, Toast.LENGTH_SHORT);
                return;
            }
            // The dialog stays up until onPostExecute dismisses it; it is created with cancel
            // disabled.
            showDialog();
            //开始重设密码
            new AsyncTask<Void, Void, Object>(){
                @Override
                protected Object doInBackground(Void... params) {
                    try {
                        // A fresh session is fetched for each submission, and its id and key go
                        // with the reset call. A ResourceException is returned rather than thrown,
                        // so onPostExecute handles it on the main thread.
                        SessionResult sessionResult = UCManager.getInstance().getSession(UCSessionType.RESET_PASSWORD3);

                        UCManager.getInstance().resetPasswordByEmail(mEmail, password, mActiveCode, sessionResult.getSessionId(), sessionResult.getSessionKey());
                    } catch (ResourceException e) {
                        Logger.w(TAG, "registerUserByEmail:" + e.getMessage());
                        return e;
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Object obj) {
                    super.onPostExecute(obj);
                    // Starts as the generic failure text. A ResourceException is mapped to a
                    // message by its error code with this as the fallback, and any other non-null
                    // result keeps it.
                    int resId = R.string.uc_component_reset_pw_fail;
                    if (obj != null) {
                        if(obj instanceof  ResourceException){
                            resId = UcErrorCodeUtil.getMessageId((ResourceException)obj, resId);
                        }
                    } else {//重设成功
                        // On success the result is set and finish is requested; the toast and
                        // dialog dismissal below still run afterwards.
                        resId = R.string.uc_component_mod_pw_success;
                        setResult(RESULT_OK);
                        finish();
                    }
                    GlobalToast.showToast(UcEmailResetPasswordUpdatePasswordActivity.this, resId, Toast.LENGTH_SHORT);
                    dismissDialog();
                }
            }.executeOnExecutor(ExecutorsHelper.instance().getNetworkExecutor());
        }
    };

    /**
     * One dialog is reused across submissions. The custom layout is set after show, and the
     * loading text is set again on every call.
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
        // Pairs with the onPageEnd event sent in onPause, using the same page name.
        UcComponentUtils.sentDataAnalyticsEvent(this, "onPageStart", PAGE_NAME);//数据分析
        UcComponentUtils.sentDataAnalyticsEvent(this, "onresume" , null);
    }
}
