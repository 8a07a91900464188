/*
 * Plugs the net disk into the host app framework as a component that sets up shared state after
 * init, opens its pages and reacts to login and logout. afterInit resolves the server address from
 * the config manager, gives the SDK its context, opens the preferences, and subscribes to the
 * save-to-netdisk event. goPage and goPageForResult both map a page name to an activity class
 * through getPage and start that activity. Login passes the current user's uid to the SDK. Logout
 * and onDestroy share one cleanup path that closes the activities, logs the SDK out and clears the
 * preferences.
 */
package com.nd.android.sdp.netdisk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.sdp.netdisk.sdk.NetDiskConfig;
import com.nd.android.sdp.netdisk.sdk.NetDiskSdk;
import com.nd.android.sdp.netdisk.sdk.NetDiskSdkGlobalParam;
import com.nd.android.sdp.netdisk.ui.activity.ChooseNetDiskFileActivity;
import com.nd.android.sdp.netdisk.ui.activity.DirectoryListActivity;
import com.nd.android.sdp.netdisk.ui.activity.FileListActivity;
import com.nd.android.sdp.netdisk.ui.pref.NetdiskPreference;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import java.util.Map;
import java.util.Set;

import utils.ActivityStack2;

public class NetdiskComponent extends ComponentBase {
    private static final String TAG = NetdiskComponent.class.getCanonicalName();
    public static final String PAGE_FILE_LIST = "netdisk_main";
    public static final String PAGE_DIRECTORY_LIST = "netdisk_page_directory_list";

    /**
     * Handler name passed to registerEvent in afterInit; it matches the public method
     * saveFileToNetdisk below, so both must change together.
     */
    private static final String DISPOSE_JUPMT_TO_SAVEFILE = "saveFileToNetdisk";//事件处理方法 跳转到网盘选择保到网盘文件夹
    private static final String EVENT_SAVE_TO_NETDISK = "event_save_to_netdisk";//发起转发文件到网盘事件

    @Override
    public void onInit() {

    }

    @Override
    public void afterInit() {
        super.afterInit();
        // The server address is settled first, before the SDK gets its context and the preferences
        // are opened.
        setHostUrl();
        NetDiskSdkGlobalParam.setContext(this.getContext());
        NetdiskPreference.init(getContext());

        // Subscribes this component, by its id, to EVENT_SAVE_TO_NETDISK and names
        // DISPOSE_JUPMT_TO_SAVEFILE as the method to handle it.
        AppFactory.instance().registerEvent(getContext(),EVENT_SAVE_TO_NETDISK,this.getId(),DISPOSE_JUPMT_TO_SAVEFILE,true);
    }

    @Override
    public void onDestroy() {
        // Destroying the component runs the same cleanup as a logout event.
        onLogout();
    }

    @Override
    public void goPage(Context pContext, PageUri pPageUri) {
        // A null context or uri makes this a silent no-op.
        if(null == pPageUri || null == pContext){
            return;
        }

        String pageName = pPageUri.getPageName();
        Log.i(TAG, "goPage, pageName: " + pageName);

        // getPage returns null for a page name it does not know, and such a page is ignored.
        PageWrapper pw = this.getPage(pContext, pPageUri);
        if (pw == null) {
            return;
        }

        //网盘文件列表
        if(pw.getClassName().equals(FileListActivity.class.getCanonicalName())){
            Map<String,String> param = pPageUri.getParam();
            if(param!=null){
                FileListActivity.start(pContext);
            }else{
                FileListActivity.start(pContext);
            }
        }
        else if(pw.getClassName().equals(DirectoryListActivity.class.getCanonicalName())){
            // Every parameter becomes a String extra under its own key, so a map {"a":"1"} gives
            // an extra "a" with value "1".
            Intent intent = new Intent();
            intent.setClassName(pContext, pw.getClassName());
            Map<String, String> param = pPageUri.getParam();
            if(param != null){
                Set<String> strings = param.keySet();
                for (String next : strings) {
                    intent.putExtra(next, param.get(next));
                }
            }
            pContext.startActivity(intent);
        }
    }

