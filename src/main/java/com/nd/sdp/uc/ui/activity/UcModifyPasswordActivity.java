/*
 * Screen where a signed-in user changes their password by entering the old password, a new one and
 * a confirmation; guests are sent to the login page instead and the screen closes. A single shared
 * text watcher enables the submit button, and focus and click listeners show and act on a clear
 * icon for each field. Submitting checks that the two new entries match and that a network is
 * available, then runs ModifyPasswordTask, which calls updatePassword off the UI thread and turns
 * any AccountException code into a toast. On success, if the screen was opened for an initial
 * password, a command clears the user's initial-password flag, and the screen finishes.
 */
package com.nd.sdp.uc.ui.activity;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.sdp.uc.R;
import com.nd.sdp.uc.ui.GlobalToast;
import com.nd.sdp.uc.utils.UcComponentUtils;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.Code;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.RequestCommand;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码
 */
public class UcModifyPasswordActivity extends UcBaseActivity {
    private static final String TAG = "UcModifyPasswordActivity";
    /**
     * Both the new password and its confirmation must reach this length before the button is
     * enabled, so five characters keep it disabled.
     */
    private final int PW_MIN_LENGTH = 6;
    private String PAGE_NAME = this.getClass().getSimpleName();
    private boolean mIsInitPassword;//是否是初始化密码，初始化密码的话，需要更新初始化密码字段

    private ProgressDialog mDialog;
    private InputMethodManager mInputMethodManager;
    private TextView mTvTip;
    private EditText mEtOldPw;
    private EditText mEtNewPw;
    private EditText mEtCheckNewPw;
    private ImageView mIvDeleteOldPw;
    private ImageView mIvDeleteNewPw;
    private ImageView mIvDeleteCheckNewPw;
    private Button mButton;

    /**
     * Kept so that a second tap cannot start another task while one is still RUNNING.
     */
    private ModifyPasswordTask mModifyPasswordTask;

