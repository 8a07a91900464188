/*
 * Runs the account-and-password login screen of the user-center component, plus optional
 * third-party logins. Configuration is read before the layout is inflated; the views are then
 * wired, and a local broadcast receiver is registered last. Password login runs through
 * loginListener, which either calls UCManager with a SessionResult that refreshLoginSession
 * fetches on every resume, or POSTs to a configured take-over URL. Once the session's op count
 * reaches OP_COUNT_NEED_IDENTIFY_CODE, an identify-code image must be loaded and answered.
 * Successful logins store account data in PreferencesConfig and end in successLogin, which may
 * open an identity chooser before finishing.
 */
package com.nd.sdp.uc.ui.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.smartcan.vorg.VORGManager;
import com.nd.sdp.uc.R;
import com.nd.sdp.uc.UcComponent;
import com.nd.sdp.uc.ui.GlobalToast;
import com.nd.sdp.uc.ui.view.CustomRelativeLayoutView;
import com.nd.sdp.uc.ui.view.ThirdLoginViewPager;
import com.nd.sdp.uc.utils.EventAnalyzeUtil;
import com.nd.sdp.uc.utils.OnAfterLoginListener;
import com.nd.sdp.uc.utils.PreferencesConfig;
import com.nd.sdp.uc.utils.UcComponentUtils;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.LoginCallback;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.dao.UCDaoFactory;
import com.nd.smartcan.accountclient.model.SessionResult;
import com.nd.smartcan.accountclient.proxy.UCSessionType;
import com.nd.smartcan.accountclient.thirdLogin.common.ErrorParamException;
import com.nd.smartcan.accountclient.thirdLogin.common.ThirdLoginParam;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdLoginParam;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.commons.util.helper.ExecutorsHelper;
import com.nd.smartcan.commons.util.language.MapHelper;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.RequestCommand;
import com.nd.smartcan.selfimageloader.CsImageLoader;
import com.nd.smartcan.selfimageloader.core.CsDisplayImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户中心登录页面
 *
 */
public class UcLoginActivity extends UcBaseActivity implements CustomRelativeLayoutView.OnSizeChangedListener {
    private static final String TAG = "UcLoginActivity";
    /**
     * Request code for UcRegisterActivity; onActivityResult finishes this screen when that
     * activity returns RESULT_OK with this code.
     */
    private static final int REQUEST_CODE_REGISTER = 1;

    /**
     * Local broadcast actions handled in initLocalBroadcast: other screens can finish this
     * activity, or dismiss or show its progress dialog, without holding a reference to it.
     */
    public static final String ACTION_FINISH_ACTIVITY = "com.nd.sdp.uc.ui.activity.action.FINISH_UC_LOGIN_ACTIVITY";
    public static final String ACTION_DISMISS_DIALOG = "com.nd.sdp.uc.ui.activity.action.DISMISS_UC_LOGIN_DIALOG";
    public static final String ACTION_SHOW_DIALOG = "com.nd.sdp.uc.ui.activity.action.SHOW_UC_LOGIN_DIALOG";

    /**
     * Set in initLocalBroadcast; onDestroy unregisters mReceiver through this manager and then
     * nulls the receiver.
     */
    private LocalBroadcastManager mLocalBroadcastManager = null;
    private BroadcastReceiver mReceiver = null;

    //登录账号输入框
    private EditText mCetAccount;
    private Button mBtnLogin;
    private TextView mTvForgetPsw, mTvRegister, mTvLoginOrg, mTvChooseOrg;
    private LinearLayout mRegisterLayout, mThirdLoginLayout;
    private ImageView mIvLogo, mIvShowPassword;
    private ImageView mIvDeleteAccount, mIvDeletePsw;
    /**
     * Toggled by taps on mIvShowPassword; false means etPsw is masked, which is the state applied
     * when the screen is built.
     */
    private boolean mIsShowPassword = false;
    /**
     * Starts as the page's auto_login property and is then ANDed in findComponents with the stored
     * auto-login flag, so both must be true; onResume also requires a non-empty mUid.
     */
    private boolean mAutoLogin = false;
    /**
     * When true, successLogin loads the org nodes in the background before deciding between the
     * identity chooser and the normal after-login path.
     */
    private boolean mOpenChooseIdentity = false;
    /**
     * Account text prefilled into mCetAccount: the page's user_name property, or the last saved
     * account when that is blank.
     */
    private String mUid = "";
    /**
     * The component's "org" property. It is the org used for password login when no org has been
     * chosen, and it is always passed to third-party login.
     */
    private String mOrg = "";
    /**
     * Static, so a value set through setChooseOrgName before the activity is created is kept, and
     * findComponents then skips reloading it from preferences.
     */
    private static String mChooseOrgName = "";
    /**
     * Static companion of mChooseOrgName; it is the text shown in mTvLoginOrg and is saved to
     * preferences after a password login.
     */
    private static String mChooseOrgFullName = "";
    /**
     * The component's v_org property. When non-empty, a previous org choice may be restored, and
     * VORGManager is given the uid after each login.
     */
    private String mVOrg = "";
    /**
     * Node id from component config; -1 is the fallback handed to the parser. Only values above 0
     * are sent as extra_info in the mIvWeChatLogin branch, though every other third-party login
     * receives it as is.
     */
    private long mOrgNodeId = -1;
    /**
     * When true, the agreement row is visible; loginListener refuses to log in while its checkbox
     * is unchecked.
     */
    private boolean mShowUserAgreement = false;
    private String mShowUserAgreementUrl = "";
    /**
     * An empty value hides mTVCustomerServicePhone; otherwise the number is appended to the label
     * and opens a dial dialog on tap.
     */
    private String mCustomerServicePhone = "";
    private boolean mShowPasswordSwitch = false;
    /** 是否跳转微信登录，微信登录时使用 */
    private boolean mIsGotoWeChatLogin = false;

    /** 是否显示选择团队开关 */
    private boolean mShowChooseOrg = false;

    /** 是否开启游客模式 */
    private boolean mOpenGuestMode = false;

    /** 忘记密码页面uri */
    private String mForgetPasswordUri = "";
    /** 注册页面uri */
    private String mRegisterUri = "";

    /**
     * Used only to hide the soft keyboard when login is clicked; set to null in onDestroy.
     */
    private InputMethodManager mInputMethodManager;
    /**
     * PAGE_NAME是数据分析所使用的标识
     */
    private String PAGE_NAME = getClass().getSimpleName();

    private CustomRelativeLayoutView mRootLayout;
    private RelativeLayout mRegAndForgetLayout;
    private View mVWLogo;

    /**
     * Read in findComponents, which runs before super.onCreate, so the requested orientation is
     * fixed before the layout is inflated.
     */
    private boolean mIsLandscape = false;
    /**
     * Preset password from page config, written into etPsw; initComponents clears the field again
     * when the intent extra is_show_password is false.
     */
    private String mPsw = "";

    /** 接管登录接口地址 */
    private String mTakeOverLoginUrl = "";
    /** 接管登录时的app_key */
    private String mTakeOverAppKey = "";
    /** 接管登录的app_secret */
    private String mTakeOverAppSecret = "";

    /**
     * Created at runtime by initThirdLoginView only for configured platforms, so any of them may
     * stay null; thirdLoginListener picks the platform by comparing the clicked view to these
     * references.
     */
    private ImageView mIvQQLogin, mIvWeiboLogin, mIvWeChatLogin, mIvTwitterLogin, mIvFacebookLogin;
    /**
     * Created lazily by showDialog and reused for every later show; it cannot be cancelled by the
     * user, so each flow must call dismissDialog itself.
     */
    private ProgressDialog loginDialog;
    /**
     * Holds the rows of third-party login entries built in initThirdLoginView, at most three
     * entries per row.
     */
    private ThirdLoginViewPager mThirdLoginViewPager;
    private View mVWReadAndAcceptUserAgreement;
    private TextView mTVReadAndAcceptUserAgreement, mTVCustomerServicePhone;
    private CheckBox mCBReadAndAcceptUserAgreement;
    /**
     * Value of the open_third_login page property; onSizeChange restores mThirdLoginLayout only
     * when this is true.
     */
    private boolean mIsShowThirdLogin;
    /**
     * Shown when the current session's op count is at least OP_COUNT_NEED_IDENTIFY_CODE and hidden
     * below it; the image view reloads the code when tapped.
     */
    private View mIdentifyCodeLayout;
    private EditText mEdtIdentifyCode;
    private ImageView mImgIdentifyCode;
    // 使用邮箱注册账号
    private boolean mOpenRegisterAccountByEmail = false;