    @Override
    public PageWrapper getPage(Context pContext, PageUri pPageUri) {
        if (pPageUri == null) {
            return null;
        }

        String pageName = pPageUri.getPageName();
        Log.i(TAG, "getPage, pageName: " + pageName);
        Class clazz = null;
        //网盘文件列表 PAGE_FILE_LIST = "netdisk_main";
        if(PAGE_FILE_LIST.equalsIgnoreCase(pageName)){
            clazz = FileListActivity.class;
        }
        //网盘目录列表 PAGE_DIRECTORY_LIST = "netdisk_page_directory_list";
        else if(PAGE_DIRECTORY_LIST.equalsIgnoreCase(pageName)){
            clazz = DirectoryListActivity.class;
        }

        // Any other page name leaves clazz null, and callers treat the null wrapper as "not our
        // page".
        PageWrapper pwrapper = null;
        if(clazz != null){
            pwrapper = new PageWrapper(clazz.getCanonicalName());
        }

        return pwrapper;
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener pICallBackListener){
        // Unlike goPage, this requires pageUri and the listener to be non-null, since both are
        // dereferenced at once.
        Log.i(TAG, "goPageForResult, pageUri: " + pageUri.getPageUrl());

        Activity activity = pICallBackListener.getActivityContext();
        PageWrapper pw = this.getPage(activity, pageUri);
        if (pw == null) {
            return;
        }
        //网盘文件列表，发文件出去
        if(pw.getClassName().equals(FileListActivity.class.getCanonicalName())){
            ChooseNetDiskFileActivity.start(activity, pICallBackListener.getRequestCode());
        }
    }

    @Override
    protected MapScriptable receiveEvent(Context context, String methodName, MapScriptable param) {
        return super.receiveEvent(context, methodName, param);
    }

    @Override
    public void logOutEvent(MapScriptable param) {
        super.logOutEvent(param);
        onLogout();
    }

    @Override
    public void loginInEvent(MapScriptable param) {
        super.loginInEvent(param);
        //需要给网盘传递uid参数(long)
        long uid = UCManager.getInstance().getCurrentUser().getUser().getUid();
        NetDiskSdk.instance.onLogin(String.valueOf(uid), AppFactory.instance().getApplicationContext());
    }

    private void setHostUrl() {
        // The base class's environment is only a fallback, replaced by the config manager's
        // environment when a manager exists.
        ProtocolConstant.ENV_TYPE environment = getEnvironment();

        IConfigManager configManager = AppFactory.instance().getConfigManager();
        if (configManager != null) {
            IConfigBean configBean = configManager.getServiceBean(this.getId());
            if (configBean != null) {
                // The service bean registered under this component's id configures NetDiskConfig.
                NetDiskConfig.INSTANCE.setConfigBean(configBean);
            }

            //【重新获取服务环境】
            environment = configManager.getEnvironment();
            Log.i(TAG, "Environment in assets is: " + environment.name());
        }

        // If neither the bean nor earlier setup produced a server, the server is derived from the
        // environment chosen above.
        if (TextUtils.isEmpty(NetDiskConfig.INSTANCE.getServer())) {
            //【设置环境到service】
            NetDiskConfig.INSTANCE.setServer(environment);
            Log.i(TAG, "Getting assets environment failed. Current evironment is: " + environment.name());
        }
    }

    private void onLogout() {
        Log.d(TAG, "onLogout");

        // Open activities are finished first, then the SDK session is ended, then stored
        // preferences are wiped.
        ActivityStack2.finishAll();

        NetDiskSdk.instance.onLogout();

        NetdiskPreference.clear();
    }

    public MapScriptable saveFileToNetdisk(final Context context, final MapScriptable par){

        // Reads "md5" and "filename" from the event data; a non-String value there throws
        // ClassCastException. Returns null to the event sender.
        DirectoryListActivity.startQuickUpload(context, (String)par.get("md5"), (String)par.get("filename"));
        return null;
    }
}