    /**
     * Set by findComponents, which onCreate calls before choosing the requested orientation.
     */
    private boolean mIsLandscape = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first because the orientation below depends on mIsLandscape.
        findComponents();
        // The if/else below requests the same constant computed here, landscape when the flag is
        // true and portrait otherwise.
        int screenOrientation = mIsLandscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        Logger.d(TAG, "screenOrientation=" + screenOrientation);
        if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_component_activity_modify_pw);
        setTitle(R.string.uc_component_mod_pw);
        // Defaults to false when the intent carries no such extra, giving the normal
        // change-password mode.
        mIsInitPassword = this.getIntent().getBooleanExtra("is_initialization_password", false);

        // A guest is redirected to the login page with guest mode turned off, and the screen
        // finishes without initComponent, so every view field stays null.
        if (UCManager.getInstance().isGuest()) {
            AppFactory.instance().goPage(this, "cmp://com.nd.sdp.uc_component/login?open_guest_mode=false");
            finish();
        } else {
            initComponent();
            initEvent();
            UcComponentUtils.useDataAnalytics(this);
        }
    }

    private void findComponents() {
        // The login page properties must hold "uc_is_landscape" as a Boolean, because the value is
        // unboxed into a primitive.
        mIsLandscape = (Boolean) UcComponentUtils.getPropertiesFromLoginPage().get("uc_is_landscape");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the page-end events in onPause so each visible period is reported.
        UcComponentUtils.sentDataAnalyticsEvent(UcModifyPasswordActivity.this, "onPageStart", PAGE_NAME);
        UcComponentUtils.sentDataAnalyticsEvent(UcModifyPasswordActivity.this, "onresume", null);
    }

    @Override
    public void onPause() {
        super.onPause();
        UcComponentUtils.sentDataAnalyticsEvent(UcModifyPasswordActivity.this, "onPageEnd", PAGE_NAME);
        UcComponentUtils.sentDataAnalyticsEvent(UcModifyPasswordActivity.this, "onpause", null);
    }

    @Override
    protected void onDestroy() {
        // Everything here is in a try so that an exception is only printed and super.onDestroy
        // still runs.
        try {
            // Null for a guest, since initComponent never ran; hiding the keyboard is then
            // skipped.
            if (mInputMethodManager != null) {
                if (getCurrentFocus() != null) {
                    mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
                mInputMethodManager = null;
            }
            mTvTip = null;
            mEtOldPw = null;
            mEtNewPw = null;
            mEtCheckNewPw = null;
            mIvDeleteOldPw = null;
            mIvDeleteNewPw = null;
            mIvDeleteCheckNewPw = null;
            mButton = null;
            // Drops the reference only; a running task is not cancelled here.
            mModifyPasswordTask = null;
            // Dismissed before the reference is cleared so that a showing dialog is closed.
            dismissDialog();
            mDialog = null;
            mPwWatch = null;

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    private void initComponent() {
        mTvTip = (TextView) findViewById(R.id.tv_tip);
        mEtOldPw = (EditText) findViewById(R.id.et_old_pw);
        mEtNewPw = (EditText) findViewById(R.id.et_new_pw);
        mEtCheckNewPw = (EditText) findViewById(R.id.et_check_new_pw);
        mIvDeleteOldPw = (ImageView) findViewById(R.id.delete_old_pw);
        mIvDeleteNewPw = (ImageView) findViewById(R.id.delete_new_pw);
        mIvDeleteCheckNewPw = (ImageView) findViewById(R.id.delete_check_new_pw);
        mButton = (Button) findViewById(R.id.btn_next);
        // Also used by the submit handler to hide the keyboard before validating.
        mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        mEtOldPw.setTypeface(Typeface.DEFAULT);// 设置字体
        mEtNewPw.setTypeface(Typeface.DEFAULT);// 设置字体
        mEtCheckNewPw.setTypeface(Typeface.DEFAULT);// 设置字体
    }

    private void initEvent() {
        // In initial-password mode the title changes, the action bar up arrow is hidden and the
        // tip is shown.
        if (mIsInitPassword) {
            setTitle(R.string.uc_component_mod_init_pw);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);//隐藏返回箭头
            }
            mTvTip.setVisibility(View.VISIBLE);
        } else {
            setTitle(R.string.uc_component_mod_pw);
            mTvTip.setVisibility(View.GONE);
        }
        // One watcher serves all three fields because it rereads every field on each change.
        mEtOldPw.addTextChangedListener(mPwWatch);
        mEtNewPw.addTextChangedListener(mPwWatch);
        mEtCheckNewPw.addTextChangedListener(mPwWatch);

        //修改显示删除图标
        setDeleteView();

        mButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (mInputMethodManager != null && getCurrentFocus() != null) {
                    mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
                // Exact string comparison; a mismatch shows a toast and stops before the network
                // check, while length is already enforced by the button's enabled state.
                if (!mEtNewPw.getText().toString().equals(mEtCheckNewPw.getText().toString())) {
                    GlobalToast.showToast(UcModifyPasswordActivity.this, R.string.uc_component_pw_not_match,
                            Toast.LENGTH_SHORT);
                    return;
                }
                //判断网络
                if (!UcComponentUtils.JudgeNetWorkStatus(UcModifyPasswordActivity.this)) {
                    GlobalToast.showToast(UcModifyPasswordActivity.this, R.string.uc_component_network_error,
                            Toast.LENGTH_SHORT);
                } else if (mModifyPasswordTask == null || mModifyPasswordTask.getStatus() != AsyncTask.Status.RUNNING) {
                    mModifyPasswordTask = new ModifyPasswordTask();
                    mModifyPasswordTask.execute();
                    // execute runs onPreExecute on the UI thread before returning, so the field
                    // values are captured before the dialog appears.
                    showDialog();
                }
            }
        });
    }

    /**
     * A clear icon is shown only for a field that both has focus and holds text.
     */
    private void setDeleteView() {
        // 修改显示删除图标
        if (mEtOldPw.isFocused() && !TextUtils.isEmpty(mEtOldPw.getText().toString())) {
            mIvDeleteOldPw.setVisibility(View.VISIBLE);
        } else {
            mIvDeleteOldPw.setVisibility(View.GONE);
        }

        if (mEtNewPw.isFocused() && !TextUtils.isEmpty(mEtNewPw.getText().toString())) {
            mIvDeleteNewPw.setVisibility(View.VISIBLE);
        } else {
            mIvDeleteNewPw.setVisibility(View.GONE);
        }

        if (mEtCheckNewPw.isFocused() && !TextUtils.isEmpty(mEtCheckNewPw.getText().toString())) {
            mIvDeleteCheckNewPw.setVisibility(View.VISIBLE);
        } else {
            mIvDeleteCheckNewPw.setVisibility(View.GONE);
        }

        mEtOldPw.setOnFocusChangeListener(mEtFocusChangeListener);
        mEtNewPw.setOnFocusChangeListener(mEtFocusChangeListener);
        mEtCheckNewPw.setOnFocusChangeListener(mEtFocusChangeListener);
        mIvDeleteOldPw.setOnClickListener(mIvClickListener);
        mIvDeleteNewPw.setOnClickListener(mIvClickListener);
        mIvDeleteCheckNewPw.setOnClickListener(mIvClickListener);

    }

    /**
     * Created as a field initializer, which runs before onCreate, so it is non-null when initEvent
     * attaches it.
     */
    private TextWatcher mPwWatch = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

            String oldPw = mEtOldPw.getText().toString();
            String newPw = mEtNewPw.getText().toString();
            String checkNewPw = mEtCheckNewPw.getText().toString();
            boolean isOldPwMatch = !TextUtils.isEmpty(oldPw);
            boolean isNewPwMatch = !TextUtils.isEmpty(newPw);
            boolean isCheckNewPwMatch = !TextUtils.isEmpty(checkNewPw);

            if (mButton != null) {
                // Matching is not checked here; for example old "a", new "abcdef" and confirmation
                // "abc" leave the button disabled because 3 < 6.
                mButton.setEnabled(isOldPwMatch && isNewPwMatch && isCheckNewPwMatch && newPw.length() >= PW_MIN_LENGTH
                                && checkNewPw.length() >= PW_MIN_LENGTH
                );
            }
            // Only the focused field's icon is updated, and the branches are exclusive so at most
            // one changes.
            if (mEtOldPw.isFocused()) {
                if (!TextUtils.isEmpty(oldPw)) {
                    mIvDeleteOldPw.setVisibility(View.VISIBLE);
                } else {
                    mIvDeleteOldPw.setVisibility(View.GONE);
                }
            } else {
                if (mEtNewPw.isFocused()) {
                    if (!TextUtils.isEmpty(newPw)) {
                        mIvDeleteNewPw.setVisibility(View.VISIBLE);
                    } else {
                        mIvDeleteNewPw.setVisibility(View.GONE);
                    }
                } else {
                    if (mEtCheckNewPw.isFocused()) {
                        if (!TextUtils.isEmpty(checkNewPw)) {
                            mIvDeleteCheckNewPw.setVisibility(View.VISIBLE);
                        } else {
                            mIvDeleteCheckNewPw.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }

        public void afterTextChanged(Editable s) {
        }

    };

    /**
     * Each focus event recomputes all three icons: only the view gaining focus with non-empty text
     * shows its icon, and a view losing focus hides its own.
     */
    private View.OnFocusChangeListener mEtFocusChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View view, boolean hasFocus) {

            if (view == mEtOldPw && hasFocus && !TextUtils.isEmpty(mEtOldPw.getText().toString())) {
                mIvDeleteOldPw.setVisibility(View.VISIBLE);
            } else {
                mIvDeleteOldPw.setVisibility(View.GONE);
            }
            if (view == mEtNewPw && hasFocus && !TextUtils.isEmpty(mEtNewPw.getText().toString())) {
                mIvDeleteNewPw.setVisibility(View.VISIBLE);
            } else {
                mIvDeleteNewPw.setVisibility(View.GONE);
            }
            if (view == mEtCheckNewPw && hasFocus && !TextUtils.isEmpty(mEtCheckNewPw.getText().toString())) {
                mIvDeleteCheckNewPw.setVisibility(View.VISIBLE);
            } else {
                mIvDeleteCheckNewPw.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Clearing a field through setText fires mPwWatch, which disables the button because that
     * field is now empty.
     */
    private View.OnClickListener mIvClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (view == mIvDeleteOldPw) {
                mEtOldPw.setText("");
            } else if (view == mIvDeleteNewPw) {
                mEtNewPw.setText("");
            } else if (view == mIvDeleteCheckNewPw) {
                mEtCheckNewPw.setText("");
            }

        }
    };

    private void dismissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    /**
     * The dialog is created lazily once and then reused for later submissions.
     */
    private void showDialog() {
        if (mDialog == null) {
            mDialog = new ProgressDialog(this);
        }
        mDialog.show();
    }

    /**
     * Returns whether the update succeeded; exception carries a caught AccountException from the
     * worker thread to onPostExecute.
     */
    class ModifyPasswordTask extends AsyncTask<Void, Void, Boolean> {

        private String mPassword;

        private String mOldPassword;

        /**
         * Stays null when there is no current user or when updatePassword just returns false.
         */
        AccountException exception;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The fields are read here on the UI thread because doInBackground runs on a worker
            // thread.
            mOldPassword = mEtOldPw.getText().toString();
            mPassword = mEtNewPw.getText().toString();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // With no current user the task returns false without setting exception.
            CurrentUser cu = UCManager.getInstance().getCurrentUser();
            if (cu != null) {
                try {
                    // Returns the result of updatePassword; an AccountException falls through to
                    // the false below.
                    return cu.updatePassword(mOldPassword, mPassword);
                } catch (AccountException e) {
                    Logger.w(TAG, "updatePassword:"+ e.getMessage());
                    exception = e;
                }
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (!result) {
                // no exception when there is no current user or the update just returned false
                if (exception == null) {
                    GlobalToast.showToast(UcModifyPasswordActivity.this, R.string.uc_component_mod_pw_fail,
                                          Toast.LENGTH_SHORT);
                } else {
                    // Both lines log the exception code.
                    LogHandler.e(TAG, "modify password failed, code = " + exception.getCode().toString());
                    LogHandler.e(TAG, "modify password failed, message = " + exception.getCode().toString());
                    // Four known codes get specific messages; any other code shows the generic
                    // failure toast.
                    if (exception.getCode().equals(Code.INVALID_ARGUMENT)) {
                        GlobalToast.showToast(UcModifyPasswordActivity.this,R.string.uc_component_invalid_argument,
                                              Toast.LENGTH_SHORT);
                    } else if (exception.getCode().equals(Code.ACCOUNT_NOT_EXIST)) {
                        GlobalToast.showToast(UcModifyPasswordActivity.this, R.string.uc_component_account_not_exist,
                                              Toast.LENGTH_SHORT);
                    } else if (exception.getCode().equals(Code.PASSWORD_INVALID)) {
                        GlobalToast.showToast(UcModifyPasswordActivity.this, R.string.uc_component_old_pw_not_correct,
                                              Toast.LENGTH_SHORT);
                    } else if (exception.getCode().equals(Code.PASSWORD_SAME)) {
                        GlobalToast.showToast(UcModifyPasswordActivity.this, R.string.uc_component_pw_same,
                                              Toast.LENGTH_SHORT);
                    } else {
                        GlobalToast.showToast(UcModifyPasswordActivity.this, R.string.uc_component_mod_pw_fail,
                                              Toast.LENGTH_SHORT);
                    }
                }
                // The screen stays open on failure so the user can edit the fields and retry.
                dismissDialog();
            } else {
                GlobalToast.showToast(UcModifyPasswordActivity.this, R.string.uc_component_mod_pw_success,
                            Toast.LENGTH_SHORT);
                // The flag update is posted as a separate command; the screen finishes right after
                // posting and does not wait for its callback.
                new RequestCommand<Void>() {
                    @Override
                    public Void execute() throws Exception {
                        //更新初始化密码的字段
                        if (mIsInitPassword) {
                            Map<String, String> realmExInfo = new HashMap<>();
                            // The flag is stored as the string "false" under this realm key.
                            realmExInfo.put("uc.sdp.nd.is_initialization_password", String.valueOf(false));
                            try {
                                CurrentUser cu = UCManager.getInstance().getCurrentUser();
                                if (cu != null) {
                                    cu.updateRealmExInfo(realmExInfo);
                                }
                            } catch (AccountException e) {
                                Logger.w(TAG,"updateRealmExInfo:"+ e.getMessage());
                                e.printStackTrace();
                            }
                        }
                        return null;
                    }
                }.post(new CommandCallback<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        LogHandler.i(TAG, "更新初始化密码字段成功");
                    }

                    @Override
                    public void onFail(Exception e) {
                        Logger.e(TAG, "更新初始化密码字段失败："+ e.getMessage());
                    }
                });
                // Closes the progress dialog before the screen finishes.
                dismissDialog();
                finish();
            }
        }
    }
}