    /**
     * Writes the static field shared by all instances; findComponents keeps a non-empty value
     * instead of loading the stored choice.
     */
    public static void setChooseOrgName (String chooseOrgName) {
        mChooseOrgName = chooseOrgName;
    }

    /**
     * Paired with setChooseOrgName; initComponents shows this value in mTvLoginOrg.
     */
    public static void setChooseOrgFullName (String chooseOrgFullName) {
        mChooseOrgFullName = chooseOrgFullName;
    }

    /** 登录操作次数达到此值时需要输入验证码 */
    final static public int OP_COUNT_NEED_IDENTIFY_CODE = 3;

    /**
     * Steps must keep this order: findComponents sets mIsLandscape before the orientation is
     * requested; initComponents needs the inflated layout; and the receiver is registered last
     * because one of its actions writes to mTvLoginOrg.
     */
    @Override
	public void onCreate(Bundle savedInstanceState) {
        Logger.i(TAG, "UcLoginActivity-------------------onCreate------------------------");
        Log.w("appPerformance", "  UcLoginActivity  onCreate ");

        // Reads only component, page and preference data here, so it is safe to call before any
        // view exists.
        findComponents();

        //设置屏幕的横竖屏显示方向
        int screenOrientation = mIsLandscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        Logger.d(TAG, "screenOrientation=" + screenOrientation);
        // Applies the orientation chosen from the uc_is_landscape page property before
        // super.onCreate, so the layout is inflated for that orientation.
        if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

		super.onCreate(savedInstanceState);
		setContentView(R.layout.uc_component_activity_main);
        setTitle(R.string.uc_component_login);
        Log.w("appPerformance", "  end UcLoginActivity  setContentView ");

        // Looks up views from uc_component_activity_main, so it must come after setContentView.
        initComponents();
		UcComponentUtils.useDataAnalytics(this);
        // Registered after initComponents because the IM_RETURN_SELECT_ORG action updates
        // mTvLoginOrg.
        initLocalBroadcast();
        Log.w("appPerformance", "  end UcLoginActivity  onCreate ");
	}

    /**
     * Sends onPageEnd with PAGE_NAME, matching the onPageStart that onResume sends, followed by a
     * plain onpause event.
     */
    @Override
    public void onPause() {
        super.onPause();
        // 数据统计API
		UcComponentUtils.sentDataAnalyticsEvent(this,"onPageEnd",PAGE_NAME);
		UcComponentUtils.sentDataAnalyticsEvent(this, "onpause", null);
    }

    /**
     * Static listener for the agreement checkbox. A CheckBox toggles before its click listener
     * runs, so isChecked false here means the user has just unticked it. The dialog then decides
     * the final state: the negative button and cancelling both tick it again, while the positive
     * button leaves it unticked.
     */
    final static class ClickCBReadAndAcceptUserAgreement implements View.OnClickListener{
        private Context mContext;
        private CheckBox mCBReadAndAcceptUserAgreement;

        public ClickCBReadAndAcceptUserAgreement(Context context, CheckBox cbReadAndAcceptUserAgreement) {
            mContext = context;
            mCBReadAndAcceptUserAgreement = cbReadAndAcceptUserAgreement;
        }

