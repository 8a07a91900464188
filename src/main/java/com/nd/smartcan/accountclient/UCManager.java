/*
 * Central account client: it logs users in (name and password, optionally encrypted with a session
 * key, or via a third-party platform), keeps the resulting user and MAC token in memory and
 * storage, and signs outgoing requests through the shared SecurityDelegate. After a login result
 * is converted into the current user, initSecurityDelegate installs a before-send handler that
 * adds an Authorization MAC header, and an error handler that refreshes the token, resyncs server
 * time or drops the login depending on the server error code, then asks for a resend. Storage is
 * written only in the main process; other processes bind a service and pull the current user from
 * it. Token refresh and server-time updates share one lock so that only one runs at a time.
 */
package com.nd.smartcan.accountclient;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.RemoteException;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.Code;
import com.nd.smartcan.accountclient.core.GetServerTimeResult;
import com.nd.smartcan.accountclient.core.ILoginCallback;
import com.nd.smartcan.accountclient.core.LoginResult;
import com.nd.smartcan.accountclient.core.MAFUri;
import com.nd.smartcan.accountclient.core.MacToken;
import com.nd.smartcan.accountclient.core.SMSOpType;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.dao.CurrentUserDao;
import com.nd.smartcan.accountclient.dao.CurrentUserDaoContentProviderImpl;
import com.nd.smartcan.accountclient.dao.CurrentUserDaoLocalImpl;
import com.nd.smartcan.accountclient.dao.OrgNodeCacheDao;
import com.nd.smartcan.accountclient.dao.OrganizationCacheDao;
import com.nd.smartcan.accountclient.dao.UCDaoFactory;
import com.nd.smartcan.accountclient.dao.UserAvatarDao;
import com.nd.smartcan.accountclient.dao.UserCacheDao;
import com.nd.smartcan.accountclient.model.LoginOptions;
import com.nd.smartcan.accountclient.model.SendEmailRequest;
import com.nd.smartcan.accountclient.model.SessionResult;
import com.nd.smartcan.accountclient.model.UserCheckResponse;
import com.nd.smartcan.accountclient.proxy.UCManagerProxy;
import com.nd.smartcan.accountclient.proxy.UCSessionType;
import com.nd.smartcan.accountclient.proxy.impl.UCManagerProxyImpl;
import com.nd.smartcan.accountclient.receiver.LoginCancelReceiver;
import com.nd.smartcan.accountclient.receiver.LoginFailReceiver;
import com.nd.smartcan.accountclient.receiver.LoginSuccessReceiver;
import com.nd.smartcan.accountclient.service.IUcCallback;
import com.nd.smartcan.accountclient.service.UcServiceClient;
import com.nd.smartcan.accountclient.thirdLogin.IThirdPlatformAuthFactory;
import com.nd.smartcan.accountclient.thirdLogin.ThirdPlatformAuthFactoryManager;
import com.nd.smartcan.accountclient.thirdLogin.common.ErrorParamException;
import com.nd.smartcan.accountclient.thirdLogin.common.ThirdLoginParam;
import com.nd.smartcan.accountclient.thirdLogin.common.ThirdPlatformLoginInfo;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdLoginParam;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdPlatformAuthBase;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdPlatformLoginInfo;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdPlatformLoginListener;
import com.nd.smartcan.accountclient.utils.DesUtil;
import com.nd.smartcan.accountclient.utils.DeviceInfoUtil;
import com.nd.smartcan.commons.util.helper.ExecutorsHelper;
import com.nd.smartcan.commons.util.helper.Tools;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.security.BeforeSendHandler;
import com.nd.smartcan.core.security.ErrorHandler;
import com.nd.smartcan.core.security.ICalculateMACContent;
import com.nd.smartcan.core.security.IRequestDelegate;
import com.nd.smartcan.core.security.SecurityDelegate;
import com.nd.smartcan.datalayer.db.DbConfManager;
import com.nd.smartcan.datalayer.interfaces.IMember;
import com.nd.smartcan.datalayer.tools.MemberWrapper;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * UC功能接口类
 *
 */
public final class UCManager implements ICalculateMACContent {

    private static final String TAG = "UCManager";

    /**
     * SSO mode is on only when it was requested and an activity answers ACTION_SSO_LOGIN; it also
     * decides which current-user DAO is used.
     */
    private boolean mIsSso;

    /**
     * 登陆action
     */
    static final String ACTION_LOGIN_SUCCESS = "com.nd.smartcan.account.login.success";
    /**
     * Sent only to this app's own package by sendLogoutSuccessBroadcast, carrying the user who is
     * being logged out.
     */
    private static final String ACTION_LOGOUT_SUCCESS = "com.nd.smartcan.account.logout.success";
    static final String ACTION_LOGIN_FAIL = "com.nd.smartcan.account.login.failed";
    static final String ACTION_LOGIN_CANCEL = "com.nd.smartcan.account.login.cancel";

    /**
     * Used twice: to check whether an SSO login app is installed, and as the intent action that
     * opens that app's login screen.
     */
    private static final String ACTION_SSO_LOGIN = "com.nd.maf.login";

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile UCManager sInstance;

    /**
     * Null means nobody is logged in. It is replaced as a whole on login, refresh from storage or
     * service, and user switching, and is set to null by clearLoginState.
     */
    private CurrentUser mCurrentUser;

    /**
     * Stays null until setCsDownPreHostAgent receives a non-empty value; empty values never
     * overwrite it.
     */
    private String csDownPreHostAgent = null;

    /**
     * Created once, lazily, by initBeforeSendHandler and reused, so the same instance can later be
     * removed from SecurityDelegate by clearLoginState.
     */
    private BeforeSendHandler mBeforeHandler;

    private ErrorHandler mErrorHandler;

    private LoginSuccessReceiver mLoginSuccessReceiver;

    private LoginFailReceiver mLoginFailReceiver;

    private LoginCancelReceiver mLoginCancelReceiver;

    /**
     * When true and no user is logged in, requests carry an Orgname header instead of an
     * Authorization header.
     */
    private boolean mIsGuestMode;//是否是游客模式

    /**
     * Optional login implementation set through setLogin; postData falls back to LoginImpl while
     * it is null.
     */
    private Login mLogin;

    private String mOrgName;

    private OnGuestListener mOnGuestListener;//游客模式监听

    /**
     * Swapped by setSso between a content-provider backed DAO (SSO) and a local one; all reads and
     * writes of the stored current user go through it.
     */
    private CurrentUserDao mCurrentUserDao = new CurrentUserDaoLocalImpl();

    /**
     * Decided once in the constructor. It selects between direct storage access (main process) and
     * the bound service (other processes) in almost every method that touches the user.
     */
    private boolean mIsMainProcess = true;

    /**
     * Shared by refreshToken and updateServerTime, so a token refresh and a server-time update
     * never run at the same time.
     */
    private final ReentrantLock mSyncLockToken = new ReentrantLock();    // 同步锁, 防止多线程同时触发刷新accessToken

    /**
     * token不可用的次数
     */
    private int mAuthUnavailableTokenCount = 0;

    /**
     * 容许的token不可用的次数
     */
    private final int MAX_AUTH_UNAVAILABLE_TOKEN_COUNT = 50;

    /**
     * Only set in a non-main process; releaseInstance unbinds it.
     */
    private UcServiceClient.ServiceToken mServiceToken;

    private OnInvalidTokenListener mOnInvalidTokenListener = null;

    /**
     * Handler for the most recent third-party login, obtained from the factory; later used for
     * logout, activity results and intent handling.
     */
    private IThirdPlatformAuthBase mAuthBase;

    /**
     * 代理实现
     */
    private UCManagerProxy mUCManagerProxy = null;

    /**
     * 是否为SSO模式
     *
     * @return true:SSO模式，false:非SSO模式
     */
    public boolean isSso() {
        // Reflects the last setSso result, not only the value that was requested.
        return mIsSso;
    }

    /**
     * 设置SSO模式并重新拉取数据，未安装SSO登录应用时SSO不生效
     *
     * @param sso true为开启SSO模式，false为关闭SSO模式
     * @return true为SSO模式开启生效，false为SSO模式未生效
     */
    public boolean setSso(boolean sso) {
        // Querying the package manager means SSO cannot be enabled on a device without an app that
        // answers the SSO action, whatever the caller asks for.
        boolean isSSOAppInstalled = isSSOAppInstalled(AppContextUtils.getContext(), ACTION_SSO_LOGIN);
        Logger.i(TAG, "isSSOAppInstalled:" + isSSOAppInstalled);
        mIsSso = sso && isSSOAppInstalled;
        // The DAO must be swapped before the reload below, so that the user is read from the store
        // that matches the new mode.
        mCurrentUserDao = mIsSso ? new CurrentUserDaoContentProviderImpl() : new CurrentUserDaoLocalImpl();
        //设置当前用户
        initCurrentUserFromDBIfExisted();
        return mIsSso;
    }

