/*
 * Runs a phone-number sign-up screen that gathers a mobile number with region code, an SMS code, a
 * password typed twice and, when the component's is_india property is set, a birthday and
 * nickname. Three text watchers each recompute one flag (mHasMobile, mHasMsgCode, mHasPw), and the
 * next button is enabled only while all three are true. The resend listener runs SendMsgCodeTask
 * to request a code. The next button checks the passwords, then runs RegisterUserTask, which
 * registers through UCManager, fires a success event, logs in, stores the account in
 * PreferencesConfig, and then either opens the complete-info screen or finishes. onActivityResult
 * takes the chosen region and passes on the complete-info outcome.
 */
package com.nd.sdp.uc.ui.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.sdp.uc.R;
import com.nd.sdp.uc.ui.GlobalToast;
import com.nd.sdp.uc.ui.view.InputMobileView;
import com.nd.sdp.uc.ui.view.InputMsgCodeView;
import com.nd.sdp.uc.utils.OnAfterLoginListener;
import com.nd.sdp.uc.utils.PreferencesConfig;
import com.nd.sdp.uc.utils.RegionCodeUtil;
import com.nd.sdp.uc.utils.UcComponentUtils;
import com.nd.sdp.uc.utils.UcPasswordUtil;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.LoginCallback;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.Code;
import com.nd.smartcan.accountclient.core.SMSOpType;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.dao.UCDaoFactory;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.helper.DateUtil;
import com.nd.smartcan.core.restful.LogHandler;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Activity for registering by mobile phone; UcBaseActivity supplies the base behaviour it builds
 * on.
 */
public class UcRegisterActivity extends UcBaseActivity {

    private static final String TAG = "UcRegisterActivity";
    /**
     * Request code for the region picker; onActivityResult matches on it to read the RegionCode
     * and RegionDisplayName extras.
     */
    public static final int REQUEST_CODE_CHOOSE_REGION = 2;
    /**
     * Request code for the complete-info screen; its result is passed on as this activity's result
     * before it finishes.
     */
    private static final int REQUEST_CODE_COMPLETE_INFO = 1;
    //下一步按钮
    private Button mBtnNext;
    //输入框和验证码的关联变量
    private boolean mHasMsgCode = false;
    /**
     * Set by mMobileWatch and after a region change from InputMobileView.isMobileValid(); one of
     * the three flags that gate the next button.
     */
    private boolean mHasMobile = false;
    /**
     * Set by mPwWatch only when both password fields reach PW_MIN_LENGTH; the third gating flag.
     */
    private boolean mHasPw = false;
    //视图变量
    private TextView mTvTip;
    private InputMobileView mInputMobile;
    private InputMsgCodeView mInputMsgCode;

    /**
     * Kept so the next button can skip starting a second registration while this one is still
     * RUNNING.
     */
    private RegisterUserTask mRegisterUserTask;

    //输入密码框
    private EditText mEtPW, mEtCheckPW;
    /**
     * Minimum length both password fields must reach before mHasPw becomes true; for example six
     * characters in each field pass, five in either do not.
     */
    private final int PW_MIN_LENGTH = 6;
    /**
     * The org property of the uc_component (empty string by default); it is sent with SMS,
     * registration and login requests and stored after login.
     */
    private String mOrg;
    /**
     * When true, the extra birthday/nickname view is shown and registration goes through the
     * map-based registerUser call.
     */
    private boolean mIsIndia;
    private TextView mTvBirthDay;
    /**
     * Starts at the current date, so the date picker opens on today until the user picks a day;
     * onDateSet overwrites it.
     */
    private Calendar mBirthDay = Calendar.getInstance();
    private EditText mEtNickName;

    //是否强制横屏
    private boolean mIsLandscape = false;
    //是否是通过邮箱注册用户
    private boolean mOpenRegisterAccountByEmail = false;