        @Override
        public void onClick(View v) {
            // Ticking the box needs no confirmation; only an untick opens the dialog.
            if (!mCBReadAndAcceptUserAgreement.isChecked()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(mContext, android.R.style.Theme_Holo_Light_Dialog));
                builder.setMessage(R.string.uc_component_user_agreement_tip);
                builder.setTitle(R.string.uc_component_user_agreement);
                // Leaves the box unticked, so any login attempt is refused with the agreement tip
                // toast.
                builder.setPositiveButton(R.string.uc_component_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                // Re-ticks the box, which undoes the untick that opened this dialog.
                builder.setNegativeButton(R.string.uc_component_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mCBReadAndAcceptUserAgreement.setChecked(true);
                        dialog.dismiss();
                    }
                });
                // Back key or touch outside behaves like the negative button, re-ticking the box.
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        mCBReadAndAcceptUserAgreement.setChecked(true);
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        }
    }

    /**
     * The mIvWeChatLogin branch shows the progress dialog, sets mIsGotoWeChatLogin and starts an
     * external activity with no callback that would dismiss the dialog. That dialog is therefore
     * dismissed here when this screen stops, and the flag is reset so later stops do not repeat
     * it.
     */
    @Override
    protected void onStop () {
        super.onStop();

        if (mIsGotoWeChatLogin) {
            dismissDialog();
            mIsGotoWeChatLogin = false;
        }
    }

    /**
     * Cancels a pending session fetch, clears both text fields, releases view references and
     * dismisses the dialog before dropping it, then unregisters the receiver. Any exception is
     * only logged, so super.onDestroy always runs.
     */
    @Override
    protected void onDestroy() {
		try {
            // A cancelled AsyncTask does not reach onPostExecute, so a late session result cannot
            // touch views nulled below.
            if (mAsyncTask != null) {
                mAsyncTask.cancel(true);
                mAsyncTask = null;
            }
            mBtnLogin = null;
            mTvChooseOrg = null;
            mTvLoginOrg = null;
            if (null != mCetAccount){
				mCetAccount.setText("");
				mCetAccount = null;
			}
            if (null != etPsw){
                etPsw.setText("");
                etPsw = null;
            }
            mIvLogo = null;
            mIvDeleteAccount = null;
            mIvDeletePsw = null;
            mTvForgetPsw = null;
            mTvRegister = null;
            mRootLayout = null;
            mRegAndForgetLayout = null;
            mRegisterLayout = null;
            mThirdLoginLayout = null;
            mIvQQLogin = null;
            mIvWeiboLogin = null;
            mIvWeChatLogin = null;
            mIvTwitterLogin = null;
            mIvFacebookLogin = null;
            mUid = null;
            // Must come before loginDialog is set to null, otherwise a showing dialog could no
            // longer be dismissed.
            dismissDialog();
            loginDialog = null;
            mOrg = null;
            mInputMethodManager = null;
            // mReceiver is non-null only after initLocalBroadcast ran, so unregistering is skipped
            // when registration never happened.
            if (null != mReceiver){
                mLocalBroadcastManager.unregisterReceiver(mReceiver);
                mReceiver = null;
            }
		} catch (Exception e){
			Logger.w(TAG, "onDestroy:" + Log.getStackTraceString(e));
		}

		super.onDestroy();
	}

    /**
	 * 读取组件配置及登录页配置
	 */
	private void findComponents() {
        // If the component is missing, mOrg and mVOrg stay "", mOrgNodeId stays -1, and guest mode
        // and identity choice stay off.
        ComponentBase component = AppFactory.instance().getComponent("com.nd.sdp.uc_component");
        if (component != null) {
            mOrg = component.getProperty("org", "");
            mVOrg = component.getProperty("v_org", "");
            // The node id is read from the component config bean rather than through getProperty.
            mOrgNodeId = StringUtils.parseStringToLong(component.getComponentConfigBean().getProperty("org_node_id", ""), -1);
            mOpenGuestMode = component.getPropertyBool("open_guest_mode", false);
            Logger.d(TAG, "OpenGuestMode = " + mOpenGuestMode);

            //是否开启选择身份功能
            mOpenChooseIdentity = component.getPropertyBool("open_choose_identity", false);
        } else {
            Logger.e(TAG, "AppFactory.instance().getComponent(\"com.nd.sdp.uc_component\")为空");
        }

        // The Boolean values below are unboxed into boolean fields, so show_choose_org,
        // auto_login, show_user_agreement, show_password_switch and uc_is_landscape must be
        // present in this map.
        Map<String, Object> map = UcComponentUtils.getPropertiesFromLoginPage();

        mUid = (String)map.get("user_name");
        mPsw = (String)map.get("password");
        mAutoLogin = (Boolean)map.get("auto_login");
        mShowChooseOrg = (Boolean)map.get("show_choose_org");
        mForgetPasswordUri = (String)map.get("on_reset_password_button_click");
        mRegisterUri = (String)map.get("on_account_register_button_click");
        mShowUserAgreement = (Boolean)map.get("show_user_agreement");
        mShowUserAgreementUrl = (String)map.get("user_agreement_url");
        mCustomerServicePhone = (String)map.get("customer_service_phone");
        mShowPasswordSwitch = (Boolean)map.get("show_password_switch");
        mIsLandscape = (Boolean)map.get("uc_is_landscape");

        // Missing take-over keys become "", and an empty take-over URL makes loginListener use the
        // session-based login.
        mTakeOverLoginUrl = MapHelper.getStringValueByKey(map, "take_over_login_url_android", "");
        mTakeOverAppKey = MapHelper.getStringValueByKey(map, "take_over_app_key_android", "");
        mTakeOverAppSecret = MapHelper.getStringValueByKey(map, "take_over_app_secret_android", "");

        // The login page config; this method reads only the register-by-email flag from it. That
        // flag decides which activity the forget-password link opens.
        IConfigBean uibean = AppFactory.instance().getConfigManager().getPageConfigBean("cmp://com.nd.sdp.uc_component/login");
        if (uibean != null) {
            mOpenRegisterAccountByEmail = uibean.getPropertyBool("open_register_account_by_email", false);
        }

        // A blank or whitespace-only user_name falls back to the account saved after the last
        // successful login.
        if (mUid == null || TextUtils.isEmpty(mUid.trim())){
            //若账号为空，获取上一次登录的账号
            mUid = PreferencesConfig.getInstance(this).getAccount("");
        }

        //是否自动登录
        mAutoLogin = PreferencesConfig.getInstance(this).isAutoLogin(true) && mAutoLogin;

        //获取上次选择的团队
        if (!TextUtils.isEmpty(mVOrg) && mShowChooseOrg) {
            // A stored org choice is restored only when v_org is configured and the choose-org row
            // is shown. It is also skipped when a name is already set statically. Example: stored
            // v_org "a" and current v_org "b" keep the choice empty; stored v_org "" or "b"
            // restores it.
            String vorg = PreferencesConfig.getInstance(this).getVOrgName();
            if (TextUtils.isEmpty(mChooseOrgName) && (TextUtils.isEmpty(vorg) || TextUtils.equals(mVOrg, vorg))) {
                mChooseOrgName = PreferencesConfig.getInstance(this).getChooseOrgName();
                mChooseOrgFullName = PreferencesConfig.getInstance(this).getChooseOrgFullName();
            }
        }

	}

	/**
	 * Password field, assigned in initComponents and read by setShowPassword, setDeleteView and
	 * loginListener.
	 */
	private EditText etPsw;

	/**
	 * Runs once after setContentView. It binds views, applies page properties, attaches all
	 * listeners and builds the third-party login pager.
	 */
	private void initComponents() {
        mBtnLogin = (Button) this.findViewById(R.id.btn_login);
        mTvChooseOrg = (TextView) this.findViewById(R.id.choose_org);
        mTvLoginOrg =  (TextView) this.findViewById(R.id.login_org);
        // Shows the chosen full org name that findComponents restored or that setChooseOrgFullName
        // set; the row is hidden unless show_choose_org is on.
        mTvLoginOrg.setText(mChooseOrgFullName);
        mTvLoginOrg.setVisibility(mShowChooseOrg ? View.VISIBLE : View.GONE);
        //选择团队文字及按钮可见性，false不可见，true可见
        mTvChooseOrg.setVisibility(mShowChooseOrg ? View.VISIBLE : View.GONE);

        mCetAccount = (EditText)this.findViewById(R.id.login_account);
        // Moves the cursor to the end of the prefilled account so typing appends to it.
        if (!TextUtils.isEmpty(mUid)) {
			mCetAccount.setText(mUid);
			mCetAccount.setSelection(mCetAccount.getText().length());
		}
        etPsw = (EditText) findViewById(R.id.etPsw);
        etPsw.setText(mPsw);

        mVWLogo = findViewById(R.id.vw_login_img);
        mIvLogo = (ImageView)this.findViewById(R.id.login_img);
        mIvDeleteAccount = (ImageView)this.findViewById(R.id.delete_account);
        mIvDeletePsw = (ImageView) findViewById(R.id.delete_psw);
        mTvForgetPsw = (TextView)this.findViewById(R.id.tv_forget_psw);
        mTvRegister = (TextView)this.findViewById(R.id.tv_register);
        mRootLayout = (CustomRelativeLayoutView)this.findViewById(R.id.root_layout);
        mRegAndForgetLayout = (RelativeLayout) this.findViewById(R.id.reg_and_forget_layout);
        mRegisterLayout = (LinearLayout) this.findViewById(R.id.register_layout);
        mThirdLoginLayout = (LinearLayout) this.findViewById(R.id.third_login_layout);
        // onSizeChange uses this to hide the logo and lower rows when the layout shrinks.
        mRootLayout.setOnSizeChangedListener(this);

        mThirdLoginViewPager = (ThirdLoginViewPager) findViewById(R.id.third_login_view_pager);
        mVWReadAndAcceptUserAgreement = findViewById(R.id.vw_read_and_accept_user_agreement);
        mCBReadAndAcceptUserAgreement = (CheckBox) findViewById(R.id.cb_read_and_accept_user_agreement);
        mTVReadAndAcceptUserAgreement = (TextView) findViewById(R.id.tv_read_and_accept_user_agreement);
        mTVCustomerServicePhone = (TextView) findViewById(R.id.tv_customer_service_phone);
        mIvShowPassword = (ImageView) findViewById(R.id.iv_show_password);

        mIdentifyCodeLayout = findViewById(R.id.identify_code_layout);
        mEdtIdentifyCode = (EditText) findViewById(R.id.edt_identify_code);
        mImgIdentifyCode = (ImageView) findViewById(R.id.img_identify_code);

        // The action bar stays visible only in guest mode; otherwise it is hidden.
        if (getSupportActionBar() != null) {
            //若未打开游客模式，隐藏ActionBar
            if (!mOpenGuestMode)
                getSupportActionBar().hide();
        }
        //登录按钮监听
        mBtnLogin.setOnClickListener(loginListener);

        mCetAccount.setTypeface(Typeface.DEFAULT);
        etPsw.setTypeface(Typeface.DEFAULT);

        //设置页面属性，可由属性面板设置部分特定的属性
        applyPageProperties();
        // Sets the clear icons from the current text and focus, so it must run after the account
        // and password have been prefilled.
        setDeleteView();

        // A configured forget-password URI takes priority. Without one,
        // mOpenRegisterAccountByEmail selects UcResetPasswordAccountActivity over
        // UcFindPasswordActivity.
        mTvForgetPsw.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //forget password
                if (!TextUtils.isEmpty(mForgetPasswordUri)) {
                    AppFactory.instance().goPage(UcLoginActivity.this,mForgetPasswordUri);
                } else {
                    if (mOpenRegisterAccountByEmail) {
                        Intent intent = new Intent();
                        intent.setClass(UcLoginActivity.this, UcResetPasswordAccountActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(UcLoginActivity.this, UcFindPasswordActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });

        // Only the built-in UcRegisterActivity is started for a result; a page opened through
        // mRegisterUri cannot trigger the finish in onActivityResult.
        mTvRegister.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //用户注册
                if (!TextUtils.isEmpty(mRegisterUri)) {
                    AppFactory.instance().goPage(UcLoginActivity.this,mRegisterUri);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(UcLoginActivity.this, UcRegisterActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_REGISTER);
                }
            }
        });

        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        //是否显示密码来登陆
        boolean isShowPassword = getIntent().getBooleanExtra("is_show_password", true);
        // The intent extra defaults to true; false clears any preset password so the user has to
        // type it.
        if(!isShowPassword) {
            etPsw.setText("");
        }

        // The chosen org comes back through the IM_RETURN_SELECT_ORG local broadcast handled in
        // initLocalBroadcast.
        mTvChooseOrg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //触发选择团队事件，由外部处理团队选择
                AppFactory.instance().triggerEvent(UcLoginActivity.this,"im_select_org",null);
            }
        });

        initThirdLoginView();
        mVWReadAndAcceptUserAgreement.setVisibility(mShowUserAgreement ? View.VISIBLE : View.GONE);
        // Opens the configured agreement URL; if user_agreement_url is empty, goPage receives an
        // empty string.
        mTVReadAndAcceptUserAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppFactory.instance().goPage(v.getContext(), mShowUserAgreementUrl);
            }
        });
        mCBReadAndAcceptUserAgreement.setOnClickListener(new ClickCBReadAndAcceptUserAgreement(this, mCBReadAndAcceptUserAgreement));
        // The label gets the phone number appended, and only the number is coloured. Example: a
        // 5-character label plus an 11-digit number spans indexes 5 to 16.
        if (!TextUtils.isEmpty(mCustomerServicePhone)) {
            mTVCustomerServicePhone.setVisibility(View.VISIBLE);
            String msg = getString(R.string.uc_component_customer_service);
            int start = msg.length();
            msg += mCustomerServicePhone;
            SpannableString sp = new SpannableString(msg);
            int end = sp.length();
            sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.skin_uc_component_input_msg_code_get_msg_code_text_color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTVCustomerServicePhone.setText(sp);
            mTVCustomerServicePhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(UcLoginActivity.this, android.R.style.Theme_Holo_Light_Dialog));
                    builder.setMessage(mCustomerServicePhone);
                    builder.setTitle(R.string.uc_component_customer_service_phone);
                    builder.setPositiveButton(R.string.uc_component_call, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // ACTION_DIAL only opens the dialer with the number filled in; the
                            // user still places the call.
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mCustomerServicePhone));
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton(R.string.uc_component_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            });
        } else {
            mTVCustomerServicePhone.setVisibility(View.GONE);
        }
        // The switch is visible only when show_password_switch is on; setShowPassword applies the
        // initial masked state in either case.
        mIvShowPassword.setVisibility(mShowPasswordSwitch ? View.VISIBLE : View.GONE);
        setShowPassword(mIsShowPassword);
        mIvShowPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsShowPassword = !mIsShowPassword;
                setShowPassword(mIsShowPassword);
            }
        });

        // Tapping the code image reloads it, or fetches a new session when the current one does
        // not need a code.
        mImgIdentifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshIdentifyCode();
            }
        });
	}

    /**
     * Changing the transformation method resets the cursor, so the selection is saved first and
     * restored after. A null method shows plain text.
     */
    private void setShowPassword(boolean isShowPassword) {
        mIvShowPassword.setSelected(isShowPassword);
        int start = etPsw.getSelectionStart();
        int end = etPsw.getSelectionEnd();
        etPsw.setTransformationMethod(isShowPassword ? null : new PasswordTransformationMethod());
        etPsw.setSelection(start, end);
    }

    /**
     * Fires the uc_component_account_check event synchronously and collects one result map per
     * handler. Each map whose result is not "true" adds its non-empty message, and the messages
     * are joined with CRLF. Example: two failing handlers with "A" and "B" give "A\r\nB". A
     * failure without a message adds nothing, so it does not block login. Null maps or an
     * exception yield "", which means the account passes.
     */
    private String accountCheck(String account) {
        String result = "";

        try {
            MapScriptable param = new MapScriptable();
            param.put("account", account);
            MapScriptable[] maps = AppFactory.instance().triggerEventSync(this, "uc_component_account_check", param);
            Logger.d(TAG, "accountCheck triggerEventSync result="+Arrays.toString(maps));
            if (null != maps) {
                for (MapScriptable map : maps) {
                    // A missing result key counts as true, so handlers need to report only
                    // failures.
                    boolean r = getMapBoolean(map, "result", true);
                    if (!r) {
                        String msg = getMapStr(map, "message", "");
                        if (!TextUtils.isEmpty(msg)) {
                            if (!TextUtils.isEmpty(result)) {
                                result += "\r\n";
                            }
                            result += msg;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, "accountCheck:" + e.getMessage());
        }
        return result;
    }

    /**
     * Returns def when the map is null, the key is absent or the value is null; any other value is
     * converted with String.valueOf.
     */
    private static String getMapStr(Map map, Object key, String def) {
        String result = def;
        Object res = getMapValue(map, key, def);
        if (null != res) {
            result = String.valueOf(res);
        }
        return result;
    }

    /**
     * Boolean.parseBoolean is true only for "true" in any case, so values such as "yes" or 1 read
     * as false; the default reaches it as "true" or "false".
     */
    private static boolean getMapBoolean(Map map, Object key, boolean def) {
        return Boolean.parseBoolean(getMapStr(map, key, String.valueOf(def)));
    }

    /**
     * Returns the mapped value only when the map is non-null, contains the key and holds a
     * non-null value; otherwise def.
     */
    private static Object getMapValue(Map map, Object key, Object def) {
        Object result = def;
        if (null != map && map.containsKey(key)) {
            Object value = map.get(key);
            if (null != value) {
                result = value;
            }
        }
        return result;
    }

    /**
     * Sends the login analytics event, then decides where to go. With identity choice on, more
     * than one org node opens the choose_identity page and finishes immediately; otherwise
     * afterLogin runs and the activity finishes from its callback.
     */
    private void successLogin(){

        EventAnalyzeUtil.sendLoginEvent(UcLoginActivity.this,UCManager.getInstance().getCurrentUser());

        //判断是否开启选择身份功能
        if (mOpenChooseIdentity) {
            // getNodeItems runs off the main thread; onPostExecute then navigates on the main
            // thread.
            new AsyncTask<Void, Void, List<OrgNode>>() {
                @Override
                protected List<OrgNode> doInBackground(Void... params) {
                    return UcComponentUtils.getNodeItems();
                }

                @Override
                protected void onPostExecute(List<OrgNode> orgNodes) {
                    super.onPostExecute(orgNodes);

                    //若身份结果多于一级，进入选择身份页面
                    if (null != orgNodes && orgNodes.size() > 1) {
                        // Even when the component lookup fails, finish still runs, so no chooser
                        // is shown in that case.
                        ComponentBase component = AppFactory.instance().getComponent("com.nd.sdp.uc_component");
                        if (null != component) {
                            //跳转选择身份页面
                            component.goPage(UcLoginActivity.this, new PageUri("cmp://com.nd.sdp.uc_component/choose_identity"));
                        }
                        finish();
                    } else {
                        // A null list or one with at most one node skips the chooser and takes the
                        // normal after-login path.
                        UcComponentUtils.afterLogin(UcLoginActivity.this, new OnAfterLoginListener() {
                            @Override
                            public void onAfterLogin(Context context) {
                                finish();
                            }
                        });
                    }
                }
            }.execute();
        } else {
            UcComponentUtils.afterLogin(UcLoginActivity.this, new OnAfterLoginListener() {
                @Override
                public void onAfterLogin(Context context) {
                    finish();
                }
            });
        }
    }
    /**
     * Does nothing when the dialog was never created; calling it repeatedly is harmless.
     */
    private void dismissDialog() {
        if(null != loginDialog) {
            loginDialog.dismiss();
        }
    }

    /**
     * The dialog is built once and reused. The custom layout is set after show() because
     * ProgressDialog installs its own content when it is first shown. The message is therefore set
     * again on every call.
     */
    private void showDialog() {
        if (null == loginDialog) {
            loginDialog = new ProgressDialog(this, R.style.skin_uc_component_login_dialog);
            loginDialog.setMessage(getString(R.string.uc_component_login_login));
            loginDialog.setCancelable(false);
            loginDialog.setCanceledOnTouchOutside(false);
        }

        loginDialog.show();
        loginDialog.setContentView(R.layout.uc_component_progress_dialog);
        TextView tvMsg = (TextView)loginDialog.findViewById(R.id.message);
        tvMsg.setText(R.string.uc_component_login_login);
    }

    /**
     * Every resume resets the user and fetches a fresh login session, so the op count and
     * identify-code state are current after returning from another page.
     */
    @Override
	protected void onResume() {
		super.onResume();

		UcComponentUtils.resetUser();
        //数据分析sdk
        UcComponentUtils.sentDataAnalyticsEvent(this,"onPageStart", PAGE_NAME);
		UcComponentUtils.sentDataAnalyticsEvent(this, "onresume", null);

        // Example: mAutoLogin true and mUid "abc" gives tryLogin true. The session result then
        // clicks the login button when the op count is below the identify-code threshold.
        refreshLoginSession(mAutoLogin && !TextUtils.isEmpty(mUid));
	}

    /**
     * Reads the login page properties again. Hints and logo override the layout only when
     * non-empty; the register and forget-password rows default to hidden unless the property is a
     * true Boolean.
     */
    private void applyPageProperties () {
        Map<String, Object> map = UcComponentUtils.getPropertiesFromLoginPage();

        String accountHint = (String) map.get("account_hint");
        if (!TextUtils.isEmpty(accountHint)) {
            mCetAccount.setHint(accountHint);
        }
        String passwordHint = (String) map.get("psw_hint");
        if (!TextUtils.isEmpty(passwordHint)) {
            etPsw.setHint(passwordHint);
        }

        String logoPath = (String)map.get("logo");
        if (!TextUtils.isEmpty(logoPath)) {
            replaceLogo(logoPath);
        }

        //登陆用户的头像，若没有头像使用默认头像
        long uId = PreferencesConfig.getInstance(this).getUId();
        // A stored uid above 0 replaces the logo with that user's avatar at size 640, drawn as a
        // circle and not cached on disk.
        if (uId > 0) {
            String url = CsManager.getRealAvatar(uId, "", 640);
            CsImageLoader.getInstance().displayImage(url, mIvLogo,
                    new CsDisplayImageOptions.Builder()
                    .cacheOnDisk(false)
                    .displayer(new CircleBitmapDisplayer())
                    .build(), null);
        }

	    /*
         * 是否开启注册账号功能
	     */
        boolean isShowRegister = false;
        // A missing or non-Boolean value counts as false. INVISIBLE keeps the row's space in the
        // layout.
        Object showRegister = map.get("open_register_account");
        if (showRegister != null && showRegister instanceof Boolean) {
            isShowRegister = (Boolean) showRegister;
        }
        if (isShowRegister) {
            mRegisterLayout.setVisibility(View.VISIBLE);
        } else {
            mRegisterLayout.setVisibility(View.INVISIBLE);
        }

        boolean isShowForgetPassword = false;
        Object showForgetPassword = map.get("open_forget_password");
        if (showForgetPassword != null && showForgetPassword instanceof Boolean) {
            isShowForgetPassword = (Boolean) showForgetPassword;
        }
        //是否开启忘记密码
        if (isShowForgetPassword) {
            mTvForgetPsw.setVisibility(View.VISIBLE);
        } else {
            mTvForgetPsw.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A resolved id of 0 or less keeps the layout's default logo.
     */
    private void replaceLogo (String logoPath) {
        int drawableId = ProtocolUtils.getDrawableId(this, logoPath);
        if (drawableId > 0) {
            mIvLogo.setImageResource(drawableId);
        }
    }

    /**
     * Sets each clear icon from text and focus, then keeps it in sync. Text watchers show the icon
     * whenever text is non-empty, and focus listeners hide it on focus loss. Listeners are added
     * on every call, and this method is called once from initComponents.
     */
    private void setDeleteView() {

        //设置删除图标的可视性
        if ((!TextUtils.isEmpty(mCetAccount.getText().toString())) && mCetAccount.isFocused()) {
            mIvDeleteAccount.setVisibility(View.VISIBLE);
        } else {
            mIvDeleteAccount.setVisibility(View.INVISIBLE);
        }

        if ((!TextUtils.isEmpty(etPsw.getText().toString())) && etPsw.isFocused()) {
            mIvDeletePsw.setVisibility(View.VISIBLE);
        } else {
            mIvDeletePsw.setVisibility(View.INVISIBLE);
        }

        //给账号框添加文字变化的监听器
        mCetAccount.addTextChangedListener(new TextWatcher() {
            // Unlike the focus listener, this shows the icon for any non-empty text, even while
            // the field is unfocused.
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    mIvDeleteAccount.setVisibility(View.INVISIBLE);
                } else {
                    mIvDeleteAccount.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //给密码框添加文字变化的监听器
        etPsw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    mIvDeletePsw.setVisibility(View.INVISIBLE);
                } else {
                    mIvDeletePsw.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //设置账号框焦点的监听事件
        mCetAccount.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if ((v == mCetAccount) && hasFocus && (!TextUtils.isEmpty(mCetAccount.getText().toString()))) {
                    mIvDeleteAccount.setVisibility(View.VISIBLE);
                } else {
                    mIvDeleteAccount.setVisibility(View.INVISIBLE);
                }

            }
        });

        //设置密码框焦点的监听事件
        etPsw.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if ((v == etPsw) && hasFocus && (!TextUtils.isEmpty(etPsw.getText().toString()))) {
                    mIvDeletePsw.setVisibility(View.VISIBLE);
                } else {
                    mIvDeletePsw.setVisibility(View.INVISIBLE);
                }
            }
        });

        //设置删除账号框的点击事件
        mIvDeleteAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCetAccount.setText("");
                // Also erases the saved account, so findComponents will not prefill it next time.
                PreferencesConfig.getInstance(UcLoginActivity.this).setAccount("");
            }
        });

        //设置删除密码框的点击事件
        mIvDeletePsw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etPsw.setText("");
            }
        });
    }

    /**
     * Static and only ever increased, so it keeps the largest login button bottom seen, across
     * instances, even after the button moves.
     */
    static int buttonBottom;
    @Override
    public void onSizeChange(boolean flag, int heightDiff) {
        // Example: buttonBottom 1500, heightDiff 700 and screenHeight 1920 give 2200 >= 1920, so
        // the logo and lower rows are hidden when flag is true.
        buttonBottom = Math.max(buttonBottom, mBtnLogin.getBottom());
        if (flag && (buttonBottom + heightDiff >= mRootLayout.screenHeight)) {
            //当软键盘显示时，登录按钮及登录按钮下方的控件需要显示到界面上可见
            mVWLogo.setVisibility(View.GONE);
            mRegAndForgetLayout.setVisibility(View.INVISIBLE);
            mThirdLoginLayout.setVisibility(View.INVISIBLE);
        } else {
            mVWLogo.setVisibility(View.VISIBLE);
            mRegAndForgetLayout.setVisibility(View.VISIBLE);
            // The third-login row is restored only when enabled, so a disabled row stays
            // invisible.
            if (mIsShowThirdLogin) {
                mThirdLoginLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    //设置LOGO宽高相同，为屏幕宽度三分之一
    private void setLogoView() {
        // Logo width and height both become a third of the screen width; for example, 1080 pixels
        // gives 360 by 360.
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        ViewGroup.LayoutParams params = mIvLogo.getLayoutParams();
        params.width = screenWidth / 3;
        params.height = screenWidth / 3;
        mIvLogo.setLayoutParams(params);
        mIvLogo.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }


    /**
     * Checks run in this order: hide the keyboard, agreement ticked, accountCheck handlers,
     * non-empty account, non-empty password. Only then is the progress dialog shown and one of the
     * two login flows started. accountCheck runs before the empty check, so its handlers also see
     * empty input.
     */
    View.OnClickListener loginListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            //隐藏软键盘
            if (mInputMethodManager != null && UcLoginActivity.this.getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED && UcLoginActivity.this.getCurrentFocus() != null) {
                // The keyboard is hidden only when the window's soft input mode is unspecified and
                // some view has focus.
                mInputMethodManager.hideSoftInputFromWindow(UcLoginActivity.this.getCurrentFocus().getWindowToken(), 0);
            }

            //需先同意用户协议
            if (!mCBReadAndAcceptUserAgreement.isChecked()) {
                GlobalToast.showToast(UcLoginActivity.this, R.string.uc_component_user_agreement_tip, Toast.LENGTH_SHORT);
                return;
            }

            // The account is trimmed, but the password below is not, so leading or trailing spaces
            // in a password are sent.
            String account = mCetAccount.getText().toString().trim();

            /***************如要检查账号名称是否符合规则，进行账号校验，并及时弹窗显示异常信息******************/
            String result = accountCheck(account);
            if (!TextUtils.isEmpty(result)) {
                GlobalToast.showToast(UcLoginActivity.this, result, Toast.LENGTH_SHORT);
                return;
            }

            if (TextUtils.isEmpty(account)) {
                GlobalToast.showToast(UcLoginActivity.this, getString(R.string.uc_component_login_empty_name), Toast.LENGTH_SHORT);
                return;
            }

            final String psw = etPsw.getText().toString();
            if (TextUtils.isEmpty(psw)) {
                GlobalToast.showToast(UcLoginActivity.this, getString(R.string.uc_component_login_empty_psw), Toast.LENGTH_SHORT);
                return;
            }

            // The chosen org wins over the configured org; an empty or null choice falls back to
            // mOrg.
            final String orgName = TextUtils.isEmpty(mChooseOrgName) ? mOrg : mChooseOrgName;
            showDialog();

            if (TextUtils.isEmpty(mTakeOverLoginUrl)) { // 原有登录流程
                // Without a session, a fetch is started with tryLogin. When it returns below the
                // code threshold, it clicks this button again, which reruns every check and
                // reaches login with the new session. At or above the threshold, the code image is
                // shown instead.
                if (mSessionResult == null) {
                    refreshLoginSession(true);
                } else {
                    String identifyCode = mEdtIdentifyCode.getText().toString();
                    // Example: op count 3 with an empty code field stops here with a toast; op
                    // count 2 logs in with an empty code.
                    if (mSessionResult.getOpCount() >= OP_COUNT_NEED_IDENTIFY_CODE && TextUtils.isEmpty(identifyCode)) {
                        GlobalToast.showToast(UcLoginActivity.this, getString(R.string.uc_component_input_identify_code), Toast.LENGTH_SHORT);
                        dismissDialog();
                        return;
                    }

                    // The session id and key come from the last SessionResult, so a failed login
                    // must refresh it before the next attempt.
                    UCManager.getInstance().login(account, psw, null, orgName, mSessionResult.getSessionId(), mSessionResult.getSessionKey(), identifyCode, new LoginCallback() {
                        @Override
                        public void onSuccess(CurrentUser result) {
                            GlobalToast.showToast(UcLoginActivity.this, getString(R.string.uc_component_login_success_chs), Toast.LENGTH_SHORT);

                            // A uid different from the one stored last time switches UCDaoFactory
                            // to withLocal(false); this comparison must happen before setUId below
                            // overwrites the stored uid.
                            if (PreferencesConfig.getInstance(UcLoginActivity.this).getUId() != result.getUser().getUid()) {
                                UCDaoFactory.getInstance().withLocal(false);
                            }

                            // Saves the trimmed account and the uid, and sets auto-login to true
                            // so findComponents keeps the page's auto_login on the next start.
                            PreferencesConfig.getInstance(UcLoginActivity.this).setAccount(account);
                            PreferencesConfig.getInstance(UcLoginActivity.this).setUId(result.getUser().getUid());
                            PreferencesConfig.getInstance(UcLoginActivity.this).setOrgName(orgName);
                            PreferencesConfig.getInstance(UcLoginActivity.this).setAutoLogin(true);

                            // The v_org and chosen org names are saved together so findComponents
                            // can restore the choice only for the same v_org.
                            PreferencesConfig.getInstance(UcLoginActivity.this).setVOrgName(mVOrg);
                            PreferencesConfig.getInstance(UcLoginActivity.this).setChooseOrgName(mChooseOrgName);
                            PreferencesConfig.getInstance(UcLoginActivity.this).setChooseOrgFullName(mChooseOrgFullName);

                            //设置了虚拟机构名称时，设置当前用户uid
                            if (!TextUtils.isEmpty(mVOrg)) {
                                VORGManager.getInstance().setCurrentUid(result.getUser().getUid());
                            }

                            // Loads the user in the background to read the realm extra key for
                            // initialization passwords. It returns Boolean.valueOf of its string,
                            // which is true only for "true" in any case. It returns null when the
                            // key is missing, the map is empty or any exception occurs.
                            new RequestCommand<Boolean>() {
                                @Override
                                public Boolean execute() throws Exception {
                                    try {
                                        long uid = result.getUser().getUid();
                                        User user = UCManager.getInstance().getUserById(uid, "uc.sdp.nd", true);

                                        Map<String, Object> realmExInfo = user.getRealmExInfo();
                                        if (realmExInfo != null && realmExInfo.size() > 0) {
                                            if (realmExInfo.containsKey("uc.sdp.nd.is_initialization_password")) {
                                                return Boolean.valueOf((String) realmExInfo.get("uc.sdp.nd.is_initialization_password"));
                                            }
                                        }
                                    } catch (Exception e) {
                                        Logger.e(TAG, "获取初始化密码状态失败 : " + e.getMessage());
                                    }

                                    return null;
                                }
                            }.post(new CommandCallback<Boolean>() {
                                // True opens the modify-password page with the dialog still shown
                                // and without calling successLogin; null or false dismisses the
                                // dialog and completes the login.
                                @Override
                                public void onSuccess(Boolean aBoolean) {
                                    Logger.i(TAG, "是否为初始化密码 : " + aBoolean);
                                    //若为初始化密码，跳转修改密码页面
                                    if (aBoolean != null && aBoolean) {
                                        AppFactory.instance().goPage(UcLoginActivity.this, "cmp://com.nd.sdp.uc_component/modify_password?is_initialization_password=true");
                                    } else {
                                        dismissDialog();
                                        successLogin();
                                    }
                                }

                                // A failed check is logged and the login is completed as if the
                                // password were not an initial one.
                                @Override
                                public void onFail(Exception e) {
                                    Logger.e(TAG, "获取初始化密码状态失败 : " + e.getMessage());
                                    dismissDialog();
                                    successLogin();
                                }
                            });
                        }

                        @Override
                        public void onCanceled() {
                            // A cancelled login only dismisses the dialog; the session is not
                            // refreshed.
                            dismissDialog();
                        }

                        @Override
                        public void onFailed(AccountException error) {
                            // UC/IDENTIFY_CODE_REQUIRED refreshes the session so its new op count
                            // can show the code row. Any other coded error calls
                            // refreshIdentifyCode, which reloads the image or fetches a session
                            // below the threshold. Without error info, nothing is refreshed; the
                            // error message toast is shown in every case.
                            dismissDialog();
                            if (error.getErrorInfo() != null) {
                                if ("UC/IDENTIFY_CODE_REQUIRED".equals(error.getErrorInfo().getCode()))
                                    refreshLoginSession();
                                else
                                    refreshIdentifyCode();
                            }

                            GlobalToast.showToast(UcLoginActivity.this, UcComponentUtils.getErrorMessage(UcLoginActivity.this, error), Toast.LENGTH_SHORT);
                        }
                    });
                }
            } else { // 接管登录流程
                // Take-over flow: the account and password are sent as JSON together with the
                // configured app key and secret, and UCManager is not called here.
                String body;
                try {
                    JSONObject bodyJson = new JSONObject();
                    bodyJson.put("login_name", account);
                    bodyJson.put("password", psw);
                    bodyJson.put("app_key", mTakeOverAppKey);
                    bodyJson.put("app_secret", mTakeOverAppSecret);
                    body = bodyJson.toString();
                } catch (JSONException e) {
                    // If the body cannot be built, the dialog is dismissed and nothing is sent.
                    Logger.e(TAG, "loginListener:" + e.getMessage());
                    dismissDialog();
                    return;
                }
                // params[0] is the take-over URL and params[1] the JSON body. Returning either the
                // response or the ResourceException as one Object lets onPostExecute branch on its
                // type on the main thread. The task runs on the network executor.
                new AsyncTask<String, Void, Object>() {

                    @Override
                    protected Object doInBackground(String... params) {
                        ClientResource resource = new ClientResource(params[0]);
                        resource.addField(params[1]);
                        try {
                            return resource.post();
                        } catch (ResourceException e) {
                            return e;
                        }
                    }

                    @Override
                    protected void onPostExecute(Object obj) {
                        super.onPostExecute(obj);
                        // The dialog is dismissed before the result is looked at, so every
                        // outcome, including a null result, ends with it hidden.
                        dismissDialog();
                        if (obj != null) {
                            if (obj instanceof String) {
                                try {
                                    // A String response is read as JSON. optString turns missing
                                    // fields into "", and the four values are forwarded as the
                                    // thirdparty_login_finish event with the application context.
                                    // A malformed response is only logged, with no toast.
                                    JSONObject json = new JSONObject(obj.toString());

                                    Context mContext = AppFactory.instance().getApplicationContext();
                                    MapScriptable ms = new MapScriptable();
                                    ms.put("open_id", json.optString("open_id"));
                                    ms.put("app_id", json.optString("app_id"));
                                    ms.put("source_plat", json.optString("source_plat"));
                                    ms.put("third_access_token", json.optString("third_access_token"));

                                    AppFactory.instance().triggerEvent(mContext, "thirdparty_login_finish", ms);
                                } catch (JSONException e) {
                                    Logger.e(TAG, "接管登录接口返回格式错误 : " + e.getMessage());
                                }
                            } else if (obj instanceof ResourceException) {
                                ResourceException resourceException = (ResourceException) obj;
                                // The HTTP status and extra error info are wrapped in an
                                // AccountException so the same error-message lookup as password
                                // login can be used.
                                GlobalToast.showToast(UcLoginActivity.this, UcComponentUtils.getErrorMessage(UcLoginActivity.this, new AccountException(resourceException.getStatus(), resourceException.getExtraErrorInfo())), Toast.LENGTH_SHORT);
                            }
                        }
                    }
                }.executeOnExecutor(ExecutorsHelper.instance().getNetworkExecutor(), mTakeOverLoginUrl, body);
            }
        }
    };

    /**
     * Needs the third-party login component; when it is missing, only an error is logged and no
     * dialog is shown. Otherwise the dialog is shown and the platform is chosen by the identity of
     * the clicked view. The mIvWeChatLogin branch hands off to a configured activity and returns,
     * while every other branch goes through loginThirdPlatform.
     */
    View.OnClickListener thirdLoginListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 第三方登录
            IThirdLoginParam loginParam = null;
            ComponentBase component = AppFactory.instance().getComponent("com.nd.sdp.thirdlogincom");
            if (component == null) {
                Logger.e(TAG, "无法获取第三方登录组件，请检查是否加载该组件或组件ID是否正确！");
            } else {
                showDialog();
                // A click from a view that matches none of these branches leaves loginParam null
                // when loginThirdPlatform is called.
                if (v == mIvQQLogin) {
                    // qq登录
                    String qq_app_key = component.getProperty("qq_app_key_android", "");
                    loginParam = new ThirdLoginParam.LoginParamBuilder().setAppKey(qq_app_key).setPlatFormType("qq").build();
                } else if (v == mIvWeiboLogin) {
                    // 新浪微博登录
                    String weibo_app_key = component.getProperty("weibo_app_key_android", "");
                    // A default redirect URL is used when weibo_redirect_url_android is not
                    // configured.
                    String weibo_redirect_url = component.getProperty("weibo_redirect_url_android", "https://api.weibo.com/oauth2/default.html");
                    loginParam = new ThirdLoginParam.LoginParamBuilder().setAppKey(weibo_app_key).setRedirectURL(weibo_redirect_url).setPlatFormType("sinawb").build();
                } else if (v == mIvWeChatLogin) {
                    // 微信登录
                    String wechatAppKey = component.getProperty("wechat_app_key_android", "");
                    String wechatAppSecret = component.getProperty("wechat_app_secret_android", "");
                    String wxEntryActivityCls = component.getProperty("wechat_wxentryactivity_class_path", "");
                    Logger.i(TAG, "wechat_wxentryactivity_class_path : " + wxEntryActivityCls);
                    // Without a configured entry activity class, the dialog is dismissed and
                    // nothing is started.
                    if (TextUtils.isEmpty(wxEntryActivityCls)) {
                        Logger.e(TAG, "未设置微信WXEntryActivity路径，请检查！！！");
                        dismissDialog();
                        return;
                    }
                    // Set before starting the external activity so onStop dismisses the dialog
                    // this branch leaves showing.
                    mIsGotoWeChatLogin = true;
                    Intent intent = new Intent();
                    intent.setClassName(UcLoginActivity.this, wxEntryActivityCls);
                    intent.putExtra("org", mOrg);
                    // Example: node id 42 adds extra_info {"node_id":42}; -1 or 0 sends no
                    // extra_info.
                    if (mOrgNodeId > 0) {
                        intent.putExtra("extra_info", "{\"node_id\":" + mOrgNodeId +"}");
                    }
                    intent.putExtra("wechat_app_key_android", wechatAppKey);
                    intent.putExtra("wechat_app_secret_android", wechatAppSecret);
                    startActivity(intent);
                    return;
                } else if (v == mIvTwitterLogin) {
                    // twitter登录
                    String twitterAppKey = component.getProperty("twitter_app_key_android", "");
                    String twitterAppSecret = component.getProperty("twitter_app_secret_android", "");
                    loginParam = new ThirdLoginParam.LoginParamBuilder().setAppKey(twitterAppKey).setAppSecret(twitterAppSecret).setPlatFormType("twitter").build();
                } else if (v == mIvFacebookLogin) {
                    // facebook登录
                    String facebookAppId = component.getProperty("facebook_app_key_android", "");
                    loginParam = new ThirdLoginParam.LoginParamBuilder().setAppKey(facebookAppId).setPlatFormType("facebook").build();
                }
                try {
                    // The org and node id are passed for every platform; an ErrorParamException
                    // from a bad parameter is logged and the dialog is dismissed.
                    UCManager.getInstance().loginThirdPlatform(UcLoginActivity.this, loginParam, mOrg, mOrgNodeId, new LoginCallback() {
                        @Override
                        public void onSuccess(CurrentUser result) {
                            // Unlike password login, only the org name and auto-login flag are
                            // saved here; the account and uid preferences are left unchanged.
                            dismissDialog();

                            PreferencesConfig.getInstance(UcLoginActivity.this).setOrgName(mOrg);
                            PreferencesConfig.getInstance(UcLoginActivity.this).setAutoLogin(true);

                            //设置了虚拟机构名称时，设置当前用户uid
                            if (!TextUtils.isEmpty(mVOrg)) {
                                VORGManager.getInstance().setCurrentUid(result.getUser().getUid());
                            }

                            successLogin();
                        }

                        @Override
                        public void onCanceled() {
                            dismissDialog();
                            Logger.e(TAG, "third login canceled");
                        }

                        @Override
                        public void onFailed(AccountException error) {
                            dismissDialog();
                            // Error code "16" gets a dedicated not-installed message; every other
                            // code uses the generic error message lookup.
                            if ("16".equals(error.getCode().getCode())) {
                                Logger.e(TAG, "third login failed : apk not installed");
                                GlobalToast.showToast(UcLoginActivity.this, getString(R.string.uc_component_apk_not_installed), Toast.LENGTH_SHORT);
                            } else {
                                GlobalToast.showToast(UcLoginActivity.this, UcComponentUtils.getErrorMessage(UcLoginActivity.this, error), Toast.LENGTH_SHORT);
                            }
                        }
                    });
                } catch (ErrorParamException e) {
                    Logger.w(TAG, "thirdLoginListener:" + Log.getStackTraceString(e));
                    dismissDialog();
                }
            }
        }
    };

    /**
     * Results from started activities are all forwarded to UCManager.doActivityResult, whatever
     * their code. A successful register result finishes this screen after that.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            // 第三方平台登录页面返回的请求码
            if (64206 == requestCode || 140 == requestCode) {
                // A RESULT_OK for either of these two request codes shows the progress dialog
                // again before the result is forwarded.
                showDialog();
            }
        }

        Logger.d(TAG, "onActivityResult, requestCode = " + requestCode + ", resultCode = " + resultCode + ", data is null : " + (data == null));
        UCManager.getInstance().doActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_REGISTER && resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * Handles four local actions. IM_RETURN_SELECT_ORG writes both static org names and refreshes
     * mTvLoginOrg. A missing extra leaves a null name, which loginListener treats as no choice,
     * falling back to mOrg.
     */
    private void initLocalBroadcast() {
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_FINISH_ACTIVITY);
        intentFilter.addAction(ACTION_DISMISS_DIALOG);
        intentFilter.addAction(ACTION_SHOW_DIALOG);
        intentFilter.addAction("com.nd.sdp.uc.ui.activity.action.IM_RETURN_SELECT_ORG");
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                Logger.d(TAG, "onReceive : action = " + action);
                if(ACTION_FINISH_ACTIVITY.equals(action)) {
                    finish();
                } else if (ACTION_DISMISS_DIALOG.equals(action)) {
                    dismissDialog();
                } else if ("com.nd.sdp.uc.ui.activity.action.IM_RETURN_SELECT_ORG".equals(action)) {
                    mChooseOrgName = intent.getStringExtra("org_name");
                    mChooseOrgFullName = intent.getStringExtra("org_full_name");

                    mTvLoginOrg.setText(mChooseOrgFullName);
                } else if (ACTION_SHOW_DIALOG.equals(action)) {
                    showDialog();
                }
            }
        };

        // Stays registered until onDestroy unregisters it.
        mLocalBroadcastManager.registerReceiver(mReceiver, intentFilter);
    }

    /**
     * Acts only when both the component and the login page config exist; otherwise
     * mThirdLoginLayout keeps its layout visibility. An entry is used only with a non-empty
     * platform, a logo and non-empty text. Unknown platform names still get an icon, but no click
     * listener.
     */
    private void initThirdLoginView() {
        IConfigBean uiCfgBean = AppFactory.instance().getConfigManager().getPageConfigBean("cmp://com.nd.sdp.uc_component/login");
        // The component registered under this id is cast to UcComponent to read its third-party
        // login list.
        UcComponent component = (UcComponent) AppFactory.instance().getComponent("com.nd.sdp.uc_component");
        if (component != null
                && uiCfgBean != null) {
            mIsShowThirdLogin = uiCfgBean.getPropertyBool("open_third_login", false);
            if (mIsShowThirdLogin) {
                mThirdLoginLayout.setVisibility(View.VISIBLE);
                List<Map<String, Object>> infoList = component.getThirdLoginInfoList();
                if (infoList != null && infoList.size() > 0) {
                    List<View> mThirdLoginLayoutList = new ArrayList<View>();
                    LinearLayout thirdLoginLayout = new LinearLayout(this);
                    thirdLoginLayout.setOrientation(LinearLayout.HORIZONTAL);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Every cell shares one params object with weight 1, and the row's weightSum
                    // is raised to the cell count, so cells split the row equally.
                    layoutParams.weight = 1;
                    int thirdLoginNum = 0;
                    for (int i = 0; i < infoList.size(); i++) {
                        Map<String, Object> map = infoList.get(i);
                        String thirdLoginPlatform = (String) map.get("third_login_platform");
                        Drawable thirdLoginLogo = (Drawable) map.get("third_login_logo");
                        String thirdLoginText = (String) map.get("third_login_text");
                        if (!TextUtils.isEmpty(thirdLoginPlatform)
                                && thirdLoginLogo != null
                                && !TextUtils.isEmpty(thirdLoginText)) {
                            ImageView thirdLoginImageView = getThirdLoginImageView(thirdLoginLogo);
                            if ("qq".equals(thirdLoginPlatform)) {
                                mIvQQLogin = thirdLoginImageView;
                                mIvQQLogin.setOnClickListener(thirdLoginListener);
                            } else if ("wechat".equals(thirdLoginPlatform)) {
                                mIvWeChatLogin = thirdLoginImageView;
                                mIvWeChatLogin.setOnClickListener(thirdLoginListener);
                            } else if ("weibo".equals(thirdLoginPlatform)) {
                                mIvWeiboLogin = thirdLoginImageView;
                                mIvWeiboLogin.setOnClickListener(thirdLoginListener);
                            } else if ("facebook".equals(thirdLoginPlatform)) {
                                mIvFacebookLogin = thirdLoginImageView;
                                mIvFacebookLogin.setOnClickListener(thirdLoginListener);
                            } else if ("twitter".equals(thirdLoginPlatform)) {
                                mIvTwitterLogin = thirdLoginImageView;
                                mIvTwitterLogin.setOnClickListener(thirdLoginListener);
                            }
                            TextView thirdLoginTextView = getThirdLoginTextView(thirdLoginText);
                            // The open_third_login_text flag is read for each entry; INVISIBLE
                            // keeps the text's space so icons stay aligned either way.
                            boolean isShowThirdLoginText = uiCfgBean.getPropertyBool("open_third_login_text", false);
                            if (isShowThirdLoginText) {
                                thirdLoginTextView.setVisibility(View.VISIBLE);
                            } else {
                                thirdLoginTextView.setVisibility(View.INVISIBLE);
                            }
                            thirdLoginLayout.addView(getThirdLoginLayout(thirdLoginImageView, thirdLoginTextView), layoutParams);
                            thirdLoginNum++;
                            thirdLoginLayout.setWeightSum(thirdLoginNum);
                            // Entries are grouped into pages of at most three. For example, seven
                            // valid entries give pages of 3, 3 and 1. The last page is closed when
                            // the loop reaches the final list index, or after the loop when that
                            // entry was skipped.
                            if (thirdLoginNum == 3 || i == infoList.size() - 1) {
                                // A fresh row is started after each full or final row, and the
                                // count is reset for it.
                                mThirdLoginLayoutList.add(thirdLoginLayout);
                                thirdLoginLayout = new LinearLayout(this);
                                thirdLoginLayout.setOrientation(LinearLayout.HORIZONTAL);
                                thirdLoginNum = 0;
                            }
                        }
                    }
                    // A zero count means the last row was already added; if no entry was valid,
                    // the adapter receives an empty list.
                    if (thirdLoginNum > 0) {
                        mThirdLoginLayoutList.add(thirdLoginLayout);
                    }
                    ThirdLoginAdapter adapter = new ThirdLoginAdapter(mThirdLoginLayoutList);
                    mThirdLoginViewPager.setAdapter(adapter);
                }
            } else {
                mThirdLoginLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    private ImageView getThirdLoginImageView(Drawable thirdLoginDrawable) {
        ImageView iv = new ImageView(this);
        iv.setImageDrawable(thirdLoginDrawable);
        return iv;
    }

    private TextView getThirdLoginTextView(String thirdLoginText) {
        TextView tv = new TextView(this);
        tv.setText(thirdLoginText);
        // getDimension returns pixels, so the size is applied with COMPLEX_UNIT_PX to avoid
        // scaling it twice.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.skin_uc_component_sp14));
        tv.setTextColor(getResources().getColor(R.color.skin_uc_component_login_third_login_logo_text_color));
        return tv;
    }

    /**
     * Builds one vertical cell: the icon is centred with weight 0.6 out of a weightSum of 1, and
     * the text below it is only centred horizontally.
     */
    private View getThirdLoginLayout(ImageView thirdLoginImageView, TextView thirdLoginTextView) {
        LinearLayout ll = new LinearLayout(this);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setWeightSum(1);
        LinearLayout.LayoutParams ivLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ivLayoutParams.gravity = Gravity.CENTER;
        ivLayoutParams.weight = 0.6f;
        ll.addView(thirdLoginImageView, ivLayoutParams);
        LinearLayout.LayoutParams tvLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tvLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        ll.addView(thirdLoginTextView, tvLayoutParams);
        return ll;
    }

    /**
     * Latest login session, null until the first successful fetch. A later failed fetch keeps the
     * previous value rather than clearing it.
     */
    SessionResult mSessionResult = null;
    /**
     * Only one session fetch is tracked; starting a new one cancels the previous one, and
     * onDestroy cancels whatever is pending.
     */
    private AsyncTask<Void, Void, SessionResult> mAsyncTask = null;
    /**
     * Fetches a LOGIN session on the network executor; a ResourceException yields null, which
     * shows a network-unavailable toast. tryLogin matters only when the new op count is below the
     * threshold.
     */
    private void refreshLoginSession(final boolean tryLogin) {
        if (mAsyncTask != null) {
            mAsyncTask.cancel(true);
        }

        mAsyncTask = new AsyncTask<Void, Void, SessionResult>() {

            @Override
            protected SessionResult doInBackground(Void... params) {
                try {
                    SessionResult session = UCManager.getInstance().getSession(UCSessionType.LOGIN);
                    return session;
                } catch (ResourceException e) {
                    Logger.w(TAG, e.getMessage() + "");
                }

                return null;
            }

            @Override
            protected void onPostExecute(SessionResult sessionResult) {
                // Example: op count 2 with tryLogin hides the code row and clicks login; op count
                // 3 shows the row and loads the code image whatever tryLogin is. The code field is
                // cleared for every new session.
                if (sessionResult != null) {
                    mSessionResult = sessionResult;
                    mEdtIdentifyCode.setText("");

                    if (sessionResult.getOpCount() >= OP_COUNT_NEED_IDENTIFY_CODE) {
                        mIdentifyCodeLayout.setVisibility(View.VISIBLE);
                        refreshIdentifyCode();
                    } else {
                        mIdentifyCodeLayout.setVisibility(View.GONE);
                        if (tryLogin) {
                            dismissDialog();
                            // performClick reruns loginListener, which now finds mSessionResult
                            // set and logs in. That listener shows the dialog again, so it is
                            // dismissed first and the final dismissal below is skipped.
                            mBtnLogin.performClick();
                            return;
                        }
                    }
                } else {
                    GlobalToast.showToast(UcLoginActivity.this, getString(R.string.uc_component_network_unavailable), Toast.LENGTH_SHORT);
                }
                dismissDialog();
            }
        }.executeOnExecutor(ExecutorsHelper.instance().getNetworkExecutor());
    }

    /**
     * Fetches a session without logging in automatically afterwards.
     */
    private void refreshLoginSession() {
        refreshLoginSession(false);
    }

    /**
     * Below the threshold, or without a session, a new session is fetched instead; it shows the
     * image itself if the count has reached the threshold. Otherwise the code image for the
     * current session id is loaded.
     */
    private void refreshIdentifyCode() {
        if (mSessionResult == null || mSessionResult.getOpCount() < OP_COUNT_NEED_IDENTIFY_CODE) {
            refreshLoginSession();
        } else {
            String uri = UCManager.getInstance().getIdentifyCodeUri(mSessionResult.getSessionId());
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.general_top_icon_refresh)
                    .showImageOnFail(R.drawable.general_top_icon_refresh)
                    .cacheOnDisk(true)
                    .cacheInMemory(false)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                    .build();
            // The disk cache entry is removed first so the same URI is downloaded again rather
            // than showing the old code image; memory caching is off for the same reason.
            ImageLoader.getInstance().removeFromDiscCache(options, uri);
            ImageLoader.getInstance().displayImage(uri, mImgIdentifyCode, options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    // The image is disabled while loading so taps cannot start overlapping
                    // reloads. It is re-enabled on failure, completion or cancellation, and a
                    // completed load also clears the code field.
                    mImgIdentifyCode.setEnabled(false);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    mImgIdentifyCode.setEnabled(true);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    mImgIdentifyCode.setEnabled(true);
                    mEdtIdentifyCode.setText("");
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    mImgIdentifyCode.setEnabled(true);
                }

                @Override
                public void onLoadingProgress(long total, long current) {
                }
            });
        }
    }

}