    /**
     * 单例帮助方法
     * @return 单例
     */
    public static UCManager getInstance() {
        // The first check avoids locking once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from each building an instance.
        if (sInstance == null) {
            synchronized (UCManager.class) {
                if (sInstance == null) {
                    sInstance = new UCManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 默认的构造函数
     */
    private UCManager() {
        // Each default base URL is bound only when absent, so URLs the host app bound before the
        // first getInstance call are kept.
        if (GlobalHttpConfig.getArgument("UCBaseUrl") == null) {
            GlobalHttpConfig.bindArgument("UCBaseUrl", MAFUri.getUcServerUrl() + "v0.93/");
        }
        if (GlobalHttpConfig.getArgument("CSSessionUrl") == null) {
            GlobalHttpConfig.bindArgument("CSSessionUrl", MAFUri.getCsSessionUrl() + "v0.1/");
        }
        if (GlobalHttpConfig.getArgument("CSBaseUrl") == null) {
            GlobalHttpConfig.bindArgument("CSBaseUrl", MAFUri.getCsBaseUrl() + "v0.1/");
        }

        // A non-main process gets no database upgrade and no stored user here; it binds the
        // service, and getCurrentUser later pulls the user from that service.
        mIsMainProcess = UCUtil.isMainProcess();
        Logger.w(TAG, "进程名：" + UCUtil.getProcessName() + ",主进程：" + mIsMainProcess);
        if (mIsMainProcess) {
            //数据库版本更新时，更新表结构
            if (isDBNewVersion()) {
                // Runs only when the stored table version is lower than the code's version (see
                // isDBNewVersion), so the table is upgraded before the stored user is read below.
                DbConfManager.shareInstance().updateTable(UCManagerConstant.UCMANAGER_JSON_DB);
            }
            //设置当前用户
            initCurrentUserFromDBIfExisted();
        } else {
            mServiceToken = UcServiceClient.bindToService(AppContextUtils.getContext());
            Logger.e(TAG, "UCSDK不支持非主进程，没有初始化数据库。");
            Logger.e(TAG, "请不要在非主进程使用UCSDK");
        }

        // Gives the data layer a member identity: the logged-in user's uid as a string, or an
        // empty string when there is no user or the user object is null.
        MemberWrapper.instance().setImplement(new IMember() {

            @Override
            public String getId() {
                return memberSeq();
            }

            @Override
            public String memberSeq() {
                // isLogin only checks mCurrentUser, so the extra getUser null check keeps a user
                // without user info from causing a null dereference.
                return isLogin() && mCurrentUser.getUser() != null ? String.valueOf(mCurrentUser.getUser().getUid()) :
                        "";
            }

            @Override
            public boolean isLogin() {
                return mCurrentUser != null;
            }
        });
    }


    /**
     * 通过普通的用户名、密码登陆
     *
     * @param loginName 登录名称，手机或者邮箱
     * @param password  密码
     * @param cb        登陆回调
     */
    public void login(final String loginName, final String password,
                      final LoginCallback cb) {
        // Delegates with a null organization, which postData leaves out of the request body.
        login(loginName, password, null, cb);
    }

    /**
     * 通过普通的用户名、密码、组织机构名称登陆
     *
     * @param loginName 登录名称，手机或者邮箱
     * @param password  密码
     * @param orgName 机构名称
     * @param cb        登陆回调
     * @throws IllegalArgumentException
     */
    @TargetApi(Build.VERSION_CODES.CUPCAKE)
    public void login(final String loginName, final String password,
                      final String orgName, final LoginCallback cb) throws IllegalArgumentException {
        login(loginName, password, null, orgName, cb);
    }

    /**
     * 通过普通的用户名、密码、传入参数，登录
     *
     * @param loginName 登录名称，手机或者邮箱
     * @param password  密码
     * @param options   询问参数（包括超时时间，重试次数等）
     * @param orgName   机构名称
     * @param cb        回调
     * @throws IllegalArgumentException
     */
    public void login(final String loginName, final String password,
                      LoginOptions options, final String orgName, final LoginCallback cb) throws IllegalArgumentException {

        // The three session arguments are null here, so postData neither DES-encrypts the
        // credentials nor adds session_id or identify_code.
        this.login(loginName,password,options,orgName,null,null,null,cb);
    }


    /**
     * 通过普通的用户名、密码、传入参数，登录
     *
     * @param loginName 登录名称，手机或者邮箱
     * @param password  密码
     * @param options   询问参数（包括超时时间，重试次数等）
     * @param orgName   机构名称
     * @param sessionId   会话信息
     * @param sessionKey  会话秘钥
     * @param identifyCode 验证码
     * @param cb        回调
     * @throws IllegalArgumentException
     */
    public void login(final String loginName, final String password,
                      LoginOptions options, final String orgName,
                      final String sessionId, final String sessionKey, final String identifyCode, final LoginCallback cb) throws IllegalArgumentException {
        // Rejects only nulls; empty strings pass through and are sent as given.
        if (loginName == null || password == null) {
            throw new IllegalArgumentException("input argument is wrong");
        }

        // The plain password is first encrypted by the current proxy (replaceable through
        // setUCManagerProxy) and then handled exactly like a caller-supplied encrypted password.
        loginWithEncrypt(loginName, getUCManagerProxy().encrypt(password), options, orgName,sessionId,sessionKey,identifyCode,  cb);

    }
    /**
     * 通过普通的用户名、 加密后 密码、传入参数，登录
     *
     * @param loginName 登录名称，手机或者邮箱
     * @param encPassword  加密后密码
     * @param options   询问参数（包括超时时间，重试次数等）
     * @param orgName   机构名称
     * @param cb        回调
     * @throws IllegalArgumentException
     */
    public void loginWithEncrypt(final String loginName, final String encPassword,
                                LoginOptions options, final String orgName, final LoginCallback cb) throws IllegalArgumentException{

        loginWithEncrypt(loginName,encPassword,options,orgName,null,null,null,cb);
    }

    /**
     * 通过普通的用户名、 加密后 密码、传入参数，登录
     *
     * @param loginName 登录名称，手机或者邮箱
     * @param encPassword  加密后密码
     * @param options   询问参数（包括超时时间，重试次数等）
     * @param orgName   机构名称
     * @param sessionId   会话id
     * @param sessionKey   会话秘钥
     * @param identifyCode   图片验证码
     * @param cb        回调
     * @throws IllegalArgumentException
     */
    public void loginWithEncrypt(final String loginName, final String encPassword,
                         LoginOptions options, final String orgName,
                         final String sessionId ,final String sessionKey,final String identifyCode,
                         final LoginCallback cb) throws IllegalArgumentException {
        // Same null rule as the plain-password overloads; the request itself runs asynchronously,
        // so network errors arrive through cb rather than as exceptions.
        if (loginName == null || encPassword == null) {
            throw new IllegalArgumentException("input argument is wrong");
        }
        postData(options, loginName, encPassword, orgName,sessionId,sessionKey,identifyCode, cb);
    }

    /**
     * 第三方登录
     *
     * @param activity    一个上下文环境，用于启动授权界面
     * @param loginParam  第三方登录参数
     * @param cb          回调
     */
    public IThirdPlatformAuthBase loginThirdPlatform(final Activity activity, final IThirdLoginParam loginParam
            , final LoginCallback cb) throws ErrorParamException {
        // Passes a null organization; the overload below then adds -1 as the node id, which the
        // success handler omits from the extra info.
        return loginThirdPlatform(activity, loginParam, null, cb);
    }

    /**
     * 回调方法（在第三方登录的Activity的onActivityResult()方法中调用）
     *
     * @param requestCode 请求码，
     * @param resultCode  结果码，
     * @param data        数据，
     */
    public void doActivityResult(int requestCode, int resultCode, Intent data) {
        // Has no effect until a third-party login has set mAuthBase through the factory.
        if (mAuthBase != null) {
            mAuthBase.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Asynchronous third-party login: the body is posted on the network executor and the result
     * handled on the main thread; it always uses ThirdLoginImpl, never the implementation set
     * through setLogin.
     */
    private void postDataThirdLogin(final LoginOptions options, final String strBody, final LoginCallback cb, final IThirdPlatformLoginInfo loginInfo, final IThirdLoginParam loginParam) {
        final AsyncTask<Void, Integer, LoginResult> task = new AsyncTask<Void, Integer, LoginResult>() {

            @Override
            protected LoginResult doInBackground(Void... params) {
                Login login;
                LoginResult loginResult;
                try {
                    login = new ThirdLoginImpl();
                    // A null return from the login call reaches onPostExecute as null and is
                    // reported as a failure with status -1.
                    loginResult = login.login(strBody, options);
                    return loginResult;
                } catch (ResourceException e) {
                    Logger.w(TAG, e.getMessage());
                    loginResult = new LoginResult();
                    loginResult.setException(toAccountException(e));
                    return loginResult;
                }
            }

            @Override
            protected void onPostExecute(LoginResult loginResult) {
                if (loginResult == null) {
                    if (cb != null) {
                        cb.onFailed(new AccountException(new com.nd.smartcan.core.restful.Status(-1), null));
                    }
                } else {
                    if (loginResult.getException() != null) {
                        if (cb != null) {
                            cb.onFailed(loginResult.getException());
                        }
                    } else {
                        // loginInfo and loginParam are kept on the new current user, which later
                        // lets logout reach the third-party platform and isloginThirdPlatform
                        // report true.
                        convertLoginResultToCurUser(loginResult,loginInfo,loginParam);
                        if (cb != null) {
                            cb.onSuccess(mCurrentUser);
                        }
                    }
                }
            }
        };
        task.executeOnExecutor(ExecutorsHelper.instance().getNetworkExecutor());
    }

    /**
     * Builds the JSON login body, performs the login off the main thread, then turns the result
     * into the current user and reports through cb on the main thread.
     */
    private void postData(final LoginOptions options, final String loginName,
                          final String password,final String orgName,
                          final String sessionId, final String sessionKey,final String identifyCode,
                          final LoginCallback cb) {
        final AsyncTask<Void, Integer, LoginResult> task = new AsyncTask<Void, Integer, LoginResult>() {

            @Override
            protected LoginResult doInBackground(Void... params) {
                // Starts non-null so the catch blocks can attach an exception; it becomes null
                // only when the login implementation itself returns null.
                LoginResult loginResult = new LoginResult();
                try {
                    Login login;
                    String strLoginName = loginName;
                    String strPassword = password;
                    // With a session key, both login name and password are DES-encrypted with it;
                    // the response's MAC key, uid and user items are decrypted with the same key
                    // further down.
                    if (!TextUtils.isEmpty(sessionKey)) {
                        strLoginName = DesUtil.encrypt(sessionKey, strLoginName);
                        strPassword = DesUtil.encrypt(sessionKey, strPassword);
                    }
                    // The body is built by string formatting with no closing brace, so the
                    // optional fields below can be appended; the brace is added after the device
                    // fields.
                    String body = String.format("{" + "\"login_name\":\"%s\"" + ",\"password\":\"%s\"", strLoginName,
                            strPassword);
                    if (!TextUtils.isEmpty(orgName)) {
                        body += String.format(",\"org_name\":\"%s\"", orgName);
                    }
                    if (!TextUtils.isEmpty(sessionId)) {
                        body += String.format(",\"session_id\":\"%s\"", sessionId);
                    }
                    if (!TextUtils.isEmpty(identifyCode)) {
                        body += String.format(",\"identify_code\":\"%s\"", identifyCode);
                    }

                    //IMEI
                    String imei = DeviceInfoUtil.getUniqueIdentification(AppContextUtils.getContext());
                    body += String.format(",\"imei\":\"%s\"", imei);
                    //设备类型
                    body += ",\"device_type\":\"android\"";
                    //设备描叙
                    body += String.format(",\"device_desc\":\"%s\"",Build.MODEL);

                    body += "}";
                    // mLogin is read once per request, so a setLogin call during a login affects
                    // only later requests.
                    if (mLogin != null) {
                        login = mLogin;
                    } else {
                        login = new LoginImpl();
                    }
                    loginResult = login.login(body,options);
                    if (loginResult != null) {
                        if (!TextUtils.isEmpty(sessionKey)) {
                            //解密macKey
                            loginResult.setMacKey(DesUtil.decrypt(sessionKey, loginResult.getMacKey()));
                            //解密uid
                            loginResult.setUid(DesUtil.decrypt(sessionKey,loginResult.getUid()));
                            //解密从UserItems
                            if (!TextUtils.isEmpty(loginResult.getUserItems())) {
                                // User items are decrypted only when present, so an empty list
                                // never reaches decryption.
                                loginResult.setUserItems(DesUtil.decrypt(sessionKey, loginResult.getUserItems()));
                            }
                        }
                        // Clears any exception the server result carried, so onPostExecute treats
                        // every non-null result that got here as a success.
                        loginResult.setException(null);
                    }
                } catch (ResourceException e) {
                    Logger.w(TAG, "postData:" + e.getMessage());
                    // Server errors keep their HTTP status and extra error info; the crypto
                    // failures in the next catch are all mapped to a plain status of -1.
                    loginResult.setException(toAccountException(e));
                } catch (NoSuchAlgorithmException | InvalidKeyException | NoSuchPaddingException | InvalidKeySpecException | BadPaddingException | IllegalBlockSizeException e) {
                    Logger.w(TAG, "postData:" + e.getMessage());
                    loginResult.setException(new AccountException(new com.nd.smartcan.core.restful.Status(-1),null));
                }
                return loginResult;
            }

            @Override
            protected void onPostExecute(LoginResult loginResult) {
                // Three outcomes: a null result and a result with an exception both go to
                // onFailed; otherwise the user is built first, so onSuccess receives the new
                // mCurrentUser.
                if (loginResult == null) {
                    if (cb != null) {
                        cb.onFailed(new AccountException(new com.nd.smartcan.core.restful.Status(-1), null));
                    }
                } else {
                    if (loginResult.getException() != null) {
                        if (cb != null) {
                            cb.onFailed(loginResult.getException());
                        }
                    } else {
                        convertLoginResultToCurUser(loginResult,null,null);
                        if (cb != null) {
                            cb.onSuccess(mCurrentUser);
                        }
                    }
                }
            }
        };
        task.executeOnExecutor(ExecutorsHelper.instance().getNetworkExecutor());
    }

    /**
     * Does nothing for a null result or one carrying an exception, so a failed login leaves the
     * previous user in place. On success it replaces the current user, stores it and installs the
     * security handlers.
     */
    protected void convertLoginResultToCurUser(LoginResult loginResult, IThirdPlatformLoginInfo loginInfo, IThirdLoginParam loginParam) {
        if (loginResult != null && loginResult.getException() == null) {
            mCurrentUser = new CurrentUser();
            // The uid arrives as a string and is converted with StringUtils.toLong.
            User u = new User(StringUtils.toLong(loginResult.getUid()));
            mCurrentUser.setUserInfo(u);

            MacToken mt = new MacToken();
            mt.setAccessToken(loginResult.getAccessToken());
            mt.setRefreshToken(loginResult.getRefreshToken());
            mt.setExpireAt(loginResult.getExpireAt());
            mt.setMacKey(loginResult.getMacKey());
            mt.setMacAlgorithm(loginResult.getMacAlgorithm());
            // The server time at login, together with the elapsed-realtime stamp set next, lets
            // getMACContent and isTokenExpire estimate the current server time without reading the
            // device clock.
            mt.setCurrentTime(loginResult.getServerTime());
            mCurrentUser.setMacToken(mt);
            mCurrentUser.setLoginTime(SystemClock.elapsedRealtime());

            // Third-party data is stored only when both parts are present, which holds only for
            // the third-party login path.
            if (loginInfo != null && loginParam != null) {
                mCurrentUser.setTPLoginInfo(loginInfo);
                mCurrentUser.setTPLoginParam(loginParam);
            }
            if (!TextUtils.isEmpty(loginResult.getUserItems())) {
                // User items are comma-separated uids: for "101,abc,202" the associated users get
                // 101 and 202, and "abc" is logged and skipped.
                String[] users = TextUtils.split(loginResult.getUserItems(), ",");
                for (String userItem : users) {
                    try {
                        long uid = Long.parseLong(userItem);
                        mCurrentUser.getAssociateUsers().add(uid);
                    } catch (NumberFormatException e) {
                        Logger.w(TAG, e.getMessage());
                    }
                }
            }

            // saveUserToDB writes only in the main process; the security delegate is installed
            // afterwards so the next request is already signed with the new token.
            saveUserToDB(mCurrentUser, true);

            initSecurityDelegate();
        }
    }

    /**
     * 第三方登录，并提供结果回调
     *
     * @param activity    一个上下文环境，用于启动授权界面
     * @param loginParam  第三方登录参数
     * @param orgName 组织机构
     * @param cb          回调
     */
    public IThirdPlatformAuthBase loginThirdPlatform(final Activity activity, final IThirdLoginParam loginParam
            , String orgName, final LoginCallback cb) throws ErrorParamException {
        // -1 means no node id; the success handler adds node_id only for values of 0 or more.
        return this.loginThirdPlatform(activity, loginParam, orgName, -1L, cb);
    }

    /**
     * 第三方登录，并提供结果回调,提供组织机构
     *
     * @param activity    一个上下文环境，用于启动授权界面
     * @param loginParam  第三方登录参数
     * @param orgName 组织机构
     * @param nodeId 组织节点
     * @param cb          回调
     */
    public IThirdPlatformAuthBase loginThirdPlatform(final Activity activity, final IThirdLoginParam loginParam
            , String orgName, long nodeId, final LoginCallback cb) throws ErrorParamException {
        // When no factory is registered, the method logs, returns null and never calls cb, and
        // mAuthBase keeps whatever it held before.
        IThirdPlatformAuthFactory factory = ThirdPlatformAuthFactoryManager.getInstance().getFactory();
        IThirdPlatformAuthBase ThirdPlatformAuthBase=null;
        if (factory == null) {
            LogHandler.e(TAG, "无法获取第三方登录工厂类，请检查是否加载第三方登录组件！");
        } else {
            // mAuthBase is replaced before authorization starts, so doActivityResult and
            // handleThirdPlatformIntent reach this new handler.
            mAuthBase = factory.getThirdLoginHandler(loginParam);
            ThirdPlatformAuthBase=loginThirdPlatform(activity, orgName, nodeId, cb, mAuthBase);
        }
        return ThirdPlatformAuthBase;
    }

    /**
     * 根据用户名、密码、登陆
     *
     * @param loginName 用户名称
     * @param password  密码
     * @return
     * @throws IllegalArgumentException 当用户名和密码为null时则抛出
     */
    public LoginResult login(final String loginName, final String password, final String orgName)
            throws IllegalArgumentException {
        // Synchronous variant: no options, so the ClientResource defaults apply.
        return login(loginName,password,null,orgName);
    }

    /**
     * 根据用户名、密码、loginOptions、登陆
     *
     * @param loginName    用户名称
     * @param password     密码
     * @param loginOptions 访问参数（包括超时时间、读超时时间、重试次数、重试延滞时间等）
     * @param orgName   机构名称
     * @return
     * @throws IllegalArgumentException 当用户名和密码为null时则抛出
     */
    public LoginResult login(final String loginName, final String password, LoginOptions loginOptions,
                             final String orgName) throws IllegalArgumentException {
        // Runs the token request on the calling thread, so it must not be called on the main
        // thread.
        if (loginName == null || password == null) {
            throw new IllegalArgumentException("input argument is wrong");
        }

        String authUrl = "${UCBaseUrl}tokens";
        ClientResource clientResource = new ClientResource(authUrl);
        String body;
        // Unlike postData, this body has only login name, encrypted password and optional
        // organization; no device fields or session encryption.
        if (TextUtils.isEmpty(orgName)) {
            body = String.format("{" + "\"login_name\":\"%s\"" + ",\"password\":\"%s\"" + "}"
                    , loginName, getUCManagerProxy().encrypt(password));
        } else {
            body = String.format("{" + "\"login_name\":\"%s\""
                    + ",\"password\":\"%s\""
                    + ",\"org_name\":\"%s\""
                    + "}", loginName, getUCManagerProxy().encrypt(password), orgName);
        }
        clientResource.addField(body);

        // A zero option keeps the ClientResource default: options with only a read timeout of 5000
        // change the read timeout and nothing else.
        if (loginOptions != null) {
            int connectionTimeout = loginOptions.getConnectionTimeout();
            int readTimeout = loginOptions.getReadTimeout();
            int retryAttempts = loginOptions.getRetryAttempts();
            int retryDelays = loginOptions.getRetryDelays();
            if (connectionTimeout != 0) {
                clientResource.setConnectionTimeout(connectionTimeout);
            }
            if (readTimeout != 0) {
                clientResource.setReadTimeout(readTimeout);
            }
            if (retryAttempts != 0) {
                clientResource.setRetryAttempts(retryAttempts);
            }
            if (retryDelays != 0) {
                clientResource.setRetryDelay(retryDelays);
            }
        }
        LoginResult loginResult;
        try {
            // A ResourceException is not thrown to the caller; it is stored on a new result, which
            // the caller has to inspect.
            loginResult = clientResource.post(new LoginResult.LoginResultConverter());
        } catch (ResourceException e) {
            Logger.w(TAG, "login:" + e.getMessage());
            loginResult = new LoginResult();
            loginResult.setException(toAccountException(e));
        }
        // Called on both outcomes; convertLoginResultToCurUser ignores results that carry an
        // exception, so only a successful login changes the current user.
        convertLoginResultToCurUser(loginResult,null,null);
        return loginResult;
    }


    /**
     * 重置密码
     *
     * @param mobile   手机号
     * @param password 密码
     * @param smsCode  手机验证码
     * @return true 成功 false 失败
     * @throws IllegalArgumentException 当手机号、密码、验证码参数为null时，抛出
     * @throws AccountException         ucserver返回异常
     */
    public boolean resetPassword(final String mobile, final String password, final String smsCode) throws
            IllegalArgumentException, AccountException {
        // Delegates with no organization; the proxy does the validation and the request.
        return resetPassword(mobile,password,smsCode,null);
    }

    /**
     * 重置密码
     * @param mobile 手机号
     * @param password 密码
     * @param smsCode  手机验证码
     * @param orgName 组织机构名称
     * @return true 成功 false 失败
     * @throws IllegalArgumentException
     * @throws AccountException
     */
    public boolean resetPassword(final String mobile, final String password, final String smsCode,
                                 final String orgName) throws
            IllegalArgumentException, AccountException {

        // Entirely handled by the current proxy, so a replacement proxy set through
        // setUCManagerProxy changes how passwords are reset.
        return getUCManagerProxy().resetPassword(mobile, password, smsCode, orgName);
    }

    /**
     * 初始化请求安全代理
     * 将SecurityDelegate类的beforeSendHandler和errorHandler代理实现为
     * UCManager内的beforeSendHandler和errorHandler。
     * 同时，相应地注册相关拦截事件处理函数。当第一次登陆成功后，调用此方法即可。
     * <br>
     * 如果没有并没有调用此函数，那么访问需要授权的网络端点则会失败，认为没有权限，
     * <br>
     * 当Token过期的时候，系统会自动进行处理
     */
    public void initSecurityDelegate() {
        // The handlers are created only on first use, so each later call registers the same two
        // instances again along with this object as MAC calculator.
        this.initBeforeSendHandler();
        this.initErrorHandler();

        SecurityDelegate.getInstance().setCalculateMACContent(this);
        SecurityDelegate.getInstance().addBeforeSendHandler(mBeforeHandler);
        SecurityDelegate.getInstance().addErrorHandler(mErrorHandler);
        LogHandler.i(TAG, "initSecurityDelegate success === ");
    }

    private static AccountException toAccountException(ResourceException e) {
        // Keeps both the HTTP status and the server's extra error info, so callers can check the
        // error code.
        return new AccountException(e.getStatus(), e.getExtraErrorInfo());
    }

    /**
     * 开始单点登陆
     *
     * @param context 上下文
     * @param cb      回调接口
     */
    public boolean startSSOLogin(Context context, ILoginCallback cb) {
        return startSSOLogin(context, null, cb);
    }

    /**
     * 开始单点登陆
     *
     * @param context 上下文
     * @param orgName 机构名称（返回登录入口数据用）
     * @param cb      回调接口
     */
    public boolean startSSOLogin(Context context, String orgName, ILoginCallback cb) {
        // Returns false, with no receivers touched and no activity started, when no SSO app is
        // installed.
        boolean success = false;
        if (setSso(true)) {
            success = true;

            // A null callback removes any receivers left from an earlier call; otherwise the three
            // receivers are reused, pointed at the new callback and registered for success,
            // failure and cancel.
            if (cb == null) {
                if (mLoginSuccessReceiver != null) {
                    context.unregisterReceiver(mLoginSuccessReceiver);
                    mLoginSuccessReceiver = null;
                }
                if (mLoginFailReceiver != null) {
                    context.unregisterReceiver(mLoginFailReceiver);
                    mLoginFailReceiver = null;
                }
                if (mLoginCancelReceiver != null) {
                    context.unregisterReceiver(mLoginCancelReceiver);
                    mLoginCancelReceiver = null;
                }
            } else {
                if (mLoginSuccessReceiver == null) {
                    mLoginSuccessReceiver = new LoginSuccessReceiver();
                }
                mLoginSuccessReceiver.setCallback(cb);
                context.registerReceiver(mLoginSuccessReceiver, new IntentFilter(ACTION_LOGIN_SUCCESS));

                if (mLoginFailReceiver == null) {
                    mLoginFailReceiver = new LoginFailReceiver();
                }
                mLoginFailReceiver.setCallback(cb);
                context.registerReceiver(mLoginFailReceiver, new IntentFilter(ACTION_LOGIN_FAIL));

                if (mLoginCancelReceiver == null) {
                    mLoginCancelReceiver = new LoginCancelReceiver();
                }
                mLoginCancelReceiver.setCallback(cb);
                context.registerReceiver(mLoginCancelReceiver, new IntentFilter(ACTION_LOGIN_CANCEL));
            }
            //设置当前用户
            initCurrentUserFromDBIfExisted();
            CurrentUser curUseInfo = getCurrentUser();
            if (curUseInfo != null) {
                if (cb != null) {
                    cb.onLoginSuccess(curUseInfo);
                }
            } else {
                // 登录界面
                Intent intent = new Intent(ACTION_SSO_LOGIN);
                if (!TextUtils.isEmpty(orgName)) {
                    intent.putExtra("org_name", orgName);
                }
                // The context must be able to start an activity; a non-activity context may need
                // FLAG_ACTIVITY_NEW_TASK under Android rules.
                context.startActivity(intent);
            }
        }
        return success;
    }

    /**
     * 结束单点登陆
     */
    public void onDestory(Context ctx) {
        // Should get the same context the receivers were registered with in startSSOLogin; each
        // receiver is cleared so a repeat call does nothing.
        if (mLoginSuccessReceiver != null) {
            ctx.unregisterReceiver(mLoginSuccessReceiver);
            mLoginSuccessReceiver = null;
        }
        if (mLoginFailReceiver != null) {
            ctx.unregisterReceiver(mLoginFailReceiver);
            mLoginFailReceiver = null;
        }
        if (mLoginCancelReceiver != null) {
            ctx.unregisterReceiver(mLoginCancelReceiver);
            mLoginCancelReceiver = null;
        }
    }

    /**
     * 登出, 清除数据库信息，状态切换为未验证过
     *
     * @throws AccountException AccountException 发生网络错误
     */
    public void logout(Context ctx) throws AccountException {
        logout(ctx, true);
    }

    /**
     * 退出登录
     *
     * @param ctx 上下文
     * @param sendLogoutSuccessBroadcast 是否发送退出成功广播
     * @throws AccountException 退出异常
     */
    public void logout(Context ctx, boolean sendLogoutSuccessBroadcast) throws AccountException {
        // Does nothing when no user is logged in. The user's MAC token is expected to be non-null
        // here.
        if (mCurrentUser != null) {
            String authUrl = "${UCBaseUrl}tokens/"
                    + mCurrentUser.getMacToken().getAccessToken();
            ClientResource clientResource = new ClientResource(authUrl);

            try {
                // Local state is cleared only after the server deletes the token; if the delete
                // fails, the AccountException is thrown and the user stays logged in locally.
                clientResource.delete();
                logoutThirdPlatform(mCurrentUser.getTPLoginInfo());
                clearLogin(sendLogoutSuccessBroadcast);
            } catch (ResourceException e) {
                Logger.w(TAG, e.getMessage());
                throw toAccountException(e);
            }
        }
    }

    /**
     * 强制登出
     */
    public void logoutForce() {
        // Local logout happens at once and without a broadcast; the server and third-party logout
        // follow in the background, and their errors are only logged.
        if (mCurrentUser != null) {
            // URL and third-party info are captured before clearLogin, because clearLoginState
            // sets mCurrentUser to null.
            final String authUrl = "${UCBaseUrl}tokens/"
                    + mCurrentUser.getMacToken().getAccessToken();

            //第三方退出使用
            final IThirdPlatformLoginInfo info = mCurrentUser.getTPLoginInfo();
            //清除登录信息，不发送退出广播
            this.clearLogin(false);
            //发送退出网络请求
            final AsyncTask<String, Void, Void> task = new AsyncTask<String, Void, Void>() {
                @Override
                protected Void doInBackground(String... params) {
                    //第三方退出
                    logoutThirdPlatform(info);
                    ClientResource clientResource = new ClientResource(params[0]);
                    try {
                        clientResource.delete();
                    } catch (ResourceException e) {
                        Logger.w(TAG, e.getMessage());
                    }
                    return null;
                }
            };
            task.executeOnExecutor(ExecutorsHelper.instance().getNetworkExecutor(), authUrl);
        }
    }

    public void clearLogin() {
        // Sends the logout broadcast, which doInvalidToken relies on.
        clearLogin(true);
    }

    /**
     * 清除登录信息
     *
     * @param sendLogoutSuccessBroadcast  是否发送退出成功广播
     */
    public void clearLogin(boolean sendLogoutSuccessBroadcast) {
        // The storage row is deleted and the broadcast sent before clearLoginState, because both
        // read the current user: the id for the delete and the user put into the broadcast.
        if (mCurrentUser != null) {
            //清除数据库中的信息
            this.deleteUserFromDB(this.getCurrentUserId());
            if (sendLogoutSuccessBroadcast) {
                sendLogoutSuccessBroadcast(AppContextUtils.getContext());
            }
        }
        //清除登录数据
        this.clearLoginState();
    }

    /**
     * 第三方退出
     *
     * @param info 第三方登陆信息
     */
    private void logoutThirdPlatform(IThirdPlatformLoginInfo info) {
        // Skips third-party logout for accounts that did not log in through a third party and when
        // no handler was ever created.
        if (info == null || mAuthBase == null) {
            //为空则直接返回
            return;
        }
        // The logout runs synchronously; logoutForce calls it on the network executor.
        mAuthBase.doLogoutSync(AppContextUtils.getContext(), info);
    }

    /**
     * 清除登陆时的相关属性变量
     */
    public void clearLoginState() {
        // In guest mode the handlers stay registered, because guest requests still need the
        // before-send handler for their Orgname header.
        if (!mIsGuestMode) {
            SecurityDelegate.getInstance().deleteBeforeSendHandler(mBeforeHandler);
            SecurityDelegate.getInstance().deleteErrorHandler(mErrorHandler);
        }
        mCurrentUser = null;
    }

    /**
     * 发送退出广播
     */
    private void sendLogoutSuccessBroadcast(Context ctx) {
        Intent intent = new Intent();
        intent.setAction(ACTION_LOGOUT_SUCCESS);
        // Limiting the broadcast to this app's package keeps the user extra inside the app.
        intent.setPackage(ctx.getPackageName());
        UCManager manager = UCManager.getInstance();
        // Still sees the logged-in user because clearLogin calls this before clearing state.
        CurrentUser curUseInfo = manager.getCurrentUser();
        intent.putExtra("current_user", curUseInfo);
        Logger.d(TAG, " send broadcast login success ");
        ctx.sendBroadcast(intent);
    }

    /**
     * 验证AccessToken是否可用
     *
     * @param accessToken：accessToken
     * @return true 可用 false 不可用
     * @throws AccountException 服务器返回错误
     */
    @Deprecated
    public boolean validateToken(String accessToken) throws AccountException {
        // Returns false without any request when the token or local user is missing; otherwise it
        // returns true when the server accepts the check and throws AccountException when it
        // rejects it.
        boolean valid = true;

        if (accessToken == null || mCurrentUser == null
                || mCurrentUser.getMacToken() == null) {
            valid = false;
        } else {
            String authUrl = "${UCBaseUrl}tokens/"
                    + accessToken + "/actions/valid";
            ClientResource clientResource = new ClientResource(authUrl);

            // do not execute before-send handlers
            clientResource.setUseBeforeSend(false);

            String mUCServerUrl = (String) GlobalHttpConfig.getArgument("UCBaseUrl");
            // The nonce is the stored server time at login, in milliseconds, plus eight random
            // characters; unlike getMACContent, no elapsed time is added.
            String strNonce = mCurrentUser.getMacToken().getCurrentTime()
                    .getTime()
                    + ":" + generateMixRandomCode(8);
            String strHost = Uri.parse(mUCServerUrl).getAuthority();
            // Signed text is nonce, method, base URL and host, each followed by a newline, using
            // the user's MAC key.
            String strMAC = strNonce + "\nPOST\n" + mUCServerUrl + "\n" + strHost
                    + "\n";
            strMAC = encryptHMac256(strMAC, this.getCurrentUser().getMacToken()
                    .getMacKey());
            // JSON格式
            String body = String
                    .format("{"
                                    + "\"mac\":\"%s\""
                                    + ",\"nonce\":\"%s\""
                                    + ",\"http_method\":\"%s\""
                                    + ",\"request_uri\":\"%s\""
                                    + ",\"host\":\"%s\""
                                    + "}", strMAC, strNonce, "POST", mUCServerUrl,
                            strHost);
            try {
                clientResource.post(body);

            } catch (ResourceException e) {
                Logger.w(TAG, e.getMessage());
                throw toAccountException(e);
            }
        }
        return valid;
    }

    /**
     * 刷新AccessToken,参数不使用，refreshToken从当前用户中获取
     *
     * @param refreshToken:refreshToken
     * @return true 刷新 false 未刷新
     * @throws AccountException 服务器返回错误
     */
    @Deprecated
    public boolean refreshToken(String refreshToken) throws AccountException {
        return refreshToken();
    }

    /**
     * 刷新AccessToken
     *
     * @return true:刷新成功，false:未刷新
     * @throws AccountException 服务器返回错误
     */
    public boolean refreshToken() throws AccountException {
        // Returns true only when this call performed the refresh; false when there is no refresh
        // token, another refresh was in progress, or the work went to the service in a non-main
        // process.
        boolean result = true;
        Logger.w(TAG, "刷新accessToken start");
        if (mIsMainProcess) { // 主进程
            if (this.getCurrentUser() == null
                    || this.getCurrentUser().getMacToken() == null
                    || TextUtils.isEmpty(this.getCurrentUser().getMacToken().getRefreshToken())) {
                result = false;
            } else {
                // 防止多线程同时提交
                if (mSyncLockToken.tryLock()) {
                    Logger.w(TAG, "Token写锁定");
                    try {
                        String refreshToken = this.getCurrentUser().getMacToken().getRefreshToken();
                        String authUrl = "${UCBaseUrl}tokens/" + refreshToken
                                + "/actions/refresh?persist=1";
                        ClientResource clientResource = new ClientResource(authUrl);
                        // do not execute before-send handlers
                        clientResource.setUseBeforeSend(false);
                        try {
                            LoginResult loginResult = clientResource.post(null, new LoginResult.LoginResultConverter());
                            MacToken newToken = new MacToken();
                            newToken.setAccessToken(loginResult.getAccessToken());
                            newToken.setRefreshToken(loginResult.getRefreshToken());
                            newToken.setExpireAt(loginResult.getExpireAt());
                            newToken.setMacKey(loginResult.getMacKey());
                            newToken.setMacAlgorithm(loginResult.getMacAlgorithm());
                            newToken.setCurrentTime(loginResult.getServerTime());
                            // Only the token is replaced; the login time stamp is kept.
                            mCurrentUser.setMacToken(newToken);

                            saveUserToDB(mCurrentUser, true);

                            // The old refresh token is deleted only after the new token has been
                            // saved; a failed delete is logged and does not fail the refresh.
                            this.deleteRefreshToken(refreshToken);
                            Logger.w(TAG, "刷新accessToken end");
                        } catch (ResourceException e) {
                            Logger.w(TAG, "refreshToken error:" + e.getMessage());
                            throw toAccountException(e);
                        }
                    } finally {
                        Logger.w(TAG, "Token写解锁");
                        // Released in finally, so a server error converted to AccountException
                        // cannot leave the lock held and block later refreshes and time updates.
                        mSyncLockToken.unlock();
                    }
                    return result;
                } else {
                    Logger.w(TAG, "token正在刷新中，忽略本次调用");
                    // Taking and releasing the lock blocks until the running refresh or time
                    // update ends; the caller gets false, which the error handler still treats as
                    // a reason to resend.
                    mSyncLockToken.lock();// 等待正在进行的刷新结束
                    mSyncLockToken.unlock();
                    result = false;
                }
            }
        } else {// 子进程
            Logger.w(TAG, "非主进程通过服务刷新accessToken ");
            // The service reports back through onSuccess or onError; both release the latch, and
            // the wait gives up after ten seconds.
            final CountDownLatch latch = new CountDownLatch(1);
            UcServiceClient.refreshToken(new IUcCallback.Stub() {
                @Override
                public void onSuccess() throws RemoteException {
                    latch.countDown();
                }

                @Override
                public void onError() throws RemoteException {
                    latch.countDown();
                }
            });
            try {
                latch.await(10L, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Logger.w(TAG, "UcServiceClient.refreshToken： " + e.getMessage());
            }
            Logger.d(TAG, "非主进程通过服务刷新accessToken 结束 ");
            // Always false in a non-main process, because the refreshed user only reaches this
            // process through refreshCurrentUserFromService.
            result = false;
        }
        Logger.w(TAG, "刷新accessToken end");
        return result;
    }

    /**
     * 判断Token是否过期
     *
     * @return true：过期 false：未过期
     */
    private boolean isTokenExpire() {
        boolean result = false;
        if (mCurrentUser != null && mCurrentUser.getMacToken() != null) {
            // Server time is estimated as the server time at login plus the elapsed time since
            // login: with 5000 ms stored and 3000 ms elapsed it is 8000 ms, and an expiry at 8000
            // ms or earlier counts as expired.
            long runTime = SystemClock.elapsedRealtime() - this.getCurrentUser().getLoginTime();
            long currentTime = this.getCurrentUser().getMacToken().getCurrentTime().getTime() + runTime;
            if (currentTime >= mCurrentUser.getMacToken().getExpireAt().getTime()) {
                result = true;
            }
        }
        return result;
    }

    private void deleteRefreshToken(String refreshToken) {
        // The refresh token is bound as a path argument rather than concatenated, and only one
        // retry is allowed.
        String authUrl = "${UCBaseUrl}refresh_tokens/${refresh_token}";
        ClientResource clientResource = new ClientResource(authUrl);
        // do not execute before-send handlers
        clientResource.setUseBeforeSend(false);
        try {
            clientResource.setRetryAttempts(1);//删除renewToken的重试次数
            clientResource.bindArgument("refresh_token", refreshToken);
            clientResource.delete();
        } catch (ResourceException e) {
            Logger.w(TAG, "删除RefreshToken失败，不影响使用" + e.getMessage());
        }
    }

    /**
     * 获取图片验证码URL
     *
     * @return 目前始终返回null
     */
    public String getCheckCodeImageUrl() {
        // Returns null always, whatever state the manager is in.
        return null;
    }

    /**
     * 发送短信验证码
     *
     * @param mobile 手机号
     * @param type   用户操作类型，参考{@link SMSOpType}
     * @return true:成功; false:失败
     * @throws AccountException   AccountException 发生网络错误
     * @throws IllegalArgumentException   mobile，type参数为空时，抛出异常
     */
    public boolean sendSMSCodeToUser(final String mobile, SMSOpType type) throws IllegalArgumentException, AccountException {
        // Each shorter overload fills the missing organization or country code with null and ends
        // in the proxy call.
        return sendSMSCodeToUser(mobile,null,type);
    }

    /**
     * 发送短信验证码
     *
     * @param mobile 手机号
     * @param orgName   机构名称
     * @param type   用户操作类型，参考{@link SMSOpType}
     * @return true:成功; false:失败
     * @throws AccountException   AccountException 发生网络错误
     * @throws IllegalArgumentException   mobile，type参数为空时，抛出异常
     */
    public boolean sendSMSCodeToUser(final String mobile,final String orgName, SMSOpType type) throws IllegalArgumentException, AccountException {
        return sendSMSCodeToUser(mobile, orgName,type,null);
    }

    /**
     * 发送短信验证码
     * @param mobile 手机号
     * @param type 用户操作类型，参考{@link SMSOpType}
     * @param countryCode 国家码(如86)
     * @return 是否成功
     * @throws IllegalArgumentException
     * @throws AccountException
     */
    public boolean sendSMSCodeToUser(final String mobile,SMSOpType type,String countryCode) throws IllegalArgumentException, AccountException{
        return sendSMSCodeToUser(mobile,null,type,countryCode);
    }

    /**
     * 发送短信验证码
     * @param mobile 手机号
     * @param orgName 机构名称
     * @param type 用户操作类型，参考{@link SMSOpType}
     * @param countryCode 国家码(如86)
     * @return 是否成功
     * @throws IllegalArgumentException
     * @throws AccountException
     */
    public boolean sendSMSCodeToUser(final String mobile,final String orgName,SMSOpType type,String countryCode) throws IllegalArgumentException, AccountException {
        // Validation and the request itself belong to the current proxy.
        return getUCManagerProxy().sendSMSCodeToUser(mobile, orgName, type, countryCode);
    }

    /**
     * 根据手机号码，密码，验证码，注册用户
     *
     * @param mobile   手机号码
     * @param password 密码
     * @param smsCode  短信验证码
     * @return CurrentUser对象
     * @throws IllegalArgumentException   手机号码。密码，验证码，任何一个参数为空，抛出异常
     * @throws AccountException AccountException 发生网络错误
     */
    @Deprecated
    public User registeUser(final String mobile, final String password, final String smsCode)
            throws IllegalArgumentException, AccountException {
        return registerUser(mobile,password,smsCode);
    }

    public User registerUser(final String mobile, final String password, final String smsCode)
            throws IllegalArgumentException, AccountException {
        return this.registerUser(mobile, password, smsCode, null, null);
    }

    /**
     * 根据手机号码，密码，组织机构名称，域，用户名 注册用户
     *
     * @param mobile   手机号码
     * @param password 密码
     * @param smsCode  短信验证码
     * @param orgName  组织机构名称，例如中科院，中科院软件所，北京市政府等
     * @param domain   域或机构
     * @return CurrentUser对象
     * @throws IllegalArgumentException   手机号码。密码,验证码任何一个参数为空，抛出异常
     * @throws AccountException AccountException 发生网络错误
     */
    @Deprecated
    public User registeUser(final String mobile,final String password, final String smsCode,
                            final String orgName,final String domain)
            throws IllegalArgumentException, AccountException{
        return registerUser(mobile,password,smsCode,orgName,domain);
    }
    public User registerUser(final String mobile, final String password, final String smsCode,
            final String orgName, final String domain)
            throws IllegalArgumentException, AccountException {
        return this.registerUser(mobile, password, smsCode, orgName,domain,null, null, 0);
    }

    /**
     * 根据手机号码，密码，组织机构名称，域、用户名、昵称和节点注册用户
     *
     * @param mobile   手机号码
     * @param password 密码
     * @param smsCode  短信验证码
     * @param orgName  组织机构名称
     * @param domain   域
     * @param username 用户名
     * @param nickname 昵称
     * @param nodeId   节点ID
     * @return CurrentUser对象
     * @throws IllegalArgumentException   手机号码。密码,验证码任何一个参数为空，抛出异常
     * @throws AccountException AccountException 发生网络错误
     */
    public User registerUser(final String mobile, final String password, final String smsCode,
            final String orgName, final String domain, final String username, final String nickname,
            long nodeId) throws IllegalArgumentException, AccountException {
        return this.registerUser(mobile, password, smsCode, orgName, domain, username, nickname, nodeId,null);
    }
    /**
     * 根据手机号码，密码，组织机构名称，域、用户名、昵称和节点注册用户
     *
     * @param mobile   手机号码
     * @param password 密码
     * @param smsCode  短信验证码
     * @param orgName  组织机构名称
     * @param domain   域
     * @param username 用户名
     * @param nickname 昵称
     * @param nodeId   节点ID
     * @param countryCode 国家码
     * @return CurrentUser对象
     * @throws IllegalArgumentException   手机号码。密码,验证码任何一个参数为空，抛出异常
     * @throws AccountException AccountException 发生网络错误
     */
    public User registerUser(final String mobile, final String password, final String smsCode,
                             final String orgName, final String domain, final String username, final String nickname,
                             long nodeId,String countryCode) throws IllegalArgumentException, AccountException {
        // Only mobile, password and SMS code are required; each optional value is added to the map
        // only when non-empty, and node_id only when greater than zero.
        if (mobile == null || password == null || smsCode == null) {
            throw new IllegalArgumentException();
        }
        Map<String , Object> stringObjectMap = new HashMap<>();
        stringObjectMap.put("mobile",mobile);
        // The password is encrypted by the current proxy before it goes into the map, so the map
        // never holds the plain password.
        stringObjectMap.put("password", getUCManagerProxy().encrypt(password));
        stringObjectMap.put("mobile_code",smsCode);
        if(!TextUtils.isEmpty(orgName)){
            stringObjectMap.put("org_name",orgName);
        }
        if(!TextUtils.isEmpty(domain)){
            stringObjectMap.put("realm",domain);
        }
        if(!TextUtils.isEmpty(username)){
            stringObjectMap.put("user_name",username);
        }
        if(!TextUtils.isEmpty(nickname)){
            stringObjectMap.put("nick_name",nickname);
        }
        if(nodeId > 0){
            stringObjectMap.put("node_id",nodeId);
        }
        if(!TextUtils.isEmpty(countryCode)){
            stringObjectMap.put("country_code",countryCode);
        }
        return this.registerUser(stringObjectMap);
    }

    /**
     * 根据用户信息注册用户
     *
     * @param params   用户信息
     * @return CurrentUser对象
     * @throws IllegalArgumentException   参数错误时抛出异常
     * @throws AccountException AccountException 发生网络错误
     */
    public User registerUser(Map<String, Object> params) throws IllegalArgumentException, AccountException {
        // The map is handed to the proxy as is; callers of this overload must encrypt the password
        // themselves.
        return getUCManagerProxy().registerUser(params);
    }

    /**
     * 搜索用户
     *
     * @param keyword   关键字
     * @param pageSize  页记录数
     * @param pageNum   页码
     * @return 用户列表
     * @throws DaoException daoserver返回错误
     */
    public List<User> searchUser(String keyword, int pageSize, int pageNum) throws DaoException {
        // The lookup runs through the DAO layer and throws DaoException on failure, not
        // AccountException.
        return UCDaoFactory.getInstance().newUserDao().search(keyword, pageSize, pageNum);
    }

    /**
     * 得到验证成功后用户的信息，如果为空，则说明未验证过
     *
     * @return CurrentUser 验证成功，不为空; CurrentUser为空，则未验证过。
     */
    public CurrentUser getCurrentUser() {
        // In a non-main process this first pulls a newer user from the service; in the main
        // process it returns the field as is.
        this.refreshCurrentUserFromService();
        return mCurrentUser;
    }

    /**
     * 取当前用户的id
     *
     * @return 用户的id，如果当前没有登录，返回0
     */
    public long getCurrentUserId() {
        CurrentUser currentUser = this.getCurrentUser();
        // Returns 0 when no user is logged in or the user has no user info, so callers cannot tell
        // those two cases apart.
        return currentUser != null && currentUser.getUser() != null ? currentUser.getUser().getUid() : 0;
    }

    /**
     * 设置当前用户
     *
     * @param currentUser 登录后的返回信息
     */
    @Deprecated
    public void setCurrentUser(CurrentUser currentUser) {
        // Replaces the in-memory user only; nothing is saved and no handlers are installed.
        this.mCurrentUser = currentUser;
    }

    /**
     * 计算mac 内容
     */
    @Override
    public String getMACContent(IRequestDelegate request, boolean isExpire) {
        // Pulls in a newer user from SSO storage or the service first, so a token refreshed by
        // another app or process is used for this signature.
        this.refreshCurrentUserFromDb();
        this.refreshCurrentUserFromService();
        String ret = null;
        if (this.getCurrentUser() != null
                && this.getCurrentUser().getMacToken() != null) {
            String sid = this.getCurrentUser().getMacToken().getAccessToken();

            long runTime = SystemClock.elapsedRealtime() - this.getCurrentUser().getLoginTime();
            long currentTime = this.getCurrentUser().getMacToken().getCurrentTime().getTime() + runTime;
            // Nonce is estimated server time plus eight random characters: server time 5000 ms at
            // login and 3000 ms since login give "8000:" followed by the random part.
            String nonce = currentTime + ":" + generateMixRandomCode(8);
            String authority = request.getHost();
            String requestURI = request.getURI();
            // The signed text is nonce, HTTP method, request URI and host, each ending in a
            // newline; the result is returned as JSON with access token, MAC and nonce, or null
            // when no user or token exists.
            String strMACContent = nonce
                    + "\n"
                    + UCUtil.methodToString(request.getMethod())
                    + "\n"
                    + requestURI
                    + "\n"
                    + authority
                    + "\n";
            String macContent = encryptHMac256(strMACContent, this
                    .getCurrentUser().getMacToken().getMacKey());
            ret = String
                    .format("{\"access_token\":\"%s\",\"mac\":\"%s\",\"nonce\":\"%s\"}", sid,
                            macContent, nonce);
        }
        return ret;
    }

    /**
     * refresh the new currentUser from db table;
     */
    private void refreshCurrentUserFromDb() {
        // Only meaningful in SSO mode in the main process, where another app may have changed the
        // shared store.
        if (mIsSso && mIsMainProcess) {
            CurrentUser user = mCurrentUserDao.get();
            // The stored user is adopted when none is held in memory, or when both tokens exist
            // and their server-time stamps differ, which happens after the store receives a
            // refreshed token or updated time.
            if (user != null && (this.getCurrentUser() == null
                    || user.getMacToken() != null && this.getCurrentUser().getMacToken() != null
                    && user.getMacToken().getCurrentTime().getTime() != this.getCurrentUser().getMacToken().getCurrentTime().getTime())) {
                this.setCurrentUser(user);
                this.initSecurityDelegate();
            }
        }
    }

    /**
     * refresh the new currentUser from Service;
     */
    private void refreshCurrentUserFromService() {
        // Same rule as the storage check above, but the source is the service and the field is set
        // directly.
        if (!mIsMainProcess) {
            CurrentUser user = UcServiceClient.getCurrentUser();
            if (user != null && (mCurrentUser == null
                    || user.getMacToken() != null && mCurrentUser.getMacToken() != null
                    && user.getMacToken().getCurrentTime().getTime() != mCurrentUser.getMacToken().getCurrentTime().getTime())) {
                mCurrentUser = user;
                this.initSecurityDelegate();
            }
        }
    }

    /**
     * 刷新服务端时间
     *
     * @return true：更新成功 false：更新失败
     * @throws AccountException 服务器返回错误
     */
    public boolean updateServerTime() throws AccountException {
        // Returns false when no user is logged in, when another refresh or update held the lock,
        // and always in a non-main process.
        boolean result = false;
        Logger.w(TAG, "更新服务器时间 start");
        if (mIsMainProcess) {
            if (this.getCurrentUser() == null) {
                return result;
            }


            // 防止多线程同时提交
            if (mSyncLockToken.tryLock()) {
                Logger.w(TAG, "Token写锁定");
                try {
                    // 获取服务器时间
                    ClientResource clientResource = new ClientResource("${UCBaseUrl}server/time");

                    // do not execute before-send handlers
                    clientResource.setUseBeforeSend(false);

                    try {
                        Date result1 = clientResource.get(new GetServerTimeResult.GetServerTimeConverter());
                        // The login time stamp is reset together with the server time, so the
                        // elapsed-time offset used for nonces starts again from zero.
                        mCurrentUser.getMacToken().setCurrentTime(result1);
                        mCurrentUser.setLoginTime(SystemClock.elapsedRealtime());
                        saveUserToDB(mCurrentUser, true);
                        result = true;
                    } catch (ResourceException e) {
                        Logger.w(TAG, e.getMessage());
                        throw toAccountException(e);
                    }
                } finally {
                    Logger.w(TAG, "Token写解锁");
                    mSyncLockToken.unlock();
                }
                return result;
            } else {
                Logger.w(TAG, "更新服务器时间中，忽略本次调用");
                // Waits until the running update or refresh ends, then returns false without
                // making a request.
                mSyncLockToken.lock();// 等待正在进行的更新结束
                mSyncLockToken.unlock();
            }
        } else {
            Logger.w(TAG, "非主进程通过服务更新服务器时间");
            // As in refreshToken, the service does the work and this thread waits at most ten
            // seconds for either callback.
            final CountDownLatch latch = new CountDownLatch(1);
            UcServiceClient.updateServerTime(new IUcCallback.Stub() {
                @Override
                public void onSuccess() throws RemoteException {
                    latch.countDown();
                }

                @Override
                public void onError() throws RemoteException {
                    latch.countDown();
                }
            });
            try {
                latch.await(10L, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Logger.w(TAG, "UcServiceClient.updateServerTime： " + e.getMessage());
            }

            Logger.d(TAG, "非主进程通过服务更新服务器时间 结束 ");
        }
        Logger.w(TAG, "更新服务器时间 end");
        return result;
    }

    /**
     * 通过id获取用户,需要注意的是，该方法是耗时的，必须在子线程调用，否则可能会引起ANR
     *
     * @param uid   用户id
     * @param realm 域
     * @return User对象
     * @throws DaoException 获取失败时抛出，包括网络错误或者其它错误，例如参数错误
     */
    public User getUserById(long uid, final String realm) throws DaoException {
        return this.getUserById(uid, realm, false);
    }

    /**
     * 通过id获取用户,需要注意的是，该方法是耗时的，必须在子线程调用，否则可能会引起ANR
     *
     * @param uid        用户id
     * @param realm      域
     * @param needDetail 是否强制获取
     * @return User
     * @throws DaoException 获取失败时抛出，包括网络错误或者其它错误，例如参数错误
     */
    public User getUserById(long uid, final String realm, boolean needDetail) throws DaoException {
        // Runs on the calling thread through the DAO layer; needDetail is passed to the DAO
        // unchanged.
        return UCDaoFactory.getInstance().newUserDao().get(uid, realm, needDetail);
    }

    private String getMACContent(IRequestDelegate request) {
        String ret = null;
        // Turns the JSON from the public overload into a header value of the form ' MAC
        // id="token",nonce="n",mac="m"'; returns null when there is no user or the JSON cannot be
        // parsed.
        String json = this.getMACContent(request, false);
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jo = new JSONObject(json);
                String sid = jo.getString("access_token");
                String mac = jo.getString("mac");
                String nonce = jo.getString("nonce");
                ret = " MAC id=\"" + sid + "\",nonce=\"" + nonce + "\",mac=\"" + mac + "\"";
            } catch (JSONException e) {
                Logger.w(TAG, "getMACContent:" + e.getMessage());
            }
        }
        return ret;
    }

    /*
     * 根据取得数据，对Url进行签名
     */
    private void initBeforeSendHandler() {
        if (mBeforeHandler == null) {
            mBeforeHandler = new BeforeSendHandler() {

                @Override
                public void handle(IRequestDelegate request) throws ResourceException {
                    // The Orgname header is used only while guest mode is on, an organization name
                    // is set and nobody is logged in; otherwise the Authorization header is set,
                    // with a null value when there is no user.
                    if (mIsGuestMode && !TextUtils.isEmpty(mOrgName) && mCurrentUser == null) {
                        request.setRequestHead("Orgname", mOrgName);
                    } else {
                        request.setRequestHead("Authorization", getMACContent(request));
                    }
                }
            };
        }
    }

    /*
     * 错误处理函数，保证token是可用的。当token过期时，由于当前线程调用来
     * 刷新token。返回1表示需要重发请求，0表示不重发。
     */
    private void initErrorHandler() {
        if (mErrorHandler == null) {
            mErrorHandler = new ErrorHandler() {

                @Override
                public int handle(IRequestDelegate request, ResourceException e) {
                    // Returns 1 to ask SecurityDelegate to resend the request, 0 to let the error
                    // through; errors with no extra info or code always return 0.
                    boolean needResend = false;

                    ExtraErrorInfo exInfo = e.getExtraErrorInfo();
                    if (exInfo != null
                            && !TextUtils.isEmpty(exInfo.getCode())) {
                        if (exInfo.getCode().equals(Code.AUTH_TOKEN_EXPIRED.getCode())) {
                            try {
                                // A resend is requested whenever refreshToken completes without
                                // throwing, including when it returned false after waiting for
                                // another thread's refresh.
                                refreshToken();
                                needResend = true;
                            } catch (AccountException e1) {
                                Logger.w(TAG, "ErrorHandler.handle:" + e1.getErrorMessage());
                            }

                        } else if (exInfo.getCode().equals(
                                Code.AUTH_INVALID_TIMESTAMP.getCode())) {
                            try {
                                // An invalid-timestamp error means the stored server time has
                                // drifted; the update resets it and the request is resent with a
                                // fresh nonce.
                                updateServerTime();
                                needResend = true;
                            } catch (AccountException e1) {
                                Logger.w(TAG, "ErrorHandler.handle:" + e1.getErrorMessage());
                            }
                        } else if (exInfo.getCode().equals(Code.AUTH_INVALID_TOKEN.getCode())) {
                            //删除数据库当前登录用户信息
                            doInvalidToken();
                        } else if (exInfo.getCode().equals(Code.GUEST_ACCESS_DENIED.getCode())) {
                            // Listener exceptions are caught and logged so the request error
                            // handling keeps going, and the time spent in the listener is logged.
                            if (mOnGuestListener != null) {
                                long startTime = System.currentTimeMillis();
                                Logger.d(TAG, "onGuestAccessDenied start");
                                try {
                                    mOnGuestListener.onGuestAccessDenied();
                                } catch (Exception ex) {
                                    Logger.e(TAG, "onGuestAccessDenied error" + ex.getMessage());
                                }

                                startTime = System.currentTimeMillis() - startTime;
                                Logger.d(TAG, "onGuestAccessDenied end, time=" + startTime + "ms");
                            }

                        } else if (exInfo.getCode().equals(Code.AUTH_UNAVAILABLE_TOKEN.getCode())) {
                            // The count starts at 0 and increases while it is at most 50, so 51
                            // resends are allowed; the next such error resets the count and treats
                            // the token as invalid.
                            if (mAuthUnavailableTokenCount <= MAX_AUTH_UNAVAILABLE_TOKEN_COUNT) {
                                mAuthUnavailableTokenCount++;
                                Logger.w(TAG, "AUTH_UNAVAILABLE_TOKEN次数：" + mAuthUnavailableTokenCount);
                                needResend = true;
                            } else {
                                Logger.w(TAG, "AUTH_UNAVAILABLE_TOKEN次数：" + mAuthUnavailableTokenCount
                                        + "，超过" + MAX_AUTH_UNAVAILABLE_TOKEN_COUNT + ",通知Token失效");
                                mAuthUnavailableTokenCount = 0;
                                doInvalidToken();
                            }
                        }
                    }

                    return needResend ? 1 : 0;
                }
            };
        }
    }

    /**
     * token失效处理
     */
    private void doInvalidToken() {
        // clearLogin(true) sends the logout broadcast before the listener is told; listener
        // exceptions are logged, not rethrown.
        this.clearLogin();
        if (mOnInvalidTokenListener != null) {
            long startTime = System.currentTimeMillis();
            Logger.d(TAG, "onInvalidToken start");
            try {
                mOnInvalidTokenListener.onInvalidToken();
            } catch (Exception ex) {
                Logger.e(TAG, "onInvalidToken error" + ex.getMessage());
            }

            startTime = System.currentTimeMillis() - startTime;
            Logger.d(TAG, "onInvalidToken end, time=" + startTime + "ms");
        }
    }

    private static boolean isSSOAppInstalled(Context context, String actionName) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(actionName);
        // Only activities that accept the default category count, which is what startActivity with
        // this action would launch.
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    /*
     * 根据content和key进行HmacSHA256签名
     */
    private static String encryptHMac256(String content, String key) {
        String strRet = "";
        try {
            // Key and content use the platform default charset; on any failure the error is logged
            // and an empty string is returned.
            final SecretKey signingKey = new SecretKeySpec(key.getBytes(), "HmacSHA256");
            Mac mac = Mac.getInstance(signingKey.getAlgorithm());
            mac.init(signingKey);
            byte[] macRet = mac.doFinal(content.getBytes());
            // The 32-byte HMAC-SHA256 result is 44 Base64 characters; the DEFAULT flag adds a
            // trailing newline, which trim removes.
            strRet = Base64.encodeToString(macRet, Base64.DEFAULT).trim();
        } catch (Exception e) {
            Logger.w(TAG, e.getMessage());
        }
        return strRet;
    }

    /**
     * 产生随机数
     */
    private static String generateMixRandomCode(int sum) {
        // The alphabet has 62 characters, matching the nextInt bound, so each position takes any
        // character with equal chance; a count of 8 gives 8 characters.
        String randomBase = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        SecureRandom random = new SecureRandom();
        StringBuilder result = new StringBuilder();

        for (int i = 0; i < sum; i++) {
            int number = random.nextInt(62);
            result.append(randomBase.charAt(number));
        }
        return result.toString();
    }

    /**
     * 保存当前用户信息到数据库里面
     *
     * @param user          CurrentUser
     * @param isCurrentUser 是否是当前用户 true:是
     */
    public void saveUserToDB(CurrentUser user, boolean isCurrentUser) {
        // Only the main process writes; other processes rely on the service holding the user.
        if (user != null && mIsMainProcess) {
            mCurrentUserDao.save(user);
        }
    }

    /**
     * 从数据库里面删除用户
     *
     * @param userId 用户ID
     */
    private void deleteUserFromDB(long userId) {
        // A non-main process never deletes the stored user.
        if (mIsMainProcess) {
            mCurrentUserDao.delete(userId);
        }
    }

    /**
     * 从数据库里面恢复用户，在应用重新启动之前的初始化，如果在应用启动之前已经登陆
     */
    public void initCurrentUserFromDBIfExisted() {
        // Replaces the in-memory user with the stored one, including with null when storage is
        // empty; handlers are installed only when a user was found.
        if (mIsMainProcess) {
            CurrentUser currentUser = mCurrentUserDao.get();
            this.setCurrentUser(currentUser);
            if (currentUser != null) {
                this.initSecurityDelegate();
            }
        }
    }

    /**
     * 设置账号Url，通过该设置后，可以访问集成开发环境或者测试环境
     * 使用该类的时候注意，请勿在线上使用
     *
     * @param ucServerUrl ucServerUrl新的访问地址
     */
    public void setBaseUrl(final String ucServerUrl) {
        // Request paths in this class start with the ${UCBaseUrl} placeholder bound here, so
        // requests built afterwards go to the new address.
        GlobalHttpConfig.bindArgument("UCBaseUrl", ucServerUrl);
    }

    /**
     * 设置CSSession的地址<br/>
     * <pre>
     * 注意：这里分CSSession的地址和CS的地址
     * </pre>
     *
     * @param csSessionUrl csSessionUrl
     */
    public void setCSSessionUrl(final String csSessionUrl) {
        GlobalHttpConfig.bindArgument("CSSessionUrl", csSessionUrl);
    }

    /**
     * 设置CS的地址<br/>
     * <pre>
     * 注意：这里分CSSession的地址和CS的地址
     * </pre>
     *
     * @param csServerUrl csServerUrl
     */
    public void setCSBaseUrl(final String csServerUrl) {
        GlobalHttpConfig.bindArgument("CSBaseUrl", csServerUrl);
    }

    /**
     * 设置环境：
     * <ul>
     *     <li>开发环境：{@link UCEnv#Development}</li>
     *     <li>测试环境：{@link UCEnv#Test}</li>
     *     <li>QA环境：{@link UCEnv#QA}</li>
     *     <li>预生产环境：{@link UCEnv#PreProduct}</li>
     *     <li>产品环境：{@link UCEnv#Product}</li>
     *     <li>Aws环境：{@link UCEnv#AWS}</li>
     * </ul>
     *
     * @param env 环境
     */
    public void setEnv(UCEnv env){
        // Adds the same version paths as the constructor's defaults, so the environment URLs have
        // the same shape as the built-in ones.
        this.setBaseUrl(MAFUri.getUcServerUrl(env) + "v0.93/");
        this.setCSSessionUrl(MAFUri.getCsSessionUrl(env) + "v0.1/");
        this.setCSBaseUrl(MAFUri.getCsBaseUrl(env) + "v0.1/");
    }
    /**
     * 设置UC环境：
     * <ul>
     *     <li>开发环境：{@link UCEnv#Development}</li>
     *     <li>测试环境：{@link UCEnv#Test}</li>
     *     <li>预生产环境：{@link UCEnv#PreProduct}</li>
     *     <li>QA环境：{@link UCEnv#QA}</li>
     *     <li>产品环境：{@link UCEnv#Product}</li>
     *     <li>Aws环境：{@link UCEnv#AWS}</li>
     * </ul>
     *
     * @param ucEnv UC环境
     */
    public void setUcEnv(UCEnv ucEnv){
        this.setBaseUrl(MAFUri.getUcServerUrl(ucEnv) + "v0.93/");
    }
    /**
     * 设置CS环境：
     * <ul>
     * <li>开发环境：{@link UCEnv#Development}</li>
     * <li>测试环境：{@link UCEnv#Test}</li>
     * <li>预生产环境：{@link UCEnv#PreProduct}</li>
     * <li>QA环境：{@link UCEnv#QA}</li>
     * <li>产品环境：{@link UCEnv#Product}</li>
     * <li>Aws环境：{@link UCEnv#AWS}</li>
     * </ul>
     *
     * @param csEnv CS环境
     */
    public void setCsEnv(UCEnv csEnv){
        this.setCSSessionUrl(MAFUri.getCsSessionUrl(csEnv) + "v0.1/");
        this.setCSBaseUrl(MAFUri.getCsBaseUrl(csEnv) + "v0.1/");
    }
    /**
     * 若使用自定义地址，返回null
     * @return 环境
     */
    public UCEnv getEnv(){
        // Checks environments in a fixed order and returns the first whose server URL is contained
        // in the bound base URL; a custom URL matching none gives null.
        String strBaseUrl = (String) GlobalHttpConfig.getArgument("UCBaseUrl");
        if(strBaseUrl.contains(MAFUri.getUcServerUrl(UCEnv.Product))){
            return UCEnv.Product;
        }else if(strBaseUrl.contains(MAFUri.getUcServerUrl(UCEnv.Development))){
            return UCEnv.Development;
        }else if(strBaseUrl.contains(MAFUri.getUcServerUrl(UCEnv.Test))){
            return UCEnv.Test;
        }else if(strBaseUrl.contains(MAFUri.getUcServerUrl(UCEnv.QA))){
            return UCEnv.QA;
        }else if(strBaseUrl.contains(MAFUri.getUcServerUrl(UCEnv.PreProduct))){
            return UCEnv.PreProduct;
        }else if(strBaseUrl.contains(MAFUri.getUcServerUrl(UCEnv.AWS))){
            return UCEnv.AWS;
        }else if(strBaseUrl.contains(MAFUri.getUcServerUrl(UCEnv.PartyHome))){
            return UCEnv.PartyHome;
        }else{
            return null;
        }
    }

    /**
     * release the mInstance in UcManager.
     */
    public static void releaseInstance() {
        // Unbinds the service before dropping the instance; the next getInstance builds a new
        // manager that reads the stored user again.
        if (sInstance != null) {
            if (sInstance.mServiceToken != null) {
                UcServiceClient.unbindFromService(sInstance.mServiceToken);
                sInstance.mServiceToken = null;
            }
            sInstance = null;
        }
    }

    /**
     * 根据用户id获取头像URL
     *
     * @param uid        用户id
     * @param realm      域
     * @param sizeKeyVal 头像大小
     * @return 用户头像路径URL
     */
    public String getAvatarWithUid(long uid, final String realm, int sizeKeyVal)  {
        // A new DAO is created per call; the URL lookup is done entirely by UserAvatarDao.
        UserAvatarDao userAvatarDao = new UserAvatarDao();
        return userAvatarDao.getAvatar(uid, realm, sizeKeyVal);
    }

    /**
     * 强制切换到"产品"环境, 根据用户id获取头像URL
     *
     * @param uid        用户id
     * @param realm      域
     * @param sizeKeyVal 头像大小
     * @return 用户头像路径URL
     */
    public String getAvatarWithUidInEnvProduct(long uid, final String realm,int sizeKeyVal) {
        // The product-environment lookup is done by the DAO, whatever environment this manager is
        // set to.
        UserAvatarDao userAvatarDao = new UserAvatarDao();
        return userAvatarDao.getAvatarInEnvProduct(uid, realm,sizeKeyVal);
    }


    /**
     * 添加Token失效事件监听
     *
     * @param onInvalidTokenListener Token失效事件监听接口
     */
    @Deprecated
    public void registerInvalidTokenListener(OnInvalidTokenListener onInvalidTokenListener) {
        Logger.i(TAG, "注册Token失效监听：" + onInvalidTokenListener);
        // Only one listener slot exists: a null listener is refused with a warning, and a new
        // listener replaces the old one.
        if (onInvalidTokenListener != null) {
            if (mOnInvalidTokenListener != null) {
                Logger.w(TAG, "原Token失效监听被覆盖");
            }
            mOnInvalidTokenListener = onInvalidTokenListener;
        } else {
            Logger.w(TAG, "监听不可为空");
        }
    }

    /**
     * 添加Token失效事件监听
     *
     * @param name 注册名称
     * @param onInvalidTokenListener Token失效事件监听接口
     */
    public void registerInvalidTokenListener(String name, OnInvalidTokenListener onInvalidTokenListener) {
        Logger.w(TAG, name + "注册Token失效监听");
        // The name is only logged and checked for emptiness; it is not stored.
        if (TextUtils.isEmpty(name)) {
            Logger.w(TAG,"Token失效监听注册名不能为空，注册失败");
            return;
        }

        this.registerInvalidTokenListener(onInvalidTokenListener);
    }

    /**
     * 清除Token失效事件监听
     *
     * @param onInvalidTokenListener Token失效事件监听接口
     */
    @Deprecated
    public void unregisterInvalidTokenListener(OnInvalidTokenListener onInvalidTokenListener) {
        // Clears the single slot whatever listener is passed.
        mOnInvalidTokenListener = null;
    }


    /**
     * 清除Token失效事件监听
     *
     * @param name 注册名称
     */
    public void unregisterInvalidTokenListener(String name) {
        Logger.i(TAG, name + "取消注册Token失效监听");
        // An empty name leaves the listener in place; any non-empty name clears the single slot.
        if (TextUtils.isEmpty(name)) {
            Logger.w(TAG,"Token失效监听注册名不能为空，取消注册失败");
            return;
        }


        mOnInvalidTokenListener = null;
    }

    /**
     *
     * 获取CS下载使用的域名前缀<br/>
     * <pre>
     * 用于拼接域名时使用。此方法返回值一般为“http://”或”https://“
     * </pre>
     *
     * @return cs下载使用的域名前缀，例如：http://
     *
     */
    public String getCsDownPreHostAgent() {
        return csDownPreHostAgent;
    }

    /**
     *
     * 设置CS下载使用的域名前缀<br/>
     * <pre>
     * 用于拼接域名时使用。此值一般为“http://”或”https://“
     * </pre>
     *
     * @param who 设置者标识
     * @param csDownPreHostAgent CS下载使用的域名前缀，例如：http://
     *
     */
    public void setCsDownPreHostAgent(String who,String csDownPreHostAgent) {
        // Empty values are ignored, so once set the prefix cannot be reset to null or empty
        // through this method.
        if (!TextUtils.isEmpty(csDownPreHostAgent)) {
            Logger.w(TAG, "setCsDownPreHostAgent who " + who + " 值是 " + csDownPreHostAgent);
            this.csDownPreHostAgent = csDownPreHostAgent;
        }
    }

    /**
     * 清空缓存
     * <p>若退出登录时手动调用该方法，可以防止切换用户后无法查询组织信息，不调用优先查询缓存</p>
     */
    public void clearCache() {
        // 清空机构列表的内存缓存
        new OrganizationCacheDao().clearListCache();
        // List and detail caches are cleared for organizations, organization nodes and users, so
        // lookups after a user switch are not answered from the previous user's cache.
        new OrganizationCacheDao().clearDetailCache();
        // 清空机构节点的内存缓存
        new OrgNodeCacheDao().clearListCache();
        new OrgNodeCacheDao().clearDetailCache();
        // 清空用户的内存缓存
        new UserCacheDao().clearListCache();
        new UserCacheDao().clearDetailCache();
    }

    /**
     * 处理第三方登录返回结果
     */
    public void handleThirdPlatformIntent(Activity activity, IThirdLoginParam loginParam) {
        // Does nothing until a third-party login has created a handler.
        if (mAuthBase != null) {
            mAuthBase.handleIntent(activity, loginParam);
        }
    }

    /**
     * 获取IThirdPlatformAuthBase实例
     */
    public IThirdPlatformAuthBase getAuthBase() {
        return mAuthBase;
    }

    /**
     * 判断是否为游客模式
     *
     * @return true:游客模式，false:非游客模式
     */
    public boolean isGuest() {
        // Guest mode stops counting as guest while a user is logged in, even when the flag is
        // still set.
        return mIsGuestMode && this.getCurrentUser() == null;
    }

    /**
     * 设置游客模式
     *
     * @param guest true:游客模式，false:非游客模式
     */
    public void setGuestMode(boolean guest) {
        mIsGuestMode = guest;
        // Turning guest mode on installs the handlers so requests get the Orgname header; turning
        // it off does not remove them.
        if (guest) {
            this.initSecurityDelegate();
        }
    }

    /**
     * 游客模式注册监听
     *
     * @param onGuestListener 游客模式监听接口
     */
    public void registerGuestListener(String name, OnGuestListener onGuestListener) {
        LogHandler.d(TAG, name + " 注册游客模式监听");
        if (TextUtils.isEmpty(name)) {
            LogHandler.e(TAG, "注册名不可为空，注册失败");
            return;
        }

        // Single listener slot: a new listener replaces the old one, and null is refused with an
        // error log.
        if (onGuestListener != null) {
            if (mOnGuestListener != null) {
                LogHandler.d(TAG, "原游客模式监听被覆盖");
            }
            mOnGuestListener = onGuestListener;
        } else {
            LogHandler.e(TAG, "监听不可为空，注册失败");
        }
    }

    /**
     * 游客模式撤销监听
     *
     * @param name 注册名称
     */
    public void unregisterGuestListener(String name) {
        LogHandler.d(TAG, name + " 取消注册游客模式监听");
        if (TextUtils.isEmpty(name)) {
            LogHandler.e(TAG, "注册名不可为空，取消注册失败");
            return;
        }
        // Clears the slot for any non-empty name.
        mOnGuestListener = null;
    }

    /**
     * 设置登陆实现类
     *
     * @param login 登陆实现类
     */
    public void setLogin(String name, Login login) {
        LogHandler.d(TAG, name + " 设置登录实现");
        if (TextUtils.isEmpty(name)) {
            LogHandler.e(TAG, "注册名不可为空，设置失败");
            return;
        }

        // A null login is accepted and makes postData use LoginImpl again.
        mLogin = login;
    }

    /**
     * 获取组织名称
     *
     * @return orgName ，组织名称
     */
    public String getOrgName() {
        return mOrgName;
    }

    /**
     * 设置组织名称
     *
     * @param orgName: 组织名称
     */
    public void setOrgName(String orgName) {
        // Used by the before-send handler only in guest mode with no logged-in user.
        this.mOrgName = orgName;
    }

    /**
     * 检测是否用第三方登录
     *
     * @return true 为第三方，false为本系统登陆
     */
    public boolean isloginThirdPlatform() {
        // True only when the stored user carries a third-party parameter with a non-empty platform
        // type, which only third-party logins set.
        return this.getCurrentUser() != null
                && this.getCurrentUser().getThirdLoginParam() != null
                && !TextUtils.isEmpty(this.getCurrentUser().getThirdLoginParam().getPlatformType());
    }

    /**
     * 第三方登陆接口，参数错误时通过回调返回失败
     *
     * @param callback
     */
    private IThirdPlatformAuthBase loginThirdPlatform(final Activity activity, final String orgName, final long nodeId,
                                       final LoginCallback callback, IThirdPlatformAuthBase mAuthBase1) {
        // Returns the handler it was given; with a null handler nothing happens and the callback
        // is never called.
        LogHandler.d(TAG, "ThirdPlatformAuthBase is null : " + (mAuthBase1 == null));
        if (mAuthBase1 != null) {
            try {
                mAuthBase1.doAuth(activity, new IThirdPlatformLoginListener() {

                    @Override
                    @TargetApi(Build.VERSION_CODES.CUPCAKE)
                    public void onSuccess(IThirdPlatformLoginInfo loginInfo, int flag,
                                          IThirdLoginParam loginParam) {
                        //增加组织机构
                        String extraInfo = "";
                        JSONObject jsonObject;

                        // Extra info starts from the platform parameter's own JSON, then gets
                        // org_name and node_id; extra '{"a":1}', organization "X" and node -1 give
                        // '{"a":1,"org_name":"X"}'.
                        try {
                            jsonObject = new JSONObject( );
                            if (!TextUtils.isEmpty(loginParam.getExtraInfo())) {
                                jsonObject = new JSONObject(loginParam.getExtraInfo());
                            }

                            if (!TextUtils.isEmpty(orgName)) {
                                jsonObject.put("org_name", orgName);
                            }

                            if (nodeId >= 0) {
                                jsonObject.put("node_id", nodeId);
                            }

                            // An empty object leaves extraInfo as "", so loginThirdPlatformToUc
                            // adds nothing; a JSON error also leaves it empty.
                            if (jsonObject.length() >= 1) {
                                extraInfo = jsonObject.toString();
                            }
                        } catch (JSONException e) {
                            Logger.w(TAG, "loginThirdPlatform:" + e.getMessage());
                        }
                        // The third-party user id becomes the open id, and the app key and
                        // platform type come from the parameter the platform reported.
                        loginThirdPlatformToUc(extraInfo, loginInfo.getUserID(),loginParam.getAppKey(),
                                loginParam.getPlatformType(),loginInfo.getAccessToken(),callback);
                    }

                    @Override
                    public void onFail(int errCode, int flag, IThirdLoginParam loginParam) {
                        // Platform failures are reported with status -1 and the platform error
                        // code as the error code string.
                        if (callback != null) {
                            AccountException exception = new AccountException(new com.nd.smartcan.core.restful.Status(-1),
                                    new ExtraErrorInfo(Integer.toString(errCode), null, null, null, null, null));
                            callback.onFailed(exception);
                        }
                    }

                    @Override
                    public void onCancel(int flag, IThirdLoginParam loginParam) {
                        if (callback != null) {
                            callback.onCanceled();
                        }
                    }
                });
            } catch (ErrorParamException e) {
                // Parameter errors raised while starting authorization go to the callback the same
                // way, instead of being thrown.
                if (callback != null) {
                    AccountException exception = new AccountException(new com.nd.smartcan.core.restful.Status(-1),
                            new ExtraErrorInfo(Integer.toString(e.getErrCode()), null, null, null, null, null));
                    callback.onFailed(exception);
                }
            }
        }
        return mAuthBase1;
    }

    /**
     * 判断数据库是否是新版本，如果是新版本则进行数据库迁移
     *
     * @return 是新版本，返回true；不是新版本，返回false
     */
    private boolean isDBNewVersion(){
        int oldVer = DbConfManager.shareInstance().getVersion(UCManagerConstant.getTableName());
        int newVer = UCManagerConstant.getVersion();
        Logger.d(TAG,"oldVer = " + oldVer);
        Logger.d(TAG,"newVer = " + newVer);
        // Only a stored version lower than the code's version triggers the table upgrade in the
        // constructor.
        return oldVer < newVer;
    }

    /**
	 * 第三方登录
     * @param orgName 组织机构
	 * @param openId  第三方openId
     * @param appId  第三方app id
	 * @param sourcePlat 第三方平台
	 * @param accessToken 第三方accessToken
	 * @param callback 登录后回调
     */
    public void loginThirdPlatform(String orgName, String openId, String appId,
                                   String sourcePlat, String accessToken,LoginCallback callback) {
        // Uses -1 as the node id, which is left out of the extra info.
        this.loginThirdPlatform(orgName, -1L, openId, appId, sourcePlat, accessToken, callback);
    }

    /**
     * 第三方登录
     * @param orgName 组织机构
     * @param nodeId 组织节点
     * @param openId  第三方openId
     * @param appId  第三方app id
     * @param sourcePlat 第三方平台
     * @param accessToken 第三方accessToken
     * @param callback 登录后回调
     */
    public void loginThirdPlatform(String orgName, long nodeId, String openId, String appId,
                                    String sourcePlat, String accessToken,LoginCallback callback) {
        String extraInfo = "";
        JSONObject jsonObject;

        try {
            jsonObject = new JSONObject( );
            if (!TextUtils.isEmpty(orgName)) {
                jsonObject.put("org_name", orgName);
            }

            // 0 counts as a valid node id here, while registerUser sends node_id only for values
            // above 0.
            if (nodeId >= 0) {
                jsonObject.put("node_id", nodeId);
            }

            if (jsonObject.length() >= 1) {
                extraInfo = jsonObject.toString();
            }
        } catch (JSONException e) {
            Logger.w(TAG, "loginThirdPlatform:" + e.getMessage());
        }
        loginThirdPlatformToUc(extraInfo,openId,appId,sourcePlat,accessToken,callback);

    }

    /**
     * 第三方登录,execute通用方法
     */
    public void loginThirdPlatformToUc(String extraInfo, String openId, String appId,
                                       String sourcePlat, String accessToken,LoginCallback callback) {
        StringBuilder body = new StringBuilder();
        // Info and parameter objects are built from the arguments so convertLoginResultToCurUser
        // can store them on the user for later third-party logout.
        IThirdPlatformLoginInfo loginInfo = new ThirdPlatformLoginInfo.LoginInfoBuilder()
                .setUserID(openId)
                .setAccessToken(accessToken)
                .build();
        IThirdLoginParam loginParam = new ThirdLoginParam.LoginParamBuilder()
                .setAppKey(appId)
                .setPlatFormType(sourcePlat)
                .build();
        // Unlike postData, the device id here comes from Tools.getUniqueIdentification; the body
        // is left open so extra fields can be merged in.
        body.append(
                String.format("{" + "\"open_id\":\"%s\"" + ",\"app_id\":\"%s\"" + ",\"source_plat\":\"%s\"" +
                                ",\"third_access_token\":\"%s\"" + ",\"imei\":\"%s\"" + ",\"device_type\":\"android\""
                                + ",\"device_desc\":\"%s\""
                        , openId, appId, sourcePlat, accessToken, Tools.getUniqueIdentification(AppContextUtils.getContext()), Build.MODEL));
        if (!TextUtils.isEmpty(extraInfo)) {
            body.append(",");
            // Strips the outer braces of the extra JSON object and merges its fields:
            // '{"org_name":"X","node_id":3}' adds ',"org_name":"X","node_id":3' before the closing
            // brace.
            body.append(extraInfo.substring(1, extraInfo.length() - 1));
        }
        body.append("}");
        // No options are passed, so the third-party login request uses the ClientResource
        // defaults.
        postDataThirdLogin(null, body.toString(), callback, loginInfo, loginParam);
    }

    /**
     * 切换当前用户
     * @param uid 用户uid
     * @throws AccountException 切换失败，则返回错误信息,否则为空
     */
    public void setCurrentUser(final long uid) throws AccountException {
        try {
            Logger.d(TAG, "切换当前用户, uid=" + uid);
            // Runs the switch on the calling thread; a result carrying an exception leaves the
            // current user unchanged without throwing.
            LoginResult loginResult = getUCManagerProxy().setCurrentUser(uid);
            convertLoginResultToCurUser(loginResult,null, null);
        } catch (ResourceException e) {
            Logger.w(TAG, "setCurrentUser:" + e.getMessage());
            throw new AccountException(e.getStatus(), e.getExtraErrorInfo());
        }
    }

    /**
     * 获取{@link UCManagerProxy}对象
     * @return  UCManagerProxy对象
     */
    public UCManagerProxy getUCManagerProxy() {
        // Created lazily, so a proxy set to null through setUCManagerProxy is replaced by the
        // default one on the next call.
        if (mUCManagerProxy == null) {
            mUCManagerProxy = new UCManagerProxyImpl();
        }
        return mUCManagerProxy;
    }

    /**
     * 设置{@link UCManagerProxy}对象
     * @param uCManagerProxy  {@link UCManagerProxy}对象
     */
    public void setUCManagerProxy(UCManagerProxy uCManagerProxy) {
        Logger.w(TAG, "设置UcManager方法代理类， 方法栈如下：");
        // The stack trace is logged to record which code installed the proxy, because every
        // proxy-backed operation changes with it.
        Logger.w(TAG, Log.getStackTraceString(new Throwable()));
        mUCManagerProxy = uCManagerProxy;
    }

    /**
     * 获取会话
     * @param ucSessionType 会话类型
     * @return 会话结果对象 {@link SessionResult}
     */
    public SessionResult getSession(UCSessionType ucSessionType) throws ResourceException {
        // ResourceException is passed to the caller unwrapped, unlike the AccountException used by
        // the login methods.
        return getUCManagerProxy().getSession(ucSessionType);
    }

    /**
     * 根据会话ID获取图片验证码的URI
     * @param sessionId session id
     * @return 图片验证码URI
     */
    public String getIdentifyCodeUri(final String sessionId) {
        ClientResource clientResource = new ClientResource("${UCBaseUrl}sessions/${session_id}/identify_code");
        // No request is made; the session id is bound into the path and the resolved URI is
        // returned for loading the image.
        clientResource.bindArgument("session_id", sessionId);
        return clientResource.getURI();
    }

    /**
     * 用户检测
     * @param loginName   登录名称，邮箱或者手机
     * @param orgName 组织机构名称
     * @return 检测结果 {@link UserCheckResponse}
     */
    public UserCheckResponse userCheck(@NonNull final String loginName, final String orgName) throws ResourceException {
        // The proxy does the check; server errors come back as ResourceException.
        return getUCManagerProxy().userCheck(loginName, orgName);
    }

    /**
     * 发送邮件
     * @param sessionId session id
     * @param appUri app uri
     * @param opType send op type
     */
    public void sendEmail(final String sessionId, final String appUri, final int opType) throws ResourceException {
        // Sent on the calling thread; any server error propagates as ResourceException.
        SendEmailRequest request = new SendEmailRequest(sessionId, appUri, opType);
        ClientResource clientResource = new ClientResource("${UCBaseUrl}email/actions/send");
        clientResource.addField(request);
        clientResource.post();
    }

    /**
     * 注册用户（邮箱注册）
     * @param email 邮箱
     * @param password 密码
     * @param identifyCode 图片验证码
     * @param orgName 机构名称
     * @param sessionId session id
     * @param sessionKey session key
     */
    public void registerUserByEmail(@NonNull String email, @NonNull String password, String orgName,
                                    @NonNull String sessionId, @NonNull String sessionKey,
                                    String identifyCode) throws ResourceException {
        // Encryption and the request are handled by the current proxy.
        this.getUCManagerProxy().registerUserByEmail(email, password, orgName, sessionId, sessionKey, identifyCode);
    }

    /**
     * 激活邮箱
     * @param email 邮箱
     * @param activeCode 激活码
     * @param opType 操作类型
     */
    public void activeEmail(@NonNull String email, @NonNull String activeCode, @NonNull String opType)
            throws ResourceException {
        // Handled by the current proxy, which throws ResourceException on failure.
        this.getUCManagerProxy().activeEmail(email, activeCode, opType);
    }

    /**
     * 根据userId发送邮件
     * @param userId user id
     * @param sessionId session id
     * @param appUri  application uri
     */
    public void sendEmailByUserId(long userId, String sessionId, String appUri) throws ResourceException {
        // Handled by the current proxy on the calling thread.
        this.getUCManagerProxy().sendEmailByUserId(userId, sessionId, appUri);
    }

    /**
     * 邮箱方式重置密码
     * @param email 邮箱
     * @param password 密码
     * @param activeCode 激活码
     * @param sessionId  session id
     * @param sessionKey  session key
     */
    public void resetPasswordByEmail(@NonNull String email, @NonNull String password, @NonNull String activeCode,
                                     @NonNull String sessionId, @NonNull String sessionKey) throws ResourceException {
        // Handled by the current proxy on the calling thread.
        this.getUCManagerProxy().resetPasswordByEmail(email, password, activeCode, sessionId, sessionKey);
    }
}
