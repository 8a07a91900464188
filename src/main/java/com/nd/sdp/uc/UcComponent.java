/*
 * Acts as the user center's entry point for the app framework: it maps the page names login,
 * modify_password, update_mobile and account_security to activities and handles logout as an
 * action. getPage turns a PageUri into a PageWrapper, and getPageIntent turns that wrapper into an
 * Intent whose extras come from the wrapper's parameters. goPage and goPageForResult both start
 * pages through that path. goPage first takes logout, which signs out in the background and then
 * fires events, and then takes login when a non-guest user is already signed in. The signed-in
 * check and onInit both reload the user through UcComponentUtils.resetUser before UCManager is
 * read.
 */
package com.nd.sdp.uc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.nd.sdp.uc.ui.activity.UcLoginActivity;
import com.nd.sdp.uc.ui.activity.UcModifyPasswordActivity;
import com.nd.sdp.uc.ui.activity.UcSettingAccountSecurityActivity;
import com.nd.sdp.uc.ui.activity.UcUpdateMobileActivity;
import com.nd.sdp.uc.utils.PreferencesConfig;
import com.nd.sdp.uc.utils.UcComponentUtils;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.defaultfactorybusiness.SystemEventCom;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.helper.ExecutorsHelper;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户中心组件 com.nd.sdp.uc_component
 * <p>Pages: login, logout, modify_password, update_mobile and account_security. The login page
 * is skipped when a user is already signed in: the post-login work runs and the login success
 * page (the main container by default) opens instead. logout is an action: it signs the user out
 * and sends uc_on_logout, or uc_on_logout_fail with logout_error_code.</p>
 */
public class UcComponent extends ComponentBase {

    private static final String TAG = "UcComponent";

    /**
     * Page names are compared with PageUri.getPageName(). Four of them map to an activity in
     * getPage; logout is handled only in goPage.
     */
    public static final String PAGE_LOGIN = "login";
    public static final String PAGE_LOGOUT = "logout";
    public static final String PAGE_MODIFY_PASSWORD = "modify_password";
    public static final String PAGE_UPDATE_MOBILE = "update_mobile";
    public static final String PAGE_ACCOUNT_SECURITY = "account_security";

    /**
     * Events sent through AppFactory.triggerEvent when a logout started by goPage ends; the fail
     * event carries the AccountException code.
     */
    public static final String EVENT_LOGOUT = "uc_on_logout";
    public static final String EVENT_LOGOUT_FAIL = "uc_on_logout_fail";

    /** Third-party platforms in the order the login page shows them, with their logo and name. */
    private static final String[] THIRD_LOGIN_PLATFORMS = {"qq", "wechat", "weibo", "facebook", "twitter"};
    /**
     * This array is indexed in parallel with THIRD_LOGIN_PLATFORMS, so all three arrays must keep
     * the same length and order; getThirdLoginInfoList reads entry i of each.
     */
    private static final int[] THIRD_LOGIN_LOGOS = {R.drawable.uc_component_third_login_logo_qq,
            R.drawable.uc_component_third_login_logo_wechat, R.drawable.uc_component_third_login_logo_weibo,
            R.drawable.uc_component_third_login_logo_facebook, R.drawable.uc_component_third_login_logo_twitter};
    private static final int[] THIRD_LOGIN_TEXTS = {R.string.uc_component_third_login_qq,
            R.string.uc_component_third_login_wechat, R.string.uc_component_third_login_weibo,
            R.string.uc_component_third_login_facebook, R.string.uc_component_third_login_twitter};

    /**
     * resetUser also runs again in isSignedIn before every sign-in check.
     */
    @Override
    public void onInit() {
        // The signed-in user of the last run is kept in the database.
        UcComponentUtils.resetUser();
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        // A null address yields no page, which getPageIntent and goPage turn into doing nothing.
        if (pageUri == null) {
            return null;
        }
        String pageName = pageUri.getPageName();
        // pageClass stays null for any other name, logout included, so an unknown page gives a
        // null wrapper rather than an exception.
        Class<? extends Activity> pageClass = null;
        if (PAGE_LOGIN.equals(pageName)) {
            pageClass = UcLoginActivity.class;
        } else if (PAGE_MODIFY_PASSWORD.equals(pageName)) {
            pageClass = UcModifyPasswordActivity.class;
        } else if (PAGE_UPDATE_MOBILE.equals(pageName)) {
            pageClass = UcUpdateMobileActivity.class;
        } else if (PAGE_ACCOUNT_SECURITY.equals(pageName)) {
            pageClass = UcSettingAccountSecurityActivity.class;
        }
        // getPageIntent reads the class name back from this wrapper and copies its getParam map
        // into extras.
        return pageClass == null ? null : new PageWrapper(pageClass.getName(), pageUri);
    }