    /**
     * initData must run first because the orientation choice below reads mIsLandscape, and
     * initComponent must run before initEvent because initEvent attaches listeners to the views it
     * looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //初始化配置信息
        initData();

        //初始化activity方向
        int orientation = mIsLandscape ? 0 : 1;
        // The 0/1 values match Android's SCREEN_ORIENTATION_LANDSCAPE (0) and
        // SCREEN_ORIENTATION_PORTRAIT (1), so a landscape config locks landscape and anything else
        // locks portrait.
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        //初始化布局
        setContentView(R.layout.uc_component_activity_reg);
        setTitle(R.string.uc_component_mobile_register);
        // Looks up views and sets visibility from the flags initData loaded, so it depends on
        // initData having run.
        initComponent();
        //添加事件监听
        initEvent();

        // Turns on analytics for this activity; onResume and onPause then report page start/end
        // against PAGE_NAME.
        UcComponentUtils.useDataAnalytics(this);
    }


    /**
     * Reports onPageStart with the class's simple name, paired with the onPageEnd that onPause
     * sends.
     */
    @Override
    public void onResume() {
        super.onResume();
        UcComponentUtils.sentDataAnalyticsEvent(this, "onPageStart", PAGE_NAME);
        UcComponentUtils.sentDataAnalyticsEvent(this, "onresume", null);
    }

    @Override
    public void onPause() {
        super.onPause();
        UcComponentUtils.sentDataAnalyticsEvent(this, "onPageEnd", PAGE_NAME);
        UcComponentUtils.sentDataAnalyticsEvent(this, "onpause", null);
    }

    /**
     * Reads the component properties first, then the login page config; if that page config is
     * missing, the landscape and email-register flags stay false.
     */
    private void initData() {
        ComponentBase uc = AppFactory.instance().getComponent("com.nd.sdp.uc_component");
        mOrg = uc.getProperty("org", "");
        mIsIndia = uc.getPropertyBool("is_india", false);

        // The settings come from the login page's config, not a register page, so the same
        // switches govern both screens.
        IConfigBean configBean = AppFactory.instance().getConfigManager().getPageConfigBean("cmp://com.nd.sdp.uc_component/login");
        if (configBean != null) {
            mIsLandscape = configBean.getPropertyBool("uc_is_landscape", false);
            mOpenRegisterAccountByEmail = configBean.getPropertyBool("open_register_account_by_email", false);
        }
    }

    /**
     * Initialised when the object is constructed, so it is set before onResume first uses it; it
     * holds the runtime class's simple name.
     */
    private String PAGE_NAME = this.getClass().getSimpleName();

    //输入法
    private InputMethodManager mInputMethodManager;

