/*
 * Gathers helpers for the user-centre login component: reading component and login-page settings
 * from AppFactory, mapping login errors to strings, running the post-login sequence, and small
 * utilities for files, units, text colouring, network checks, organisation nodes and e-mail hosts.
 * After login, afterLogin hands control to AppFactory and, on either outcome, calls skipLoginPage,
 * which fires the login events and then goToNextPage. getEmailHost relies on
 * getPropertiesFromLoginPage and getSuffixFormEmail to pick a mail home page. The one piece of
 * mutable shared state is the static analytics flag, which useDataAnalytics overwrites and
 * sentDataAnalyticsEvent reads.
 */
package com.nd.sdp.uc.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;

import com.nd.android.skin.listener.ILoaderListener;
import com.nd.sdp.uc.R;
import com.nd.sdp.uc.UcComponent;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.Code;
import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.extend.OrgSyncService;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.defaultfactorybusiness.SystemEventCom;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.language.MapHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 构件基础依赖包的帮助类
 */
public final class UcComponentUtils {

    private static final String TAG = "UcComponentUtils";

    private static final Pattern EMAIL_PATTERN = Pattern.compile("^[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}$");

    private UcComponentUtils() {

    }

    // 当前用户为空时，从数据库重新初始化CurrentUser
    public static void resetUser() {
        // Reloads only when no user is held in memory, so an existing current-user object is kept
        // as is.
        if (UCManager.getInstance().getCurrentUser() == null) {
            UCManager.getInstance().initCurrentUserFromDBIfExisted();
        }
    }

    /**
     * <p>获取uc组件的基类属性</p>
     * <p>请确保AppFactory.init()之后执行</p>
     * @return 返回值为存放属性的map
     */
    public static Map<String, Object> getProperties() {
        // The cast assumes the component under this id is a UcComponent; when none is registered
        // the map stays empty, so callers must treat a missing key as not configured.
        UcComponent ucComponent = (UcComponent) AppFactory.instance().getComponent(
                "com.nd.sdp.uc_component");

        Map<String, Object> map = new HashMap<>();
        if (ucComponent != null) {
            map.put("avatar_default_image", ucComponent.getPropertyImage("avatar_default_image"));
            // Each switch falls back to false when the property is absent.
            map.put("open_guest_mode", ucComponent.getPropertyBool("open_guest_mode", false));
            map.put("open_third_login_weibo", ucComponent.getPropertyBool("open_third_login_weibo", false));
            map.put("open_third_login_qq", ucComponent.getPropertyBool("open_third_login_qq", false));
            map.put("open_third_login_wechat", ucComponent.getPropertyBool("open_third_login_wechat", false));
            map.put("open_third_login_facebook", ucComponent.getPropertyBool("open_third_login_facebook", false));
            map.put("open_third_login_twitter", ucComponent.getPropertyBool("open_third_login_twitter", false));
        }
        return map;
    }