    @Override
    public void goPage(Context context, PageUri pageUri) {
        // Both are needed: the context starts the activity or the logout, and the address gives
        // the page name.
        if (context == null || pageUri == null) {
            return;
        }
        String pageName = pageUri.getPageName();
        Logger.d(TAG, "goPage " + pageUri.getPageUrl());
        // logout is checked first because getPage knows no logout page and would return null for
        // it.
        if (PAGE_LOGOUT.equals(pageName)) {
            logout(context);
            return;
        }
        // Only login is short-circuited, and only for a non-guest user, so a guest still sees the
        // login page.
        if (PAGE_LOGIN.equals(pageName) && isSignedIn()) {
            // Nothing to sign in: run the post-login work, which opens the login success page.
            UcComponentUtils.afterLogin(context, null);
            return;
        }
        Intent intent = getPageIntent(context, pageUri);
        if (intent != null) {
            // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is
            // not an activity, such as an application context; an activity context keeps the page
            // in its own task.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener listener) {
        // The result is delivered to the listener's activity under its request code, so without
        // that activity nothing starts. Unlike goPage, this method handles neither logout nor the
        // signed-in login shortcut; logout has no page and only logs a warning.
        if (pageUri == null || listener == null || listener.getActivityContext() == null) {
            return;
        }
        Intent intent = getPageIntent(listener.getActivityContext(), pageUri);
        if (intent != null) {
            listener.getActivityContext().startActivityForResult(intent, listener.getRequestCode());
        }
    }

    /**
     * The page's intent, with the address parameters as extras ("true"/"false" as booleans, which
     * is how the pages read them).
     */
    private Intent getPageIntent(Context context, PageUri pageUri) {
        PageWrapper pageWrapper = getPage(context, pageUri);
        if (pageWrapper == null) {
            Logger.w(TAG, "no page for " + pageUri.getPageUrl());
            return null;
        }
        Intent intent = new Intent();
        intent.setClassName(context, pageWrapper.getClassName());
        Map<String, String> params = pageWrapper.getParam();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                String value = param.getValue();
                // For example, ?force=TRUE becomes the boolean extra true, while ?mobile=123 stays
                // the string "123". Any letter case counts, because both equalsIgnoreCase and
                // parseBoolean ignore case.
                if ("true".equalsIgnoreCase(value) || "false".equalsIgnoreCase(value)) {
                    intent.putExtra(param.getKey(), Boolean.parseBoolean(value));
                } else {
                    intent.putExtra(param.getKey(), value);
                }
            }
        }
        return intent;
    }

    private static boolean isSignedIn() {
        // The user is reloaded first, as in onInit, so the check sees the user restored from the
        // database. A guest counts as not signed in.
        UcComponentUtils.resetUser();
        return UCManager.getInstance().getCurrentUser() != null && !UCManager.getInstance().isGuest();
    }

    /**
     * Signs out on the network executor, then tells the other components on the main thread.
     */
    private void logout(final Context context) {
        // The sign-out call runs on the network executor, off the main thread; onPostExecute then
        // fires the events on the main thread.
        new AsyncTask<Void, Void, AccountException>() {
            @Override
            protected AccountException doInBackground(Void... params) {
                try {
                    UCManager.getInstance().logout(context);
                    return null;
                } catch (AccountException e) {
                    Logger.w(TAG, "logout:" + e.getMessage());
                    return e;
                }
            }

            @Override
            protected void onPostExecute(AccountException error) {
                // On success this single, still empty map is passed both to the system logout
                // event and to uc_on_logout.
                MapScriptable param = new MapScriptable();
                if (error == null) {
                    // The next start must not sign the old user in again by itself.
                    PreferencesConfig.getInstance(context).setAutoLogin(false);
                    // The system event component is looked up by its registry key; the instanceof
                    // check also skips the call when the lookup returns null.
                    ComponentBase systemEventCom = AppFactory.instance().getComponent("KEY_APP_FACTORY_SystemEventCom_ID");
                    if (systemEventCom instanceof SystemEventCom) {
                        ((SystemEventCom) systemEventCom).sentLogOutEvent(context, param);
                    }
                    AppFactory.instance().triggerEvent(context, EVENT_LOGOUT, param);
                } else {
                    // On failure the auto-login flag is left unchanged and only the fail event is
                    // sent, carrying the exception's code.
                    param.put("logout_error_code", error.getCode());
                    AppFactory.instance().triggerEvent(context, EVENT_LOGOUT_FAIL, param);
                }
            }
        }.executeOnExecutor(ExecutorsHelper.instance().getNetworkExecutor());
    }

    /**
     * 登录页显示的第三方登录入口：组件属性 open_third_login_平台 为 true 的平台
     *
     * @return one map per platform with third_login_platform, third_login_logo (a Drawable) and
     * third_login_text
     */
    public List<Map<String, Object>> getThirdLoginInfoList() {
        // The method returns an empty list, never null, when there is no context or no platform is
        // enabled.
        List<Map<String, Object>> infoList = new ArrayList<>();
        Context context = getContext();
        if (context == null) {
            return infoList;
        }
        for (int i = 0; i < THIRD_LOGIN_PLATFORMS.length; i++) {
            // A platform is off unless its property, for example open_third_login_wechat, is true.
            // With qq and twitter enabled, the list holds two maps, qq first, in array order.
            if (getPropertyBool("open_third_login_" + THIRD_LOGIN_PLATFORMS[i], false)) {
                Map<String, Object> info = new HashMap<>();
                info.put("third_login_platform", THIRD_LOGIN_PLATFORMS[i]);
                info.put("third_login_logo", context.getResources().getDrawable(THIRD_LOGIN_LOGOS[i]));
                info.put("third_login_text", context.getString(THIRD_LOGIN_TEXTS[i]));
                infoList.add(info);
            }
        }
        return infoList;
    }
}