    //初始化布局
    private void initComponent() {

        // Kept so the keyboard can be hidden on the next tap and in onDestroy; both uses check it
        // for null.
        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        mInputMsgCode = (InputMsgCodeView) findViewById(R.id.input_msg_code);
        mInputMobile = (InputMobileView) findViewById(R.id.input_mobile);
        //下一步按钮
        mBtnNext = (Button) findViewById(R.id.btn_next);

        mEtPW = (EditText) findViewById(R.id.et_input_pw);
        mEtCheckPW = (EditText) findViewById(R.id.et_check_pw);

        mTvTip = (TextView) findViewById(R.id.tv_tip);

        // Both password fields are given the default typeface explicitly.
        mEtPW.setTypeface(Typeface.DEFAULT);
        mEtCheckPW.setTypeface(Typeface.DEFAULT);

        mTvBirthDay = (TextView) findViewById(R.id.tv_birthday);
        mEtNickName = (EditText) findViewById(R.id.et_nickname);

        // 印度项目，要加出生年月日和ox等要素
        findViewById(R.id.vw_reg_ox).setVisibility(mIsIndia ? View.VISIBLE : View.GONE);

        //注册页面可以通过邮箱注册用户，默认关闭
        View tvEmailRegister = findViewById(R.id.tv_email_register);
        // INVISIBLE rather than GONE keeps the link's layout space when email registration is off;
        // tapping it opens the email screen and finishes this one, so back does not return here.
        tvEmailRegister.setVisibility(mOpenRegisterAccountByEmail ? View.VISIBLE : View.INVISIBLE);
        tvEmailRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UcRegisterActivity.this, UcEmailRegisterActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * 初始化事件
     */
    protected void initEvent() {
        //监听输入框
        mInputMobile.setTextWatcher(mMobileWatch);
        // Seeds the region code with RegionCodeUtil's default and labels it with the device
        // locale's country name until the user picks another region.
        mInputMobile.setRegionCode(RegionCodeUtil.getRegionCodeStr(), Locale.getDefault().getDisplayCountry());
        mInputMobile.setRegionCodeOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UcRegisterActivity.this, UcChooseRegionCodeActivity.class);
                // The pick is handled in onActivityResult under REQUEST_CODE_CHOOSE_REGION.
                startActivityForResult(intent, REQUEST_CODE_CHOOSE_REGION);
            }
        });
        // Watchers are attached only after initComponent has looked up the views they read.
        mInputMsgCode.setTextWatcher(mMsgCodeWatch);
        mEtPW.addTextChangedListener(mPwWatch);
        // Both password fields share one watcher, because mHasPw depends on the lengths of both.
        mEtCheckPW.addTextChangedListener(mPwWatch);
        //重新发送验证码
        mInputMsgCode.setResendListener(new InputMsgCodeView.IDoResendCodeListener() {
            @Override
            public void doResend() {
                //判断网络是否正常
                if (!UcComponentUtils.JudgeNetWorkStatus(UcRegisterActivity.this)) {
                    GlobalToast.showToast(UcRegisterActivity.this, R.string.uc_component_network_error, Toast.LENGTH_SHORT);
                } else {
                    // Only emptiness is checked here; a badly formed number is reported by
                    // SendMsgCodeTask from the server's error code.
                    if (TextUtils.isEmpty(mInputMobile.getMobilePhone())) {
                        GlobalToast.showToast(UcRegisterActivity.this, R.string.uc_component_input_mobile, Toast.LENGTH_SHORT);
                    } else {
                        // A fresh task is run on each resend; unlike registration, there is no
                        // check for one already running.
                        SendMsgCodeTask task = new SendMsgCodeTask();
                        task.execute();
                    }
                }
            }
        });

        //注册点击事件
        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard before any toast so the message is not hidden behind it;
                // both nulls are checked because there may be no focused view.
                if (mInputMethodManager != null) {
                    if (getCurrentFocus() != null) {
                        mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    }
                }
                // The raw texts must match exactly, spaces included, before the strength check
                // runs.
                if (!mEtPW.getText().toString().equals(mEtCheckPW.getText().toString())) {
                    GlobalToast.showToast(UcRegisterActivity.this, R.string.uc_component_pw_not_match, Toast.LENGTH_SHORT);
                } else {
                    // checkPassword gets the trimmed text; a positive return is shown directly as
                    // a string resource, and zero or less lets registration go ahead.
                    int rstCode = UcPasswordUtil.checkPassword(mEtPW.getText().toString().trim());
                    if (rstCode > 0) {
                        GlobalToast.showToast(UcRegisterActivity.this, rstCode, Toast.LENGTH_SHORT);
                    } else {
                        if (!UcComponentUtils.JudgeNetWorkStatus(UcRegisterActivity.this)) {
                            GlobalToast.showToast(UcRegisterActivity.this, R.string.uc_component_network_error, Toast.LENGTH_SHORT);
                        } else {
                            //发送注册异步任务，避免重复执行
                            if (mRegisterUserTask == null ||
                                    mRegisterUserTask.getStatus() != RegisterUserTask.Status.RUNNING) {
                                // The field is replaced only when the old task is absent or no
                                // longer RUNNING, so repeated taps during a request start nothing
                                // new.
                                mRegisterUserTask = new RegisterUserTask();
                                mRegisterUserTask.execute();
                            }
                        }
                    }
                }
            }
        });

        //设置生日
        mTvBirthDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the date last stored in mBirthDay; month values are
                // zero-based, as in Calendar.
                DatePickerDialog dateDialog = new DatePickerDialog(v.getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // Stores the picked date in mBirthDay so the next dialog reopens on it.
                        mBirthDay.set(year, month, day);
                        // Formats as day/month/year; picking 5 March 2000 shows 05/03/2000, and
                        // RegisterUserTask sends this exact text as dob.
                        mTvBirthDay.setText(DateUtil.getDateFormatString(mBirthDay.getTimeInMillis(), "dd/MM/yyyy"));
                    }
                }, mBirthDay.get(Calendar.YEAR), mBirthDay.get(Calendar.MONTH), mBirthDay.get(Calendar.DAY_OF_MONTH));
                dateDialog.show();
            }
        });


    }



    /**
     * Handles two request codes: the complete-info result, and the region picker's reply.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // OK and CANCELED are passed on; any other code sets no result. The activity finishes in
        // every case, because the user is already logged in by then.
        if (REQUEST_CODE_COMPLETE_INFO == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                setResult(Activity.RESULT_OK);
            } else if (Activity.RESULT_CANCELED == resultCode) {
                setResult(Activity.RESULT_CANCELED);
            }
            finish();
        } else if (REQUEST_CODE_CHOOSE_REGION == requestCode) {
            // A cancelled pick or a missing Intent leaves the current region untouched.
            if (Activity.RESULT_OK == resultCode && data != null) {
                // A missing extra gives 0, which fails the regionCode > 0 check below, so the
                // region is not changed.
                int regionCode = data.getIntExtra("RegionCode", 0);
                String regionDisplayName = data.getStringExtra("RegionDisplayName");
                if ((regionCode > 0) && !TextUtils.isEmpty(regionDisplayName)) {
                    mInputMobile.setRegionCode(RegionCodeUtil.getRegionCodeStr(regionCode), regionDisplayName);
                    // Mobile validity is checked again because a region change alone fires no text
                    // watcher; the button state is then refreshed from all three flags.
                    mHasMobile = mInputMobile.isMobileValid();
                    if (mBtnNext != null) {
                        mBtnNext.setEnabled(mHasPw && mHasMsgCode && mHasMobile);
                    }
                }
            }
        }
    }

    //注册的AsyncTask
    private class RegisterUserTask extends AsyncTask<Void, Void, User> {
        /**
         * Input values are copied on the UI thread in onPreExecute so doInBackground never reads
         * views.
         */
        private String mMobilePhone;
        private String mPassword;
        private String mMsgCode;
        private String mBirthDay;
        private String mNickName;
        private String mCountryCode;
        /**
         * Set when the account call throws; onPostExecute branches on this rather than on the
         * returned User.
         */
        AccountException exception;

        /**
         * Runs on the UI thread before the background work, so the views can still be read safely
         * here.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //获取输入框
            mMobilePhone = mInputMobile.getMobilePhone();
            mPassword = mEtPW.getText().toString();
            mMsgCode = mInputMsgCode.getMsgCode();
            mBirthDay = mTvBirthDay.getText().toString();
            mNickName = mEtNickName.getText().toString();

            // The selected region code is sent as country_code, or as the last argument in the
            // positional call.
            mCountryCode = mInputMobile.getRegionCode();
        }

        @Override
        protected User doInBackground(Void... params) {
            // Stays null when registerUser throws; in that case exception holds the reason.
            User rst = null;
            try {
                // 印度区域会加上生日、ox等信息
                if (mIsIndia) {
                    // Builds a field map for the India flow; here the password is passed through
                    // the manager proxy's encrypt before going into the map.
                    Map<String, Object> userInfo = new HashMap<>();
                    userInfo.put("mobile", mMobilePhone);
                    userInfo.put("password", UCManager.getInstance().getUCManagerProxy().encrypt(mPassword));
                    userInfo.put("mobile_code", mMsgCode);
                    // org_name and country_code are left out of the map when empty instead of
                    // being sent blank.
                    if (!TextUtils.isEmpty(mOrg)) {
                        userInfo.put("org_name", mOrg);
                    }
                    if (!TextUtils.isEmpty(mCountryCode)) {
                        userInfo.put("country_code", mCountryCode);
                    }

                    // 生日
                    Map orgExinfo = new HashMap();
                    // dob is the birthday TextView's text as shown, in dd/MM/yyyy form once a date
                    // has been picked.
                    orgExinfo.put("dob", mBirthDay);
                    userInfo.put("org_exinfo", orgExinfo);

                    // 昵称
                    userInfo.put("nick_name", mNickName);

                    // nick_name is always put in the map, even when the field is empty.
                    rst = UCManager.getInstance().registerUser(userInfo);
                } else {
                    // Positional form used when the India flow is off; the birthday and extra map
                    // are not sent, and the raw password is passed.
                    rst = UCManager.getInstance().registerUser(mMobilePhone, mPassword, mMsgCode, mOrg, "", "", mNickName, 0L, mCountryCode);
                }
            } catch (AccountException e) {
                exception = e;
            }
            return rst;
        }

        /**
         * Runs on the UI thread; any recorded exception shows a message for its code, and
         * otherwise the success path runs.
         */
        @Override
        protected void onPostExecute(User rst) {
            //判断结果
            if (exception != null) {
                // Logs the code and message before choosing which toast to show.
                LogHandler.d(TAG, "registerUser failed, code = " + exception.getCode().toString());
                LogHandler.d(TAG, "registerUser failed, message = " + exception.getErrorMessage());
                // Four codes get their own messages (invalid argument, phone already registered,
                // SMS expired, SMS invalid); any other code shows the generic failure text.
                if (exception.getCode().equals(Code.INVALID_ARGUMENT)) {
                    GlobalToast.showToast(UcRegisterActivity.this, R.string.uc_component_invalid_argument, Toast.LENGTH_SHORT);
                } else if (exception.getCode().equals(Code.PHONE_HAS_REGISTER)) {
                    GlobalToast.showToast(UcRegisterActivity.this, R.string.uc_component_mobile_has_register, Toast.LENGTH_SHORT);
                } else if (exception.getCode().equals(Code.SMS_EXPIRED)) {
                    GlobalToast.showToast(UcRegisterActivity.this, R.string.uc_component_sms_expired, Toast.LENGTH_SHORT);
                } else if (exception.getCode().equals(Code.SMS_INVALID)) {
                    GlobalToast.showToast(UcRegisterActivity.this, R.string.uc_component_sms_invalid, Toast.LENGTH_SHORT);
                } else {
                    GlobalToast.showToast(UcRegisterActivity.this, R.string.uc_component_reg_fail, Toast.LENGTH_SHORT);
                }
            } else {
                /*
                 * 注册成功后，触发uc注册成功事件消息
                 */
                Log.w("appPerformance", "  UcComponent  uc注册成功事件消息开始 ");
                // The success event carries only the mobile number, under the key mobile.
                MapScriptable map = new MapScriptable();
                map.put("mobile", mMobilePhone);
                AppFactory.instance().triggerEvent(UcRegisterActivity.this, "uc_register_success", map);//通知中枢有参数时
                Log.w("appPerformance", "  UcComponent  end uc注册成功事件消息同步 ");

                // Logs in with the same mobile, untrimmed password and org that were just
                // registered, so the user is signed in without typing them again.
                UCManager.getInstance().login(mMobilePhone, mPassword, mOrg, new LoginCallback() {
                    @Override
                    public void onSuccess(CurrentUser currentUser) {
                        dismissDialog();
                        // When the stored uid differs from the new account's uid, the DAO factory
                        // is switched with withLocal(false) before the new uid is saved.
                        if (PreferencesConfig.getInstance(UcRegisterActivity.this)
                                .getUId() != currentUser.getUser().getUid()) {
                            UCDaoFactory.getInstance().withLocal(false);
                        }
                        // Saves the account, uid and org, and turns on auto-login, so these are
                        // stored before either navigation branch runs.
                        PreferencesConfig.getInstance(UcRegisterActivity.this).setAccount(mMobilePhone);
                        PreferencesConfig.getInstance(UcRegisterActivity.this).setUId(currentUser.getUser().getUid());
                        PreferencesConfig.getInstance(UcRegisterActivity.this).setOrgName(mOrg);
                        PreferencesConfig.getInstance(UcRegisterActivity.this).setAutoLogin(true);
                        //跳转
                        IConfigBean configBean = AppFactory.instance().getConfigManager()
                                .getPageConfigBean("cmp://com.nd.sdp.uc_component/login");
                        // The complete-info step is off unless the login page config sets
                        // open_need_complete_userinfo.
                        boolean isNeedtoComplete = false;
                        if (configBean != null) {
                            isNeedtoComplete = configBean.getPropertyBool("open_need_complete_userinfo", false);

                        }
                        if (isNeedtoComplete) {
                            // The complete-info screen returns through REQUEST_CODE_COMPLETE_INFO,
                            // and its result is passed on from onActivityResult.
                            Intent intent = new Intent(UcRegisterActivity.this, UcCompleteInfoActivity.class);
                            intent.putExtra("complete_info", "register");
                            startActivityForResult(intent, REQUEST_CODE_COMPLETE_INFO);
                        } else {//默认使用方式
                            GlobalToast.showToast(UcRegisterActivity.this, R.string.uc_component_reg_ok, Toast.LENGTH_SHORT);
                            // The activity sets RESULT_OK and finishes only once afterLogin calls
                            // back.
                            UcComponentUtils.afterLogin(UcRegisterActivity.this, new OnAfterLoginListener() {
                                @Override
                                public void onAfterLogin(Context context) {
                                    setResult(Activity.RESULT_OK);
                                    finish();
                                }
                            });
                        }

                    }

                    // A cancelled login only clears the dialog; the account stays registered and
                    // the screen stays open.
                    @Override
                    public void onCanceled() {
                        dismissDialog();
                    }

                    @Override
                    public void onFailed(AccountException e) {
                        // Login failure after a successful registration shows the manager's error
                        // message; the user stays on this screen.
                        dismissDialog();
                        GlobalToast.showToast(UcRegisterActivity.this, UcComponentUtils.getErrorMessage(UcRegisterActivity.this, e), Toast.LENGTH_SHORT);
                    }
                });
            }


        }

    }

    //发送短信的AsyncTask
    private class SendMsgCodeTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Number and region are copied on the UI thread for the background request.
         */
        private String mMobilePhone;
        private String mCountryCode;
        AccountException exception;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //获取输入框
            mMobilePhone = mInputMobile.getMobilePhone();
            mCountryCode = mInputMobile.getRegionCode();
        }

        @Override
        protected Boolean doInBackground(Void... arg0) {
            // Starts false, so an exception leaves the result false and onPostExecute takes an
            // error branch.
            boolean rstSendSMSCodeToUser = false;
            try {
                // Requests a code of the REGISTER type for the snapshotted number, org and region.
                rstSendSMSCodeToUser = UCManager.getInstance().sendSMSCodeToUser(mMobilePhone, mOrg, SMSOpType.REGISTER, mCountryCode);
            } catch (AccountException e) {
                exception = e;
            }
            return rstSendSMSCodeToUser;
        }

        /**
         * Three cases: false with no exception shows the generic send failure, false with an
         * exception shows a message chosen by its code, and true resets the timer and shows the
         * tip.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            //判断结果
            if (!result && exception == null) {
                GlobalToast.showToast(UcRegisterActivity.this, R.string.uc_component_send_msg_fail, Toast.LENGTH_SHORT);
            } else if (!result) {
                LogHandler.d(TAG, "sendSMSCodeToUser failed, code = " + exception.getCode().toString());
                LogHandler.d(TAG, "sendSMSCodeToUser failed, message = " + exception.getErrorMessage());
                // Each known code maps to its own message; codes not listed fall back to the
                // generic send failure.
                if (exception.getCode().equals(Code.REQUIRE_ARGUMENT)) {
                    GlobalToast.showToast(UcRegisterActivity.this, R.string.uc_component_input_mobile, Toast.LENGTH_SHORT);
                } else if (exception.getCode().equals(Code.INVALID_ARGUMENT)) {
                    GlobalToast.showToast(UcRegisterActivity.this, R.string.uc_component_invalid_argument, Toast.LENGTH_SHORT);
                } else if (exception.getCode().equals(Code.PHONE_NUMBER_FORMAT_INVALID)) {
                    GlobalToast.showToast(UcRegisterActivity.this, R.string.uc_component_mobile_incorrect, Toast.LENGTH_SHORT);
                } else if (exception.getCode().equals(Code.ORG_NOT_EXIST)) {
                    GlobalToast.showToast(UcRegisterActivity.this, R.string.uc_component_org_not_exist, Toast.LENGTH_SHORT);
                } else if (exception.getCode().equals(Code.PHONE_HAS_REGISTER)) {
                    GlobalToast.showToast(UcRegisterActivity.this, R.string.uc_component_mobile_has_register, Toast.LENGTH_SHORT);
                } else if (exception.getCode().equals(Code.USER_NOT_EXIST)) {
                    GlobalToast.showToast(UcRegisterActivity.this, R.string.uc_component_user_not_exist, Toast.LENGTH_SHORT);
                } else if (exception.getCode().equals(Code.SMS_SEND_FAILURE)) {
                    GlobalToast.showToast(UcRegisterActivity.this, R.string.uc_component_sms_send_failure, Toast.LENGTH_SHORT);
                } else if (exception.getCode().equals(Code.SMS_TYPE_INVALID)) {
                    GlobalToast.showToast(UcRegisterActivity.this, R.string.uc_component_sms_type_invalid, Toast.LENGTH_SHORT);
                } else {
                    GlobalToast.showToast(UcRegisterActivity.this, R.string.uc_component_send_msg_fail, Toast.LENGTH_SHORT);
                }
            } else {
                if (mInputMsgCode != null) {
                    // Calls resetTimer on the code view after a successful send; the null check
                    // covers a task finishing after onDestroy has cleared the field.
                    mInputMsgCode.resetTimer();
                }
                if (mTvTip != null) {
                    // The tip text is the SMS tip string, a space, then the number, with the
                    // number's length passed along; an 11-digit number passes 11.
                    mTvTip.setText(UcComponentUtils.processTip(UcRegisterActivity.this,
                            getResources().getString(R.string.uc_component_sms_tip) + " " + mMobilePhone,
                            mMobilePhone.length()));
                    mTvTip.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Treats four or more characters as a code; "123" leaves the button disabled, while "1234"
     * counts if the other two flags are set.
     */
    private TextWatcher mMsgCodeWatch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() >= 4) {
                mHasMsgCode = true;
            } else {
                mHasMsgCode = false;
            }

            if (mBtnNext != null) {
                mBtnNext.setEnabled(mHasPw && mHasMsgCode && mHasMobile);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    };

    /**
     * Validity comes from InputMobileView.isMobileValid(), so rules about format and region live
     * in that view.
     */
    private TextWatcher mMobileWatch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mHasMobile = mInputMobile.isMobileValid();
            if (mBtnNext != null) {
                mBtnNext.setEnabled(mHasPw && mHasMsgCode && mHasMobile);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    };

    /**
     * Removes a Chinese character typed at the end of either password field, and otherwise
     * recomputes mHasPw from both lengths.
     */
    private TextWatcher mPwWatch = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Both texts are read on every change because the flag depends on both fields,
            // whichever one fired.
            String tmpPW = mEtPW.getText().toString();
            String tmpChkPW = mEtCheckPW.getText().toString();

            // Only the last character is tested; if it is Chinese it is removed, and the setText
            // call fires this watcher again, which then reaches the length branch.
            if (!TextUtils.isEmpty(tmpPW) && UcComponentUtils.isChinese(tmpPW.substring(tmpPW.length() - 1, tmpPW.length()))) {
                if (tmpPW.length() > 1) {
                    mEtPW.setText(tmpPW.substring(0, tmpPW.length() - 1));
                    // Puts the cursor at the end of the shortened text; for "abc中", the text
                    // becomes "abc" and the cursor goes to 3.
                    mEtPW.setSelection(tmpPW.length() - 1);
                } else {
                    mEtPW.setText("");
                }
            } else if (!TextUtils.isEmpty(tmpChkPW) && UcComponentUtils.isChinese(tmpChkPW.substring(tmpChkPW.length() - 1, tmpChkPW.length()))) {
                // Same trailing-character removal for the confirm field, checked only when the
                // first field's last character was not Chinese.
                if (tmpChkPW.length() > 1) {
                    mEtCheckPW.setText(tmpChkPW.substring(0, tmpChkPW.length() - 1));
                    mEtCheckPW.setSelection(tmpChkPW.length() - 1);
                } else {
                    mEtCheckPW.setText("");
                }
            } else {
                // Both fields must reach the minimum; "abcdef" with "abc" leaves mHasPw false.
                // Whether the two match is checked only on tap.
                if (tmpPW.length() >= PW_MIN_LENGTH && tmpChkPW.length() >= PW_MIN_LENGTH) {
                    mHasPw = true;
                } else {
                    mHasPw = false;
                }
                if (mBtnNext != null) {
                    mBtnNext.setEnabled(mHasPw && mHasMsgCode && mHasMobile);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Created lazily by showDialog and reused; dismissDialog tolerates it never having been
     * created.
     */
    private ProgressDialog loginDialog;

    /**
     * Does nothing when the dialog has never been created, so login callbacks can call it at any
     * time.
     */
    private void dismissDialog() {
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
    }

    /**
     * Creates the progress dialog with the login message on first use, then shows the same
     * instance each later time.
     */
    private void showDialog() {
        if (loginDialog == null) {
            loginDialog = new ProgressDialog(this);
            loginDialog.setMessage(getString(R.string.uc_component_login_login));
        }
        loginDialog.show();
    }

    /**
     * Hides the keyboard and clears view and task references; the try block lets super.onDestroy
     * run even if a step throws, and the watchers' null checks on mBtnNext cover later callbacks.
     */
    @Override
    protected void onDestroy() {
        try {
            //隐藏键盘
            if (mInputMethodManager != null) {
                if (getCurrentFocus() != null) {
                    mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
            }

            mInputMsgCode = null;
            mInputMobile = null;
            mBtnNext = null;

            mTvTip = null;
            mInputMethodManager = null;
            mRegisterUserTask = null;
            mEtPW = null;
            mEtCheckPW = null;
            mOrg = null;

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