    /**
     * <p>默认从登录页获取属性</p>
     * <p>请确保AppFactory.init()之后执行</p>
     * @return 返回值为存放属性的map
     */
    public static Map<String, Object> getPropertiesFromLoginPage() {
        Map<String, Object> uri = new HashMap<>();
        // Every value here comes from the login page config, not the component; when that page is
        // not configured the returned map is empty rather than filled with defaults.
        IConfigBean configBean = AppFactory.instance().getConfigManager().getPageConfigBean("cmp://com.nd.sdp.uc_component/login");
        if (configBean == null) {
            Logger.i(TAG, "AppFactory.instance().getConfigManager().getPageConfigBean(UcComponentConst.URI_LOGIN)"
                    + " = null");
        } else {
            uri.put("user_name", configBean.getProperty("user_name", ""));
            uri.put("password", configBean.getProperty("password", ""));
            // auto_login is the only switch here whose default is true; the other booleans default
            // to false and the strings to an empty string.
            uri.put("auto_login", configBean.getPropertyBool("auto_login", true));

            uri.put("account_hint", configBean.getProperty("account_hint", ""));
            uri.put("psw_hint", configBean.getProperty("psw_hint", ""));
            uri.put("logo", configBean.getProperty("logo", ""));

            uri.put("open_register_account", configBean.getPropertyBool("open_register_account", false));
            uri.put("open_need_complete_userinfo", configBean.getPropertyBool("open_need_complete_userinfo", false));
            uri.put("open_forget_password", configBean.getPropertyBool("open_forget_password", false));
            uri.put("open_third_login", configBean.getPropertyBool("open_third_login", false));
            uri.put("open_third_login_text", configBean.getPropertyBool("open_third_login_text", false));
            uri.put("show_choose_org", configBean.getPropertyBool("show_choose_org", false));

            uri.put("on_reset_password_button_click", configBean.getProperty("on_reset_password_button_click", ""));
            uri.put("on_account_register_button_click",
                    configBean.getProperty("on_account_register_button_click", ""));

            uri.put("show_password_switch", configBean.getPropertyBool("show_password_switch", false));

            uri.put("show_user_agreement", configBean.getPropertyBool("show_user_agreement", false));
            uri.put("user_agreement_url", configBean.getProperty("user_agreement_url", ""));

            //客服电话
            uri.put("customer_service_phone", configBean.getProperty("customer_service_phone", ""));

            //登录成功后跳转的页面
            uri.put("login_success_page", configBean.getProperty("login_success_page", ""));

            //横屏键盘得到界面 true横屏，false竖屏
            uri.put("uc_is_landscape", configBean.getPropertyBool("uc_is_landscape", false));
            //是否接管登录, 填写登录URL -----------------------start
            uri.put("take_over_login_url_android", configBean.getProperty("take_over_login_url_android", ""));
            uri.put("take_over_app_key_android", configBean.getProperty("take_over_app_key_android", ""));
            uri.put("take_over_app_secret_android", configBean.getProperty("take_over_app_secret_android", ""));
            //是否接管登录， 填写登录URL-------------------------------------------------end
            uri.put("login_uri", configBean.getProperty("login_uri", ""));
            //邮箱登录相关属性 ----------------------start
            uri.put("email_suffix_list", configBean.getProperty("email_suffix_list", ""));
            uri.put("email_host_list", configBean.getProperty("email_host_list", ""));
            uri.put("open_register_account_by_email", configBean.getPropertyBool("open_register_account_by_email", false));
            //邮箱登录相关属性 ---------------------end
        }
        return uri;
    }

    public static String getErrorMessage(Context context, AccountException e) {
        // Starts from the generic login-failed text, which is kept for any code not matched below.
        String loginFail = context.getString(R.string.uc_component_login_fail_chs);
        // A missing error info is treated as a network failure before any code is inspected.
        if (e.getErrorInfo() == null) {
            loginFail = context.getString(R.string.uc_component_network_unavailable);
        } else {
            if (Code.ACCOUNT_NOT_EXIST.equals(e.getCode())) {
                loginFail = context.getString(R.string.uc_component_account_not_exist);
            } else if (Code.PASSWORD_NOT_CORRECT.equals(e.getCode())) {
                loginFail = context.getString(R.string.uc_component_password_not_correct);
            } else if ("UC/ACCOUNT_LOCKED".equals(e.getCode().getCode())) {
                loginFail = context.getString(R.string.uc_component_login_failed_too_many_times);
            } else if ("UC/IDENTIFY_CODE_INVALID".equals(e.getCode().getCode())) {
                loginFail = context.getString(R.string.uc_component_identify_code_invalid);
            }
        }

        return loginFail;
    }

    /**
     * 登陆成功之后，触发消息并跳转至对应界面
     * <p>
     *     1. 发出UC登录成功处理完毕的消息
     *     2. 注册系统事件
     *     3. 发出基类登陆事件
     * </p>
     * @param context 上下文
     */
    public static void skipLoginPage(Context context) {
        if (context != null) {
            MapScriptable scriptable = new MapScriptable();
            // The same scriptable, holding the uid and, when the component exists,
            // open_guest_mode, is passed to both events below.
            scriptable.put("uid", UCManager.getInstance().getCurrentUserId());
            UcComponent ucComponent = (UcComponent) AppFactory.instance().getComponent(
                    "com.nd.sdp.uc_component");
            // Stays false when the component is missing, so navigation still happens in that case.
            boolean openGuestMode = false;
            if (ucComponent != null) {
                openGuestMode = ucComponent.getPropertyBool("open_guest_mode", false);
                scriptable.put("open_guest_mode", openGuestMode);
                boolean useIncrementOrganization = ucComponent
                        .getPropertyBool("use_increment_organization", false);
                // Incremental organisation sync polls OrgSyncService on the application context,
                // so polling is not tied to the calling activity.
                if (useIncrementOrganization) {
                    com.nd.smartcan.accountclient.extend.PollingUtils.startPollingService(
                            context.getApplicationContext(), OrgSyncService.class);
                }
            }
            LogHandler.d(TAG, "uc登录成功事件消息开始-------------------------------------");
            Log.w("appPerformance", "  UcComponent  " + "uc登录成功事件消息开始 ");
            //登录成功的事件消息统一只发一次
            AppFactory.instance().triggerEventSync(context, "uc_on_login_success", scriptable);
            Log.w("appPerformance", "  UcComponent  " + "end uc登录成功事件消息同步 ");
            LogHandler.d(TAG, "uc登录成功事件消息同步-------------------------------------");
            //基类登陆成功事件发消息
            ComponentBase systemEventCom = AppFactory.instance().getComponent("KEY_APP_FACTORY_SystemEventCom_ID");
            ((SystemEventCom) systemEventCom).sentLoginEvent(context, scriptable);
            LogHandler.d(TAG, "uc登录成功事件消息（和基类方法loginInEvent均）结束-------------------------------------");
            Log.w("appPerformance", "  UcComponent  " + "uc登录成功事件消息（和基类方法loginInEvent均）结束 ");
            //跳转逻辑应当放到消息结束的最后
            if (!openGuestMode) {
                goToNextPage(context);
            }
        }
    }

    /**
     * 登陆成功之后，afterLogin的处理
     * @param context 上下文
     */
    public static void afterLogin(final Context context, final OnAfterLoginListener onAfterLoginListener){
        // Start time, captured so both callbacks can log how long AppFactory's afterLogin took.
        final long t = System.currentTimeMillis();
        Logger.i(TAG, "AppFactory.instance().afterLogin start");
        // 无论成功或失败，回调后都执行跳转
        AppFactory.instance().afterLogin(UCManager.getInstance().getCurrentUserId(), new ILoaderListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess() {
                Logger.i(TAG, "AppFactory.instance().afterLogin success 处理时间:"
                        + (System.currentTimeMillis() - t) + "ms");
                // skipLoginPage runs before the caller's listener, so events and navigation are
                // issued first; the failure path below does the same.
                skipLoginPage(context);
                if (onAfterLoginListener != null) {
                    onAfterLoginListener.onAfterLogin(context);
                }
            }

            @Override
            public void onFailed() {
                Logger.i(TAG, "AppFactory.instance().afterLogin failed 处理时间:"
                        + (System.currentTimeMillis() - t) + "ms");
                skipLoginPage(context);
                if (onAfterLoginListener != null) {
                    onAfterLoginListener.onAfterLogin(context);
                }
            }
        });
    }

    /**
     * 跳转至登录页配置的登录成功页面，如未配置，则跳转至默认的maincomponent主页面
     * @param context 上下文
     */
    public static void goToNextPage(Context context) {
        String loginSuccessPage = "";
        // Only login_success_page is read; a missing page config or an empty value selects the
        // default main page.
        IConfigBean configBean = AppFactory.instance().getConfigManager().getPageConfigBean("cmp://com.nd.sdp.uc_component/login");
        if (configBean != null) {
            loginSuccessPage = configBean.getProperty("login_success_page", "");
        }

        if (TextUtils.isEmpty(loginSuccessPage)) {
            // 未配置登录成功页面，跳转至默认主页面
            AppFactory.instance().goPage(context, "cmp://com.nd.smartcan.appfactory.demo.main_component/main?pageid=tab");

            LogHandler.d(TAG, "登录成功, goPage 至默认 maincomponent 主页面");
        } else {

            AppFactory.instance().goPage(context, loginSuccessPage);
            LogHandler.d(TAG, "登录成功, goPage 至配置的页面 是跳转到main 增加是否游客模式, login_success_page = "
                    + loginSuccessPage);
        }
    }

    /**
     * 以byte数组形式返回文件内容
     *
     * @param file 待转换文件
     * @return 字节数组
     */
    @Deprecated
    public static byte[] getBytes(File file) {
        byte[] buffer = null;
        FileInputStream fis = null;

        try {
            // Reads in 1000-byte chunks into an in-memory buffer, so the whole file ends up in
            // memory.
            fis = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
            try {
                byte[] b = new byte[1000];
                int n;
                while ((n = fis.read(b)) != -1) {
                    bos.write(b, 0, n);
                }
                buffer = bos.toByteArray();
            } finally {
                bos.close();
            }
        } catch (IOException e) {
            // On an open or read error the warning is logged and null is returned, because buffer
            // is set only after a full read.
            Logger.w("UcComponentUtils", "getBytes:" + e.getMessage());
        } finally {
            // fis is null when opening failed, so close is tried only on an opened stream.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    Logger.w("UcComponentUtils", "getBytes:" + e.getMessage());
                }
            }
        }

        return buffer;
    }

    /**
     * 根据当前时间获取用户头像的文件名
     *
     * @return 头像缓存文件名
     */
    public static String getImageFileName() {
        Date date = new Date(System.currentTimeMillis());
        // Produces names of the form IMG_yyyyMMdd_HHmmss.jpg in the default time zone; two calls
        // within the same second give the same name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * DIP TO PX
     *
     * @param dipValue 长度
     * @return 像素数
     */
    public static int dipToPx(Context ctx, int dipValue) {
        // applyDimension returns a float and the cast truncates, so with density 1.5 a value of 3
        // dip gives 4.5 and returns 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue,
                ctx.getResources().getDisplayMetrics());
    }

    /**
     * 得到SP单位值
     *
     * @param ctx    上下文
     * @param resdId 资源id
     * @return 当前屏幕下的sp单位值
     */
    public static float getDiminesSpValue(Context ctx, int resdId) {
        // getDimension returns pixels; dividing by scaledDensity turns them back into sp, e.g. 32
        // px at scaledDensity 2.0 gives 16.
        float redius = ctx.getResources().getDimension(resdId);
        return getDiminesOriginalValue(ctx, TypedValue.COMPLEX_UNIT_SP, redius);
    }

    /**
     * 获取原始dimens值
     *
     * @param ctx      上下文
     * @param tdamType 单位
     * @param value    像素值
     * @return 单位为tdamType的数值，未知单位返回0
     */
    public static float getDiminesOriginalValue(Context ctx, int tdamType, float value) {
        // The new DisplayMetrics is replaced at once by the resource metrics, which supply
        // density, scaledDensity and xdpi.
        DisplayMetrics metrics = new DisplayMetrics();
        metrics = ctx.getResources().getDisplayMetrics();
        switch (tdamType) {
            case TypedValue.COMPLEX_UNIT_PX:
                return value;
            case TypedValue.COMPLEX_UNIT_DIP:
                // Each case reverses the unit-to-pixel conversion; e.g. 32 px at density 2.0 is 16
                // dip.
                return value / metrics.density;
            case TypedValue.COMPLEX_UNIT_SP:
                return value / metrics.scaledDensity;
            case TypedValue.COMPLEX_UNIT_PT:
                // One point is 1/72 inch, so the divisor is pixels per point; at xdpi 144 a value
                // of 20 px gives 10 pt.
                return value / (metrics.xdpi * (1.0f / 72));
            case TypedValue.COMPLEX_UNIT_IN:
                return value / metrics.xdpi;
            case TypedValue.COMPLEX_UNIT_MM:
                // One inch is 25.4 mm, so the divisor is pixels per millimetre.
                return value / (metrics.xdpi * (1.0f / 25.4f));
            default:
                return 0.0F;
        }
    }


    /**
     * 网络连接判断
     *
     * @param context 上下文对象
     * @return 网络是否可用
     */
    public static boolean JudgeNetWorkStatus(Context context) {
        if (context == null) {
            return false;
        }
        boolean bNetworkReady = false;
        ConnectivityManager conManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network yields null, which counts as not ready; otherwise isAvailable decides.
        NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            bNetworkReady = networkInfo.isAvailable();
        }
        return bNetworkReady;
    }

    /**
     * 橙色显示最后的文字
     *
     * @param tip        提示信息
     * @param tipLenghth 橙色显示文字长度
     * @return 整合后的字符串
     */
    public static SpannableStringBuilder processTip(Context ctx, String tip, int tipLenghth){
        SpannableStringBuilder ssb = new SpannableStringBuilder(tip);
        ForegroundColorSpan fcs = new ForegroundColorSpan(
                ctx.getResources().getColor(R.color.skin_uc_component_orange));
        // The span covers the last tipLenghth characters, so tipLenghth must lie between 0 and
        // tip.length(); for a 15-character tip and length 11 it covers indices 4 to 15.
        ssb.setSpan(fcs, tip.length() - tipLenghth, tip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    public static SpannableStringBuilder processTip(Context ctx, String tip){
        return processTip(ctx, tip, 11);// 字串长度
    }

    /**
     * 可接受字符判断，当前始终返回false
     *
     * @param str 测试对象
     * @return 是否符合规则
     */
    public static boolean isChinese(String str) {
        return false;
    }

    /**
     * 数据分析相关：每个需要记录的地方单独设置单独的标识符
     *
     * @param operateName  操作名称
     * @param operateParam 操作参数
     */
    public static void sentDataAnalyticsEvent(Context ctx, String operateName, Object operateParam) {
        // Reads the shared flag, true until useDataAnalytics sets it from config; any failure
        // while firing the event is logged, not thrown.
        if (mIsUseDataAnalytics) {
            try {
                MapScriptable scriptable = new MapScriptable();
                scriptable.put("operate_name", operateName);//前台定义操作名称
                scriptable.put("operate_param", operateParam);//参数备用
                AppFactory.instance().triggerEvent(ctx, "appfactory_data_analytics_event", scriptable);
            } catch (Exception e) {
                Logger.w(TAG, e.getMessage());
            }
        }
    }

    /**
     * Defaults to true, so events are sent even if useDataAnalytics is never called.
     */
    private static boolean mIsUseDataAnalytics = true;

    public static void useDataAnalytics(Context ctx) {
        if (ctx == null) {
            Logger.w(TAG, "参数为空");
        }
        try {
            UcComponent ucComponent = (UcComponent) AppFactory.instance().getComponent(
                    "com.nd.sdp.uc_component");
            // A missing component makes this line throw; the catch then leaves the flag at its
            // previous value.
            mIsUseDataAnalytics = ucComponent.getPropertyBool("is_use_data_analytics", true);//如果没有配置参数则默认使用数据分析
            if (mIsUseDataAnalytics) {
                // A first event is sent only when analytics stays enabled.
                sentDataAnalyticsEvent(ctx, "openActivityDurationTrack", false);
            }
        } catch (Exception e) {
            Logger.w(TAG, e.getMessage());
        }
    }

    @SuppressWarnings("unchecked")
    public static List<OrgNode> getNodeItems() {
        List<OrgNode> orgInfoList = null;
        ArrayList<Map<String, Object>> nodeList = null;
        try {
            CurrentUser currentUser = UCManager.getInstance().getCurrentUser();
            if (currentUser != null) {
                // Reading user info may throw AccountException; the catch below leaves nodeList
                // null in that case.
                User user = currentUser.getUserInfo(true);
                if (user != null) {
                    Map<String, Object> orgExInfo = user.getOrgExInfo();
                    if (orgExInfo != null && orgExInfo.size() > 0) {
                        if (orgExInfo.containsKey("node_items")) {
                            Object objectOrgItems = orgExInfo.get("node_items");
                            // Only an ArrayList stored under node_items is used; any other type is
                            // ignored.
                            if (objectOrgItems != null && objectOrgItems instanceof ArrayList) {
                                nodeList = (ArrayList<Map<String, Object>>) objectOrgItems;
                            }
                        }
                    }
                }
            }
        } catch (AccountException e) {
            e.printStackTrace();
        }

        // The result is null when there are no node items, and otherwise a list that may be empty.
        if (nodeList != null && !nodeList.isEmpty()) {
            orgInfoList = new ArrayList<>();
            for (Map<String, Object> map : nodeList) {
                if (map != null) {
                    // A bad entry, such as a missing or non-string node_id that Long.valueOf
                    // cannot parse, is logged and skipped, so the other nodes are still returned.
                    try {
                        String nodeIdStr = (String) map.get("node_id");
                        String nodeName = (String) map.get("node_name");
                        String nodeFullName = (String) map.get("node_full_name");

                        OrgNode nodeTmp = new OrgNode();
                        nodeTmp.setNodeId(Long.valueOf(nodeIdStr));
                        nodeTmp.setNodeName(nodeName);
                        nodeTmp.setNodeFullName(nodeFullName);
                        orgInfoList.add(nodeTmp);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogHandler.e(TAG, "从用户信息获取nodeitems发生异常，请确认服务端数据是否有误");
                    }
                }
            }
        }
        return orgInfoList;
    }

    public static long getNodeId() {
        // Zero is returned when there is no current user, no user info or an AccountException, and
        // is also passed to MapHelper as the default.
        long nodeId = 0;
        if (UCManager.getInstance().getCurrentUser() != null) {
            try {
                User user = UCManager.getInstance().getCurrentUser().getUserInfo(true);
                if (user != null) {
                    nodeId = MapHelper.getLongValueByKey(user.getOrgExInfo(), "node_id", nodeId);
                }
            } catch (AccountException e) {
                Logger.w(TAG, "getNodeId:" + e.getMessage());
            }
        }
        return nodeId;
    }

    public static boolean isValidEmail(String emailAddress) {
        boolean isValid = false;
        Matcher matcher = UcComponentUtils.EMAIL_PATTERN.matcher(emailAddress);
        if (matcher.matches()) {
            isValid = true;
        }
        return isValid;
    }

    public static String getEmailHost(String emailAddress) {
        String emailHost = "";
        String suffix = UcComponentUtils.getSuffixFormEmail(emailAddress);
        if (!TextUtils.isEmpty(suffix)) {
            // Each call builds a fresh map from the login page config.
            String emailSuffixList = MapHelper.getStringValueByKey(UcComponentUtils.getPropertiesFromLoginPage(),
                    "email_suffix_list", "");
            String emailHostList = MapHelper.getStringValueByKey(UcComponentUtils.getPropertiesFromLoginPage(),
                    "email_host_list", "");
            if (!TextUtils.isEmpty(emailSuffixList) && !TextUtils.isEmpty(emailHostList)) {
                List<String> emailSuffixItems = Arrays.asList(emailSuffixList.split(","));
                List<String> emailHostItems = Arrays.asList(emailHostList.split(","));
                // The two comma-separated lists are paired by position, so they must have the same
                // length; e.g. suffixes "foo.com,bar.com" and hosts "h1,h2" map "bar.com" to "h2".
                if (emailSuffixItems.size() == emailHostItems.size()) {
                    for (int i = 0; i < emailSuffixItems.size(); i++) {
                        // There is no break, so if a suffix appears twice the later host wins;
                        // matching ignores case but not surrounding spaces.
                        if (suffix.equalsIgnoreCase(emailSuffixItems.get(i))) {
                            emailHost = emailHostItems.get(i);
                        }
                    }
                } else {
                    Logger.w(TAG, "邮件后缀列表和邮件主页列表数量不一致，请检查配置");
                }
            }
            if (TextUtils.isEmpty(emailHost)) {
                emailHost = "http://mail." + suffix;
            }
        }
        return emailHost;
    }

    private static String getSuffixFormEmail(String emailAddress) {
        if (!TextUtils.isEmpty(emailAddress)) {
            // Splits at the first @; without one the input is returned unchanged, so "foo.com"
            // stays "foo.com".
            int index = emailAddress.indexOf("@");
            if (index >= 0) {
                emailAddress = emailAddress.substring(index + 1, emailAddress.length());
            }
        }

        return emailAddress;
    }

    public static String getEmailAppUri() {
        // The path is appended with no separator, so the result depends on UCBaseUrl ending in
        // "/".
        return GlobalHttpConfig.getArgument("UCBaseUrl")
                + "email/actions/active";
    }

    public static String getEmailResetPasswordAppUri() {
        return GlobalHttpConfig.getArgument("UCBaseUrl")
                + "email/password/actions/reset";
    }

}
